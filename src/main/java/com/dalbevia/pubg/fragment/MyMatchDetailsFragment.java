/*
 * Creates match-detail tab pages. newInstance stores the tab tag in the arguments under a static
 * key, and onCreateView reads it back into a static field before inflating a fixed layout. Both
 * fields are static, so all instances share them, and the value holds the tag of the page whose
 * view was created last.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevia.pubg.R;

/**
 * Match detail tab page; tag is meant to be one of TAB_INTRO, TAB_PLAYERS or TAB_PROGRESS.
 */
public class MyMatchDetailsFragment extends Fragment{
    private View view;
   private static String myMatchDetailsFragmentKey;
   private static String myMatchDetailsFragmentValue;
    /**
     * The tab titles are public static but not final, so any code can reassign them.
     */
    public static String TAB_INTRO ="赛事简介";
    public static String TAB_PLAYERS ="参赛选手";
    public static String TAB_PROGRESS ="赛事进程";
    public static MyMatchDetailsFragment newInstance(String tag) {
        MyMatchDetailsFragment fragment = new MyMatchDetailsFragment();
        Bundle args = new Bundle();
        args.putString(myMatchDetailsFragmentKey, tag);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myMatchDetailsFragmentValue = getArguments().getString(myMatchDetailsFragmentKey);
        view = inflater.inflate(R.layout.fragment_mymatchdetails, null);
        return view;
    }
}
