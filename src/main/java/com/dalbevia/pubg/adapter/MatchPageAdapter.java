/*
 * Turns a list of type strings into pager tabs, where each string is both a tab title and the
 * argument for a new MatchPageFragment.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevia.pubg.fragment.MatchPageFragment;

import java.util.List;

public class MatchPageAdapter extends FragmentPagerAdapter {
    private List<String> types;
    public MatchPageAdapter(FragmentManager fm,List<String> types) {
        super(fm);
        this.types=types;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Errors reading the list, such as an out-of-range position, are printed and leave the
        // title null.
        CharSequence title=null;
        try{
         title=types.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        return title;
    }
    @Override
    public int getCount() {
        int count=0;
        try{
            count = types.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the string's hash, so FragmentPagerAdapter ties a stored fragment to
        // its type string rather than to its position.
        return types.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment =null;

        try{
            fragment = MatchPageFragment.newInstance(types.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

}
