/*
 * Match details screen in which scroll events from a MatchDetailsScrollView move a child layout
 * between linearLayout02 and linearLayout01, by comparing the scroll offset with the bottom of the
 * details block. That bottom is measured whenever the window gains focus. The three-page ViewPager
 * (intro, players, progress) is resized to the current page's measured height on focus and on each
 * page selection. A one-third-width indicator follows page scrolls through its left margin, and
 * onCreate sets its layoutParams before registering the page listener that reads them.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.MyMatchDetailsAdapter;
import com.dalbevia.pubg.fragment.MyMatchDetailsFragment;
import com.dalbevia.pubg.view.MatchDetailsScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情
 */
public class MyMatchDetails extends BaseActivity implements MatchDetailsScrollView.OnScrollListener, ViewPager.OnPageChangeListener {

    private ViewPager mVp;
    private TextView tag;
    private LinearLayout linearLayout01, linearLayout02, child, layoutDetails;
    private MatchDetailsScrollView matchDetailsScrollView;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Bottom of layoutDetails in pixels; it stays 0 until onWindowFocusChanged first runs, so
     * until then scroll() treats every offset as past the threshold.
     */
    private int layoutDetailBottom;
    /**
     * Tab labels in page order: index i selects page i in onClicks.
     */
    private TextView[] tagTv = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymatchdetails);
        initViews();
        setDensity();
        setListener();
        setAdapters();
    }

    private void setAdapters() {
        List<Fragment> mList = new ArrayList<Fragment>();
        mList.add(MyMatchDetailsFragment.newInstance(MyMatchDetailsFragment.TAB_INTRO));
        mList.add(MyMatchDetailsFragment.newInstance(MyMatchDetailsFragment.TAB_PLAYERS));
        mList.add(MyMatchDetailsFragment.newInstance(MyMatchDetailsFragment.TAB_PROGRESS));
        MyMatchDetailsAdapter adapter = new MyMatchDetailsAdapter(getSupportFragmentManager(), mList);
        mVp.setAdapter(adapter);
    }

    private void setListener() {
        matchDetailsScrollView.setScrollListener(this);
        mVp.setOnPageChangeListener(this);
        tagTv[0].setOnClickListener(this);
        tagTv[1].setOnClickListener(this);
        tagTv[2].setOnClickListener(this);
    }

    private void setDensity() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        layoutParams = (LinearLayout.LayoutParams) tag.getLayoutParams();
        // One third of the screen width, so a 1080 px screen gives a 360 px indicator.
        layoutParams.width = (int) ((int) (widthPixels / 3) + 0.5f);
        tag.setLayoutParams(layoutParams);
    }

    private void initViews() {
        matchDetailsScrollView = (MatchDetailsScrollView) this.findViewById(R.id.match_scrollview);
        linearLayout01 = (LinearLayout) this.findViewById(R.id.linearlayout01);
        linearLayout02 = (LinearLayout) this.findViewById(R.id.linearlayout02);
        layoutDetails = (LinearLayout) this.findViewById(R.id.match_details);
        child = (LinearLayout) this.findViewById(R.id.match_child);
        mVp = (ViewPager) this.findViewById(R.id.match_vp);
        tag = (TextView) this.findViewById(R.id.match_details_tag);
        tagTv[0] = (TextView) this.findViewById(R.id.saishijianjie);
        tagTv[1] = (TextView) this.findViewById(R.id.cansaixuanshou);
        tagTv[2] = (TextView) this.findViewById(R.id.saishijincheng);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have their final positions only after layout, so the bottom is read here rather
        // than in onCreate, and it is read again each time focus returns.
        if (hasFocus) {
            layoutDetailBottom = layoutDetails.getBottom();
            resetViewPagerHeight(mVp.getCurrentItem());
        }
    }

    @Override
    void leftTextClick(View view) {

    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.saishijianjie:
                mVp.setCurrentItem(0);
                break;
            case R.id.cansaixuanshou:
                mVp.setCurrentItem(1);
                break;
            case R.id.saishijincheng:
                mVp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void scroll(int scrollY) {
        // With layoutDetailBottom 600, scrollY 650 moves child into linearLayout01, and scrollY
        // 100 moves it back to linearLayout02.
        if (scrollY >= layoutDetailBottom) {
            // The parent check skips redundant moves on repeated scroll events. A view can have
            // only one parent, so child is removed from the other layout before addView.
            if (child.getParent() != linearLayout01) {
                linearLayout02.removeView(child);
                linearLayout01.addView(child);
            }
        } else if (scrollY < layoutDetailBottom) {
            if (child.getParent() != linearLayout02) {
                linearLayout01.removeView(child);
                linearLayout02.addView(child);
            }
        }
    }

    /**
     * The ViewPager is sized to the measured height of one page plus 50 px of slack. Nothing
     * changes when that page has no view.
     */
    public void resetViewPagerHeight(int position) {
        // The page's own view: the pager's child views need not be in adapter order.
        View child = ((MyMatchDetailsAdapter) mVp.getAdapter()).getItem(position).getView();
        if (child != null) {
            // Both specs are 0, which means UNSPECIFIED with size 0, so the page reports its full
            // natural height whatever the pager's current size.
            child.measure(0, 0);
            int h = child.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVp.getLayoutParams();
            // A page measuring 800 px makes the pager 850 px tall.
            layoutParams.height = h + 50;
            mVp.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TranslateAnimation translateAnimation = new TranslateAnimation(layoutParams.width * position,
                (int) (layoutParams.width * (position + positionOffset)), 0, 0);
        translateAnimation.setDuration(0);
        tag.startAnimation(translateAnimation);
        // With 360 px tabs, position 1 and offset 0.25, the margin is 450 px; at offset 0 it is
        // exactly 360.
        if (positionOffset == 0f) {
            layoutParams.setMargins(layoutParams.width * position, 0, 0, 0);
        } else {
            layoutParams.setMargins((int) (layoutParams.width * (position + positionOffset)), 0, 0, 0);
        }
        tag.setLayoutParams(layoutParams);
        tag.clearAnimation();
    }

    @Override
    public void onPageSelected(int position) {
        // Runs once the new page is chosen, so the pager takes that page's height before the user
        // scrolls through it.
        resetViewPagerHeight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
