/*
 * Drives a tabbed pager in which each string in types is both a tab title and the argument of a
 * new PersonalLivePageFragment.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevia.pubg.fragment.PersonalLivePageFragment;

import java.util.List;

public class PersonalLivePageAdapter extends FragmentPagerAdapter {
    private List<String> types;

    public PersonalLivePageAdapter(FragmentManager fm, List<String> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        try {
            // An out-of-range position or a null list is printed and gives a null title.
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
            // A null types list is caught here and counts as zero pages.
            count = types.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Uses the type string's hash instead of the position, so cached fragments are keyed by
        // type and equal strings share one id.
        return types.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        try {
            frag = PersonalLivePageFragment.newInstance(types.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frag;
    }
}
