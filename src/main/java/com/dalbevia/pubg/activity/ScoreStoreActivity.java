/*
 * Runs the points-store screen: a pull-to-refresh list whose header holds category entries, a
 * filter bar and a rotating ad line. A background thread posts an index every three seconds to
 * handler, which shows the matching adStr entry on the main thread. While the list scrolls,
 * getScrollY estimates the pixel offset, and onMyScroll moves the filter bar (floats) between its
 * slot in the header and the fixed llUp container once that offset reaches upNum, so the bar
 * sticks at the top. onDestroy undoes what onCreate set up: it unregisters from EventBus, stops
 * the thread and drops queued messages.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.ScoreStoreAdapter;
import com.dalbevia.pubg.net.mall.MallEvent;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.DensityUtil;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * @Desc : 积分商城
 */
public class ScoreStoreActivity extends BaseActivity implements ScoreStoreAdapter.OnMyItemClick1{
    private PullToRefreshListView pullListview;
    private LinearLayout llUp, llBottom, layoutLl, ad;
    private ListView listview;
    private ScoreStoreAdapter adapter;
    private ImageView goods;
    private TextView allGoods, lowGoods, myExchange, myScore;
    private LinearLayout newest, facility, skin, circum;
    private LinearLayout floats;
    private int headerHeight;
    private int titleHeight;
    /**
     * Scroll offset at which the filter bar sticks. It is taken from layoutLl's bottom when the
     * window gains focus and is 0 before that, which keeps onMyScroll idle.
     */
    private int upNum;
    private TextView  adName;
    private String[] adStr = new String[]{"大明","小明","大李","小李","小王"};
    /**
     * Index into adStr of the ad shown last.
     */
    private int num;
    private Thread adThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorestore);
        EventBus.getDefault().register(this);
        initView();
        setHeader();
        setListener();
        setAd();
        // setHeader has already run; on older Android versions addHeaderView throws if the
        // ListView already has an adapter.
        adapter = new ScoreStoreAdapter();
        listview.setAdapter(adapter);

        adapter.setCallBack(this);
    }

    private void setAd() {
        //提交线程，每三秒轮换一次广告
        adThread = new Thread(){
            @Override
            public void run() {
                super.run();
                // The outer loop restarts the cycle at index 0 after the last entry, so the ads
                // repeat until the activity is destroyed.
                while (!isDestroyed()){
                    for (int i = 0; i < adStr.length && !isDestroyed(); i++) {
                        try {
                            // An interrupt from onDestroy wakes this sleep, and the thread ends by
                            // returning.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        //告诉主线程区显示广告
                        handler.sendEmptyMessage(i);
                    }
                }
            }
        };
        adThread.start();
    }

    /**
     * @Desc : 广告轮播
     */
    private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages can still arrive after destruction; the views are then left alone.
                if (isDestroyed()) {
                    return;
                }
                // what carries the adStr index, always within 0 to adStr.length - 1 because of the
                // loop bound; e.g. 2 shows the third entry.
                num = msg.what;
                AnimatorUtils.showAd(ScoreStoreActivity.this, ad, adName, adStr[num]);
            }
    };

    @Override
    protected void initView() {
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        pullListview = (PullToRefreshListView) this.findViewById(R.id.store_lv);
        llUp = (LinearLayout) this.findViewById(R.id.store_parentup);
        listview = pullListview.getRefreshableView();
        listview.setDividerHeight(0);
        setMiddleTitle("积分商城");
        pullListview.doPullRefreshing(true, 100);
        pullListview.setScrollLoadEnabled(true);
    }

    /**
     * @Desc : 初始化Listview headerView
     */
    private void setHeader() {
        final View header = getLayoutInflater().inflate(R.layout.activity_scorestore_header, null);//打气筒
        // getHeight is 0 before layout, so headerHeight is read in a runnable posted to the
        // header, which runs once the header is attached and laid out.
        header.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                // This is the laid-out height of the header in pixels.
                headerHeight = header.getHeight();
            }
        });

        // 50 dp in pixels; getScrollY adds it together with headerHeight.
        titleHeight = DensityUtil.dip2px(this,50);
        listview.addHeaderView(header);
        goods = (ImageView) header.findViewById(R.id.store_goods);
        //listview里item底部倒置标题
        llBottom = (LinearLayout) header.findViewById(R.id.store_parentbottom);
        layoutLl = (LinearLayout) header.findViewById(R.id.store_ll);
        floats = (LinearLayout) header.findViewById(R.id.goods_float);
        allGoods = (TextView) header.findViewById(R.id.goods_all);
        lowGoods = (TextView) header.findViewById(R.id.goods_lowgrade);
        myExchange = (TextView) header.findViewById(R.id.store_myexchange);

        newest = (LinearLayout) header.findViewById(R.id.store_newest);
        facility = (LinearLayout) header.findViewById(R.id.store_facility);
        skin = (LinearLayout) header.findViewById(R.id.store_skin);
        circum = (LinearLayout) header.findViewById(R.id.store_circum);

        // myScore, ad and adName are in the activity layout, not in the header, so they are looked
        // up on the activity.
        myScore = (TextView) findViewById(R.id.store_myscore);

        ad = (LinearLayout) findViewById(R.id.store_ad);
        adName = (TextView) findViewById(R.id.store_ad_name);
    }

    /**
     * @Desc : 设置点击事件
     */
    private void setListener() {
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both refresh handlers only show a toast and end the refresh at once; no data is
                // loaded here.
                showToast("下拉刷新");
                pullListview.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showToast("上拉加载");
                pullListview.onPullUpRefreshComplete();
            }
        });
        /**
         * @Desc :　listview滚动监听
         */
        pullListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback from the first visible child, since a
                // ListView keeps no overall scroll position.
                onMyScroll(getScrollY());
            }
        });
        goods.setOnClickListener(this);
        allGoods.setOnClickListener(this);
        lowGoods.setOnClickListener(this);
        myExchange.setOnClickListener(this);
        newest.setOnClickListener(this);
        facility.setOnClickListener(this);
        skin.setOnClickListener(this);
        circum.setOnClickListener(this);

        myScore.setOnClickListener(this);
        ad.setOnClickListener(this);
    }


    public int getScrollY() {
        int height = 0;
        View c = listview.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int top = c.getTop();
        // At position 0 the header is the first child, so the offset is just how far its top has
        // moved up, e.g. top -120 gives 120.
        if (firstVisiblePosition == 0) {
            height = -top + c.getHeight() * firstVisiblePosition;

        } else {
            // Past the header, each row above is taken to be as tall as the first visible child:
            // position 3, top -20, row height 100, header 600 and title 150 give 20 + 300 + 600 +
            // 150 = 1070.
            height = -top + c.getHeight() * firstVisiblePosition + headerHeight + titleHeight;
        }
        return height;
    }
    /**
     * @Desc : 标题栏左侧返回
     */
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
    /**
     * @Desc : 设定布局里点击事件
     */
    @Override
    void onClicks(View v) {
        // Both filter labels go back to black on every click, so only the tapped filter, if any,
        // ends up highlighted in #B63A4B.
        allGoods.setTextColor(Color.parseColor("#000000"));
        lowGoods.setTextColor(Color.parseColor("#000000"));

        switch (v.getId()){
            case R.id.store_goods:
                Intent intent = new Intent(this, GoodsDetails.class);
                startActivity(intent);
                break;
            case R.id.goods_all:
                allGoods.setTextColor(Color.parseColor("#B63A4B"));
                break;
            case R.id.goods_lowgrade:
                lowGoods.setTextColor(Color.parseColor("#B63A4B"));
                break;
            case R.id.store_myexchange:
                Intent Exchange = new Intent(this, MyExchange.class);
                startActivity(Exchange);
                break;
            case R.id.store_newest:
                Intent newExchange = new Intent(this, NewestExchangeActivity.class);
                startActivity(newExchange);
                break;
            // All three category entries open the same screen.
            case R.id.store_facility:
            case R.id.store_skin:
            case R.id.store_circum:
                Intent iGoods = new Intent(this, SkinActivity.class);
                startActivity(iGoods);
                break;
            case R.id.store_ad:
                Intent ad = new Intent(this, GoodsDetails.class);
                ad.putExtra("user", "user");
                startActivity(ad);
                break;
            case R.id.store_myscore:
                // Only a logged-in user reaches the points screen, which opens on its history page
                // because of the isStore extra.
                if (RyPlatform.getInstance().getUserCenter().isLogined()){
                    Intent i = new Intent(this, ScoreActivity.class);
                    i.putExtra("isStore", true);
                    startActivity(i);
                } else{
                    showToast("请先登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Desc : 对于listview滚动监听，activity窗口焦点的改变
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //上拉拉升到一定程度float按钮到顶部的偏移距离
        if (hasFocus){
            // layoutLl's bottom is only known after layout; this callback comes once the window is
            // shown, so upNum stays 0 until then.
            upNum = layoutLl.getBottom();
        }
    }
    //根据listview滚动到一定程度实现list头部不动，其余部分滑动
    public void onMyScroll(int h) {
        if (floats == null || llBottom == null || llBottom == null|| h == 0 || upNum == 0) {
            return;
        }
        if (h >= upNum) {
            // The parent checks limit each move to a real change of container; a view that still
            // has a parent cannot be added elsewhere, so it is removed first.
            if (floats.getParent() != llUp) {
                llBottom.removeView(floats);
                llUp.addView(floats);
            }
        } else {
            if (floats.getParent() != llBottom) {
                llUp.removeView(floats);
                llBottom.addView(floats);
            }
        }
    }

    /**
     * @Desc : 响应注册事件处理方法
     */
    public void onEventMainThread(MallEvent event){
    }

    @Override
    public void clickPosition1(int position,String name) {
        // OnMyItemClick1 callback, registered with the adapter in onCreate; it only shows a toast.
        showToast("点击第" + position + "个" + name + "边");
    }

    @Override
    public void clickPosition2(int position,String name) {
        showToast("点击第" + position + "个参与" + name + "边");
        // The second item action also opens the address screen.
        Intent intent = new Intent(this, AddressActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (adThread != null) {
            adThread.interrupt();
        }
        // Passing null removes every pending ad message, so none is handled after this point.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
