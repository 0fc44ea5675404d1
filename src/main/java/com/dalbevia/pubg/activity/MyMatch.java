/*
 * Shows two pages of the user's matches in a ViewPager, each a MyMatchFragment built with the key
 * "join" or "publish", under two tab labels and a sliding indicator view. onCreate looks up the
 * views, installs the pager adapter, sizes the indicator to half the screen width and then
 * registers the listeners. That order matters because onPageScrolled reads the layoutParams that
 * setDensity stores. Tapping a label selects its page, and each scroll callback moves the
 * indicator by setting its left margin.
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
import com.dalbevia.pubg.adapter.MyMatchAdapter;
import com.dalbevia.pubg.fragment.MyMatchFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMatch extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mVp;
    private TextView tag;
    private TextView[] textView = new TextView[3];
    private int widthPixels;
    /**
     * Layout params of the indicator, shared by setDensity and onPageScrolled; width holds one
     * tab's width and leftMargin holds its current offset.
     */
    private LinearLayout.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymatch);
        initViews();
        setFragment();
        setDensity();
        setListener();
    }

    private void setListener() {
        textView[0].setOnClickListener(this);
        textView[1].setOnClickListener(this);
        mVp.setOnPageChangeListener(this);
    }

    private void setDensity() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        layoutParams = (LinearLayout.LayoutParams) tag.getLayoutParams();
        // Half the screen width in pixels, so a 1080 px screen gives a 540 px indicator; the
        // integer division drops any odd pixel before the cast.
        layoutParams.width = (int) ((int) (widthPixels / 2) + 0.5f);
        tag.setLayoutParams(layoutParams);
    }

    private void initViews() {
        textView[0] = (TextView) this.findViewById(R.id.mymatch_join);
        textView[1] = (TextView) this.findViewById(R.id.mymatch_publish);
        mVp = (ViewPager) this.findViewById(R.id.mymatch_vp);
        tag = (TextView) this.findViewById(R.id.mymatch_tag);
    }

    private void setFragment() {
        List<Fragment> mList = new ArrayList<Fragment>();
        MyMatchFragment join = MyMatchFragment.newInstance("join");
        MyMatchFragment publish = MyMatchFragment.newInstance("publish");
        mList.add(join);
        mList.add(publish);
        MyMatchAdapter adapter = new MyMatchAdapter(getSupportFragmentManager(), mList);
        mVp.setAdapter(adapter);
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
            // Case labels follow the order the pages were added in setFragment: join is page 0 and
            // publish is page 1.
            case R.id.mymatch_join:
                mVp.setCurrentItem(0);
                break;
            case R.id.mymatch_publish:
                mVp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero-duration translation from the page's resting spot to the dragged spot is started
        // here and cleared at the end, so the lasting move comes from the margin set below.
        TranslateAnimation translateAnimation = new TranslateAnimation(layoutParams.width * position,
                (int) (layoutParams.width * (position + positionOffset)), 0, 0);
        translateAnimation.setDuration(0);
        tag.startAnimation(translateAnimation);
        // The margin follows position plus offset: with a 540 px tab, position 0 and offset 0.5,
        // the indicator starts at 270 px; at offset 0 it rests exactly at position × width.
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

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
