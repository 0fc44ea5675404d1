/*
 * Gives a ViewPager one page per fragment in the supplied list, keeping list order.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 积分规则/积分历史两页,每页一个传入的Fragment
 */
public class ScoreAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public ScoreAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never reached with a null list.
        return list == null ? 0 : list.size();
    }
}
