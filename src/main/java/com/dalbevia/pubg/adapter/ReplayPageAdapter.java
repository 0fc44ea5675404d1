/*
 * Feeds a pager one ReplayPageFragment per entry in types and uses the same string as that page's
 * tab title.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevia.pubg.fragment.ReplayPageFragment;

import java.util.List;

public class ReplayPageAdapter extends FragmentPagerAdapter {
    private List<String> types;

    public ReplayPageAdapter(FragmentManager fm, List<String> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        try {
            // Any exception, e.g. from an out-of-range position, is printed and leaves the title
            // null.
            title = types.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null types list is caught and leaves the count at 0.
            count = types.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is the type string's hash, not its position, so fragments are cached per type.
        return types.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            fragment = ReplayPageFragment.newInstance(types.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
