/*
 * Shows two pages in a ViewPager, the rule fragment at index 0 and the history fragment at index
 * 1, with two tab labels and a sliding bar under them. Tapping a label switches the page. Dragging
 * the pager calls onPageScrolled, which moves the bar by rewriting its left margin and recolors
 * the labels when a page comes to rest. The bar's width is set to half the screen width in init,
 * and every bar position is computed from that width, so init runs before setData registers the
 * page listener.
 */
package com.dalbevia.pubg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.ScoreAdapter;
import com.dalbevia.pubg.fragment.BaseFragment;
import com.dalbevia.pubg.fragment.ScoreHistoryFragment;
import com.dalbevia.pubg.fragment.ScoreRuleFragment;
import com.dalbevia.pubg.interfaces.BackHandledInterface;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 积分界面
 */
public class ScoreActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BackHandledInterface{
    private TextView rule_tv, history_tv;
    private ViewPager vp;
    /** 滑动条 */
    private TextView sign;
    private ImageView backIv;
    /** 设置参数 */
    private RelativeLayout.LayoutParams params;
    /** ViewPager内部Fragment的List */
    private List<Fragment> list;
    /** 获取屏幕宽度 */
    private int width;
    int margins;
    /**
     * Read from the intent extra; ScoreStoreActivity sets it to true so this screen opens on the
     * history page.
     */
    private boolean isStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        isStore = getIntent().getBooleanExtra("isStore", false);
        // Screen width in pixels; init uses it, so it is read before init runs.
        width= getResources().getDisplayMetrics().widthPixels;
        init();
        setData();
        // Runs after setData, since the pager ignores setCurrentItem until it has an adapter.
        if (isStore){
            vp.setCurrentItem(1);
        }else{
            vp.setCurrentItem(0);
        }
    }

    /**
     * @Desc : EventBus分发
     */
    public void onEvent(Object obj){

    }

    private void setData() {
        list = new ArrayList<>();
        ScoreHistoryFragment history = new ScoreHistoryFragment();
        ScoreRuleFragment rule = new ScoreRuleFragment();
        // The add order fixes the page indexes used everywhere else: rule is 0, history is 1.
        list.add(rule);
        list.add(history);
        ScoreAdapter adapter = new ScoreAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(this);
    }

    private void init() {
        rule_tv = (TextView) findViewById(R.id.score_tv_rule);
        history_tv = (TextView) findViewById(R.id.score_tv_history);
        vp = (ViewPager) findViewById(R.id.score_vp);
        sign = (TextView) findViewById(R.id.score_sign);
        backIv = (ImageView) findViewById(R.id.score_back);

        params = (RelativeLayout.LayoutParams) sign.getLayoutParams();

        UIUtils.dip2px(45);
        // Each tab takes half the width, e.g. 540 px on a 1080 px screen, and that is also the
        // bar's step per page.
        params.width=width/2;
        sign.setLayoutParams(params);
        rule_tv.setOnClickListener(this);
        history_tv.setOnClickListener(this);
        backIv.setOnClickListener(this);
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
    void onClicks(View v){
        switch (v.getId()) {
            case R.id.score_back:
                finish();
                break;
            case R.id.score_tv_rule:
                vp.setCurrentItem(0);
                // The darker #656565 marks the active tab and #919191 the other; onPageScrolled
                // applies the same pair when a page comes to rest.
                rule_tv.setTextColor(Color.parseColor("#656565"));
                history_tv.setTextColor(Color.parseColor("#919191"));
                break;
            case R.id.score_tv_history:
                vp.setCurrentItem(1);
                rule_tv.setTextColor(Color.parseColor("#919191"));
                history_tv.setTextColor(Color.parseColor("#656565"));
                break;
            default:
                break;

          }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TranslateAnimation translate;
        if (position == 0) {
            // The animation has zero duration and is cleared at the end of this method; the bar's
            // resting place comes from the left margin set below.
            translate = new TranslateAnimation(params.width * position,
                    params.width * (position + positionOffset), 0, 0);
        } else {
            translate = new TranslateAnimation(params.width * position,
                    params.width * (position + positionOffset), 0, 0);
        }

        translate.setDuration(0);
        sign.startAnimation(translate);
        // An offset of 0 means the pager is at rest on position; only then are the labels
        // recolored.
        if (positionOffset == 0 && position == 0) {
            params.setMargins(params.width * position, 0, 0, 0);
            rule_tv.setTextColor(Color.parseColor("#656565"));
            history_tv.setTextColor(Color.parseColor("#919191"));
        } else if (positionOffset == 0 && position == 1) {
            params.setMargins(params.width * position, 0, 0, 0);
            rule_tv.setTextColor(Color.parseColor("#919191"));
            history_tv.setTextColor(Color.parseColor("#656565"));
        } else {
            // Mid-drag the bar follows the finger: width 540, position 0 and offset 0.25 give a
            // left margin of 135.
            params.setMargins((int) (params.width * (position + positionOffset)), 0, 0, 0);
        }

        // Changed params take effect only once they are set back on the view.
        sign.setLayoutParams(params);
        sign.clearAnimation();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }
}
