/*
 * Shows a pull-to-refresh ListView under a title bar with a back icon and a fixed title. The list
 * gets a NewestExchangeAdapter constructed with no data, and the pull-down and pull-up callbacks
 * only show a toast. The activity stays registered with the default EventBus from onCreate until
 * onDestroy, and MallEvent posts reach an empty main-thread handler.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.NewestExchangeAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class NewestExchangeActivity extends BaseActivity {

    private PullToRefreshListView pullListView;
    private ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest);
        EventBus.getDefault().register(this);
        initView();
        // setListener uses pullListView, and the adapter is set on mLv, both assigned in initView,
        // so initView must run first.
        setListener();
        NewestExchangeAdapter adapter = new NewestExchangeAdapter();
        mLv.setAdapter(adapter);
    }

    private void setListener() {
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("上拉加载");
            }
        });
    }

    @Override
    protected void initView() {
        // super.initView() runs before the inherited title views left_text, ivBack and right_text
        // are changed below.
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);
        setMiddleTitle("最新兑换");
        pullListView = (PullToRefreshListView) this.findViewById(R.id.newest_lv);
        mLv = pullListView.getRefreshableView();
    }

    @Override
    void leftTextClick(View view) {
        this.finish();
    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }


    /**
     * EventBus 2 register() throws for a class with no public onEvent method, so this handler also
     * keeps the register call in onCreate working.
     */
    public void onEventMainThread(MallEvent mallEvent) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
