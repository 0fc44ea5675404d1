/*
 * Shows the "my exchange" screen: a pull-to-refresh list with an adapter that is created with no
 * data. Both pull gestures only show a toast and end the refresh at once, and the activity stays
 * registered on the default EventBus from onCreate to onDestroy.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.MyExchangeAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 我的兑换
 */
public class MyExchange extends BaseActivity {
    private PullToRefreshListView pullListView;
    private ListView mLv;
    private MyExchangeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.myexchange);
        initView();
        setListner();
        // The adapter is created empty, and nothing in this class ever gives it data.
        adapter = new MyExchangeAdapter();
        mLv.setAdapter(adapter);
    }

    private void setListner() {
        // Also enables scroll-to-load, which ends in the same immediate-complete listener below.
        pullListView.setScrollLoadEnabled(true);//是否支持滑动加载
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                showToast("下拉刷新");
                // Completing right away hides the loading header, since no request is made.
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                showToast("上拉加载");
                pullListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    void leftTextClick(View v) {
        finish();
    }

    @Override
    void rightTextClick() {

    }

    @Override
    protected void initView() {
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        setMiddleTitle("我的兑换");
        pullListView = (PullToRefreshListView) findViewById(R.id.myexchange_lv);
        mLv = pullListView.getRefreshableView();
    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//注销EventBus
        super.onDestroy();
    }

    /**
     * Empty MallEvent subscriber: EventBus 2 refuses to register a class that has no onEvent
     * methods, so this keeps the register call in onCreate working.
     */
    public void onEventMainThread(MallEvent event) {
    }
}
