/*
 * Shows a goods detail list inside a pull-to-refresh list, with a header that holds an animated
 * progress text and a user-info panel. In onCreate the list is set up and the "user" extra is
 * read, then the header is added, then the refresh listener is attached, and only after that is
 * the adapter created. Both refresh callbacks show a toast and end the refresh at once, so no data
 * is loaded. The activity is registered with EventBus in onCreate and unregistered in onDestroy.
 * Tapping an adapter item opens ExchangeRecord.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.GoodsDetailsAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class GoodsDetails extends BaseActivity implements GoodsDetailsAdapter.OnClick {
    private PullToRefreshListView pullListView;
    private ListView mLv;
    private GoodsDetailsAdapter adapter;
    private TextView tvUp;//轮询条
    private LinearLayout userInfo;
    /**
     * Holds the "user" intent extra, or null when the extra is absent; only the exact value "user"
     * reveals the user panel.
     */
    private String storeInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        EventBus.getDefault().register(this);
        initView();
        setHeader();
        setListner();
        // The adapter is set after setHeader has called addHeaderView, because older ListView
        // versions throw when a header is added after an adapter.
        adapter=new GoodsDetailsAdapter();
        mLv.setAdapter(adapter);
        adapter.setClick(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is read only once the window has focus, when the header has been laid out;
        // before layout getHeight returns 0. In every other case, including losing focus, the
        // panel is hidden.
        if (hasFocus&&storeInfo!=null&&storeInfo.equals("user")){
            int height = userInfo.getHeight();
            showUserInfo(height);
        }else {
            userInfo.setVisibility(View.GONE);
        }
    }

    private void showUserInfo(int height) {
        AnimatorUtils.showUser(userInfo,height);
    }

    private void setListner() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("下拉刷新");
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
        setMiddleTitle("商品详情");
        pullListView=(PullToRefreshListView)findViewById(R.id.goods_details_lv);
        mLv=pullListView.getRefreshableView();
        storeInfo=getIntent().getStringExtra("user");
        // Starts a refresh from code while the refresh listener is not yet attached; setListner
        // runs later in onCreate.
        pullListView.doPullRefreshing(true,100);
        pullListView.setScrollLoadEnabled(true);
    }

    private void setHeader() {
        View header=getLayoutInflater().inflate(R.layout.activity_goods_details_header,null);
        mLv.addHeaderView(header);
        tvUp=(TextView)header.findViewById(R.id.goods_progressup);
        userInfo=(LinearLayout) header.findViewById(R.id.goods_user);
        AnimatorUtils.showProgress(tvUp,0,200,1500);
    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    void leftTextClick(View view) {
        finish();
    }

    @Override
    void rightTextClick() {

    }
    public void onEventMainThread(MallEvent event){
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void click(int position) {
        Intent intent=new Intent(this,ExchangeRecord.class);
        startActivity(intent);
        // The position comes from the adapter callback, and the toast is shown after
        // ExchangeRecord has been started.
        showToast("第"+position+"个背点击");
    }
}
