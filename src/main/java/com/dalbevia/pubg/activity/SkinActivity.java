/*
 * Shows a pull-to-refresh list backed by a ScoreStoreAdapter under a title bar from BaseActivity,
 * and stays registered with the default EventBus until onDestroy. onCreate must inflate the layout
 * before initView looks up the list, and initView must run before setListener and setAdapter,
 * because both use the views it assigns. Pulling in either direction only shows a toast and ends
 * the refresh at once, so nothing is loaded here, and the MallEvent handler is empty.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.ScoreStoreAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class SkinActivity extends BaseActivity {
    private PullToRefreshListView pullListView;
    private ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        // Paired with the unregister in onDestroy; without it the default bus would keep a
        // reference to this activity after it is gone.
        EventBus.getDefault().register(this);
        initView();
        setListener();
        ScoreStoreAdapter adapter = new ScoreStoreAdapter();
        mLv.setAdapter(adapter);
    }


    private void setListener() {
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("下拉刷新");
                // Nothing is fetched, so the refresh is ended in the same call; otherwise the list
                // would stay in its pulled state.
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("上拉加载");
                pullListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("分享");
        setMiddleTitle("皮肤专区");
        pullListView = (PullToRefreshListView) findViewById(R.id.skin_lv);
        // The adapter goes on this inner ListView held by the pull wrapper, not on the wrapper
        // itself.
        mLv = pullListView.getRefreshableView();

    }

    @Override
    void leftTextClick(View view) {
        finish();
    }

    @Override
    void rightTextClick() {
        showToast("分享");
    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    public void onEventMainThread(MallEvent event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
