/*
 * Shows an exchange-record list inside a pull-to-refresh view, with a header row and a
 * GoodsDetailsAdapter whose item clicks come back to click. Pulling either way only shows a toast
 * and ends the refresh at once. The activity is registered with the default EventBus in onCreate
 * and unregistered in onDestroy, and its MallEvent handler is empty.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.GoodsDetailsAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class ExchangeRecord extends BaseActivity implements GoodsDetailsAdapter.OnClick {

    private PullToRefreshListView pullListView;
    private ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        // Paired with the unregister in onDestroy, so the bus does not keep holding a finished
        // activity.
        EventBus.getDefault().register(this);
        initView();
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView after an adapter is set.
        setHeader();
        setListner();
        GoodsDetailsAdapter goodsDetailsAdapter = new GoodsDetailsAdapter();
        mLv.setAdapter(goodsDetailsAdapter);
        goodsDetailsAdapter.setClick(this);
    }

    private void setListner() {
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("下拉刷新");
                // Completing at once clears the refresh indicator, because no load is actually
                // made.
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("上拉加载");
                pullListView.onPullUpRefreshComplete();
            }
        });
    }

    private void setHeader() {
        View view = getLayoutInflater().inflate(R.layout.activity_exchange_header, null);
        mLv.addHeaderView(view);
    }

    @Override
    protected void initView() {
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);
        pullListView = (PullToRefreshListView) findViewById(R.id.exchange_lv);
        // mLv is the ListView wrapped by the pull view; the header and adapter go on it, not on
        // the wrapper.
        mLv = pullListView.getRefreshableView();
        setMiddleTitle("疯子不疯");

    }

    @Override
    void leftTextClick(View view) {
        finish();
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

    @Override
    public void click(int position) {
        showToast(position + "---");
    }

    /**
     * EventBus delivers MallEvent to this method name on the main thread; the body does nothing.
     */
    public void onEventMainThread(MallEvent event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
