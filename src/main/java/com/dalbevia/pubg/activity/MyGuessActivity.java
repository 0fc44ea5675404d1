/*
 * Shows the user's guess history and win/loss record, loaded page by page from the lottery
 * endpoint. getData posts the session user id together with either REFRESH for the first page or
 * the last loaded item's matchtime to fetch older items. The first reply creates the adapter,
 * chooses between the empty view and the list, and fills dataList. Later replies append to
 * dataList or report that nothing is left. Each successful reply also refreshes the win and loss
 * counts and the win rate, and onFinish always ends the pull-up spinner.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.MyGuessAdapter;
import com.dalbevia.pubg.bean.MyGuessBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.NetworkUtil;
import com.dalbevia.pubg.utils.U9Utils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyGuessActivity extends BaseActivity implements MyGuessAdapter.OnClick{

    private List<MyGuessBean.Output.Lolist> dataList;
    private MyGuessAdapter adapter;
    private TextView myguess, winNum, loseNum, probability;
    private ImageView back;
    private PullToRefreshListView lv;
    private RelativeLayout emptyRl;
    private Button quickGuess;
    private LinearLayout unEmptyLL,unEmptyLL2;

    /**
     * Cursor for paging: the matchtime of the last item in dataList, sent as lastdate.
     */
    private String LOAD;
    /**
     * Sent as lastdate for the first load; any other value asks for items after that match time.
     */
    private static final String REFRESH="0";//0刷新  !0 加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myguess);
        initViews();
        getData(REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        myguess = (TextView) findViewById(R.id.myguess_tv1);
        winNum = (TextView) findViewById(R.id.myguess_tv2);
        loseNum = (TextView) findViewById(R.id.myguess_tv3);
        probability = (TextView) findViewById(R.id.myguess_tv4);
        lv = (PullToRefreshListView) findViewById(R.id.myguess_lv);
        back = (ImageView) findViewById(R.id.iv_GuessOperate_Back);
        quickGuess = (Button) findViewById(R.id.btn_Guess_NoRecord);
        emptyRl = (RelativeLayout) findViewById(R.id.rl_Guess_NoRecords);
        unEmptyLL= (LinearLayout) findViewById(R.id.myguess_ll);
        unEmptyLL2 = (LinearLayout) findViewById(R.id.myguess_ll_win);
        quickGuess.setOnClickListener(this);
        back.setOnClickListener(this);
        initListview();
        dataList = new ArrayList<>();
        //加载更多监听
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no items yet there is no cursor, so the spinner is stopped without making a
                // request.
                if (dataList.size()>0){
                    LOAD = dataList.get(dataList.size()-1).getMatchtime();
                    getData(LOAD);
                }else {
                    lv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 初始化listview
     */
    private void initListview() {
       // PULL_FROM_END lets only the pull-up gesture start a refresh, which is why
       // onPullDownToRefresh is left empty.
       lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设定下拉上拉模式
        //下拉刷新
        ILoadingLayout startLabels = lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        //上拉加载更多
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    void leftTextClick(View v) {

    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {
        if (v==back){
            finish();
        }
        // Returns to MainActivity with a matchTag extra and finishes this screen.
        if (v==quickGuess){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("matchTag","MatchTag");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 我的竞猜列表
     */
    public void getData(final String sign) {
        // When offline it still completes the refresh, so a pull-up spinner does not hang.
        if (!NetworkUtil.isNetworkAvailable(this)){
            showToast("您的网络不可用!");
            lv.onRefreshComplete();
        }else {
            Map<String, String> postMap = new HashMap<>();
            postMap.put("userid", RyPlatform.getInstance().getUserCenter().getSession().getUserId());
            postMap.put("lastdate", sign);
            RequestParams params = new RequestParams();
            // The map is encoded by U9Utils.getBase64Code and sent as a single "param" form field.
            params.put("param", U9Utils.getBase64Code(postMap));
            AsyncHttpUtil.post(Contants.LOTTERY_MINE_URL, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("tag",sign+"---"+ response.toString());
                    Gson gson = new Gson();
                    MyGuessBean myGuessBean = gson.fromJson(response.toString(), MyGuessBean.class);
                    // A null adapter marks the first reply: it picks the empty view or the list,
                    // builds the adapter and fills the still-empty dataList. Every later reply is
                    // a load-more.
                    if (adapter == null) {
                        if (myGuessBean.getOutput().getLolist()==null||myGuessBean.getOutput().getLolist().size()==0){
                            emptyRl.setVisibility(View.VISIBLE);
                            unEmptyLL.setVisibility(View.GONE);
                            unEmptyLL2.setVisibility(View.GONE);
                            Log.e("tag","null");
                        }else {
                            Log.e("tag","nonull");
                            unEmptyLL.setVisibility(View.VISIBLE);
                            unEmptyLL2.setVisibility(View.VISIBLE);
                            emptyRl.setVisibility(View.GONE);
                        }

                        adapter = new MyGuessAdapter();
                        adapter.setActivity(MyGuessActivity.this);
                        if (myGuessBean.getOutput().getLolist() != null) {
                            dataList.addAll(0,myGuessBean.getOutput().getLolist());
                        }
                        adapter.setData(dataList);
                    } else {
                       // An empty page returns early, so the counts and win rate are not updated,
                       // but onFinish still ends the spinner.
                       if (myGuessBean.getOutput()==null||myGuessBean.getOutput().getLolist()==null||myGuessBean.getOutput().getLolist().size() ==0){
                           showToast("没有更多数据了");
                           return;
                       }else {
                           dataList.addAll(myGuessBean.getOutput().getLolist());
                           adapter.setData(dataList);
                       }
                    }
                    //输赢率
                    if (myGuessBean.getOutput().getWincount()!=null&&myGuessBean.getOutput().getLostcount()!=null){
                        String win=myGuessBean.getOutput().getWincount();
                        String lose=myGuessBean.getOutput().getLostcount();
                        winNum.setText(win+"胜");
                        loseNum.setText(lose+"负");
                        int win2= Integer.parseInt(win);
                        int lose2= Integer.parseInt(lose);
                        // Guards against 0/0: with zero games the rate is shown as 0% instead of
                        // going through format.
                        if (win2+ lose2==0){
                            probability.setText("(胜率0%)");
                        }else{
                            probability.setText("(胜率"+format(win2,lose2)+")");
                        }
                    }

                    // The adapter is attached to the list only once, on the first successful
                    // reply.
                    if (((ListView)lv.getRefreshableView()).getAdapter() == null){
                        lv.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    showToast("加载失败，请稍后重试");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    showToast("加载失败，请稍后重试");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and failure, so the pull-up spinner is
                    // always dismissed.
                    lv.onRefreshComplete();
                }
            });
        }

    }


    /**
     * 百分比
     * @param win
     * @param lose
     * @return
     */
    public String format(int win,int lose){
        // Divides wins by total games and formats with two decimals; for example win=3 and lose=1
        // gives 0.75, shown as "75.00%". Callers must not pass two zeros.
        double dwin= win;
        double dlose= lose;
        double num=dwin/(dlose+dwin);
        DecimalFormat df1 = new DecimalFormat("0.00%");
        // 百分比格式，后面不足2位的用0补齐
        return df1.format(num);
    }

    /**
     * 跳转至视频
     * @param cid
     */
    @Override
    public void setPosition(String cid,String aName,String bName) {
        // Builds the live URL from LIVE_URL, the cid and URL_POSTFIX, adds both team names, and
        // opens the live screen for that cid.
        Bundle bundle = new Bundle();
        bundle.putString("url", Contants.LIVE_URL + cid + Contants.URL_POSTFIX);
        bundle.putString("team_a", aName);
        bundle.putString("team_b", bName);
        U9Utils.startLiveActivity(MyGuessActivity.this,cid,bundle);
    }


}
