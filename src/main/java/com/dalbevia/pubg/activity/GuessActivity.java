/*
 * Shows the user's guess history. Logged-out users see an explanation panel whose button opens
 * MainActivity with a "matchTag" extra. Logged-in users see a pull-up list that
 * LotteryMineProtocol fills. The list view, adapter and data list are static, so the static
 * updateGuessRecordData can push a response into whichever screen is alive. onDestroy clears the
 * view and adapter only while they still belong to this activity.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.GuessListViewAdapter;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.LotteryMineData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.protocol.LotteryMineProtocol;
import com.dalbevia.pubg.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GuessActivity extends BaseActivity implements View.OnClickListener {

    ImageView guessBack;            //返回按钮
    TextView guessShare;            //分享按钮
    RoundImageView userPhoto;       //用户头像
    TextView nickName;              //用户昵称
    TextView userScore;             //用户分数
    Button guessButton;             //竞猜入口
    Button guessRule;               //竞猜列表规则按钮
    RelativeLayout guessUserMessage;//竞猜用户信息栏
    /**
     * These three fields are static, so the list view, adapter and data are shared with
     * updateGuessRecordData; the list view and adapter are released when their activity is destroyed.
     */
    static PullToRefreshListView haveGuessRecordView;//登陆用户显示的竞猜记录列表
    RelativeLayout noGuessRecordView;//未登陆用户显示的说明
    Button quickGuess;//未参与用户进入竞猜按钮
    Boolean isHaveGuessRecord=null;//判断是否有竞猜记录
    static GuessListViewAdapter guessListViewAdapter;
    static List<LotteryMineData> lotteryMineList;//竞猜历史数据的列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess);

        initGuessView();
    }

    @Override
    protected void onDestroy() {
        // The identity check compares against this activity's own list view. If a newer instance
        // has already replaced the static view, its view and adapter are kept. lotteryMineList is
        // never cleared here, so it can outlive the activity.
        if (haveGuessRecordView != null && haveGuessRecordView == findViewById(R.id.lv_Guess_ListView)) {
            haveGuessRecordView = null;
            guessListViewAdapter = null;
        }
        super.onDestroy();
    }

    public void initGuessView(){
        guessBack=(ImageView)findViewById(R.id.iv_Guess_Back);
        guessShare=(TextView)findViewById(R.id.tv_Guess_Share);

        userPhoto=(RoundImageView)findViewById(R.id.riv_Guess_HeadPhoto);
        nickName=(TextView)findViewById(R.id.tv_Guess_NickName);
        userScore=(TextView)findViewById(R.id.tv_Guess_Score);
        guessButton=(Button) findViewById(R.id.btn_Guess_Guesses);
        // The guess entry button is hidden, and its branch in onClick is empty.
        guessButton.setVisibility(View.GONE);
        guessRule=(Button)findViewById(R.id.btn_Guess_Rule);
        guessUserMessage=(RelativeLayout)findViewById(R.id.rl_Guess_UserMessage);
        haveGuessRecordView=(PullToRefreshListView)findViewById(R.id.lv_Guess_ListView);

        guessUserMessage.setBackgroundColor(getResources().getColor(R.color.personloginnobg));

        noGuessRecordView=(RelativeLayout)findViewById(R.id.rl_Guess_NoRecord);

        //情况不同，显示的ListView不同
        initViewByGuessRecord();

        guessBack.setOnClickListener(this);
        guessRule.setOnClickListener(this);
        guessButton.setOnClickListener(this);
    }

    public void initViewByGuessRecord(){
        //未登陆用户显示说明内容
        if(!(RyPlatform.getInstance().getUserCenter().isLogined())){
            noGuessRecordView.setVisibility(View.VISIBLE);
            quickGuess=(Button)findViewById(R.id.btn_Guess_NoRecord);
            quickGuess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GuessActivity.this,MainActivity.class);
                    intent.putExtra("matchTag","MatchTag");
                    startActivity(intent);
                }
            });

        }else{
            noGuessRecordView.setVisibility(View.GONE);
        }

        // The history request is sent before the adapter exists; results arrive later through
        // updateGuessRecordData.
        if(RyPlatform.getInstance().getUserCenter().isLogined()){
            haveGuessRecordView.setPullUpable(true);
            haveGuessRecordView.setVisibility(View.VISIBLE);
            requestGuessRecordData();
            // A new list and adapter are built only when one of them is missing, for example after
            // an earlier instance cleared the adapter in onDestroy. Otherwise the existing pair is
            // reused and is not attached to this view here.
            if( null == lotteryMineList ||  null == guessListViewAdapter ) {
                lotteryMineList = new ArrayList<LotteryMineData>();
                guessListViewAdapter = new GuessListViewAdapter(lotteryMineList,haveGuessRecordView);
                haveGuessRecordView.setAdapter(guessListViewAdapter, false);
            }
            // Pulling up sends requestGuessRecordDataUp, which passes the factory handler and "0"
            // instead of the no-argument request.
            haveGuessRecordView.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestGuessRecordDataUp();
                }
            });
        }else{
            haveGuessRecordView.setVisibility(View.GONE);
        }
    }

    private void requestGuessRecordData() {
        LotteryMineProtocol.getInstance().request();
    }

    public void requestGuessRecordDataUp(){
        LotteryMineProtocol.getInstance().request(FactoryFragment.getInstacne().getHandler(),"0");
    }

    /**
     * Static entry for request results. It does nothing when no guess screen is alive; otherwise it
     * needs the list and adapter to be set first by a logged-in initViewByGuessRecord, or it throws
     * a NullPointerException. A null hasNewData
     * also throws when it is unboxed.
     */
    public static void updateGuessRecordData(Boolean hasNewData) {
        if (haveGuessRecordView == null) {
            return;
        }
        // The refresh indicator is stopped before hasNewData is checked, so a response with no new
        // data still ends the pull.
        haveGuessRecordView.onRefreshComplete();
        if (hasNewData) {
            List<LotteryMineData> MineList = LotteryMineProtocol.getInstance().getLotteries();
            // The list is refilled in place rather than replaced, because the adapter keeps a
            // reference to this same list object.
            lotteryMineList.clear();
            lotteryMineList.addAll(MineList);
            // This attaches the shared adapter when the current view has none, which happens when
            // this instance reused an adapter created for an earlier view.
            if (haveGuessRecordView.getAdapter() == null ){
                haveGuessRecordView.setAdapter(guessListViewAdapter);
            }
            guessListViewAdapter.notifyDataSetChanged();

            if( ! lotteryMineList.isEmpty() ) {
                haveGuessRecordView.onRefreshComplete();
            }

        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These are separate ifs rather than else-ifs, but since the views are distinct objects at
        // most one branch runs.
        if(v==guessBack){
            finish();
        }

        if(v==guessRule){
            Intent intent=new Intent(this, GuessRuleActivity.class);
            startActivity(intent);
        }

        if(v==guessButton){

        }
    }
    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    void leftTextClick(View view) {

    }

    @Override
    void rightTextClick() {

    }

    public void onEvent(Object object) {
    }
}
