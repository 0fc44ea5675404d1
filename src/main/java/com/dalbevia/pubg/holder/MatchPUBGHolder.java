/*
 * Fills one PUBG match row and sends taps on it to the live, video or guess screens. initView
 * inflates item_pubg_match_body and caches its views, and FillView then writes the title, date,
 * weekday and time. FillView also parses front_report, a pipe-separated text, into the match
 * label, team text, count text and squad-type icon. The status sets the state badge and the
 * wording of the right button, and the holder's extra data decides whether the date header shows.
 * The front half of the row always opens LiveActivity. The back half picks from three actions by
 * status: fetch live streams, open the guess screen, or open the live page.
 */
package com.dalbevia.pubg.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.GuessOperateActivity;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.LiveVideoBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;
import com.dalbevia.pubg.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONObject;

/**
 * matchData is kept in a field, not a local, because the click listeners and enterLive read it
 * when tapped. They use whatever data the latest FillView stored.
 */
public class MatchPUBGHolder<T> extends BaseHolder<MatchBean.MatchData> {

    View view;
    Boolean isLogin = null;
    TextView tv_item_pubg_body_title_date;
    TextView tv_item_pubg_body_title_title;
    TextView tv_item_pubg_body_title_xingqi;
    TextView tv_item_pubg_body_title_match;
    TextView tv_item_pubg_content_state;
    TextView tv_item_pubg_content_time;
    TextView tv_item_pubg_content_team;
    TextView tv_item_pubg_content_num;
    TextView tv_item_pubg_body_details;
    ImageView iv_pubg_state;
    ImageView iv_item_pubg_type;
    RelativeLayout relative_pubg_state;
    View view_item_pubg_line;
    LinearLayout linear_item_pubg_head;//顶部标题栏，因为控制是否显示
    LinearLayout linear_pubg_body_front;//前面布局
    LinearLayout linear_pubg_body_backs;//后面布局
    MatchBean.MatchData matchData;
    private LiveVideoBean liveVideoBean;
    private Context context = null;


    /**
     * This context builds the stream picker dialog, opens the video player and starts
     * LiveActivity. enterLive starts the activity on it without FLAG_ACTIVITY_NEW_TASK, so it
     * needs a context that can start activities directly, such as an Activity.
     */
    public MatchPUBGHolder(Context context) {
        this.context = context;
    }

    String matchId;

    @Override
    public View initView() {

        isLogin = RyPlatform.getInstance().getUserCenter().isLogined();
        view = UIUtils.inflate(R.layout.item_pubg_match_body);
        tv_item_pubg_body_title_date = (TextView) view.findViewById(R.id.tv_item_pubg_body_title_date);//日期
        tv_item_pubg_body_title_title = (TextView) view.findViewById(R.id.tv_item_pubg_body_title_title);//赛事名称
        tv_item_pubg_body_title_xingqi = (TextView) view.findViewById(R.id.tv_item_pubg_body_title_xingqi);//星期
        tv_item_pubg_body_title_match = (TextView) view.findViewById(R.id.tv_item_pubg_body_title_match);
        tv_item_pubg_content_state = (TextView) view.findViewById(R.id.tv_item_pubg_content_state);//赛事状态
        tv_item_pubg_content_time = (TextView) view.findViewById(R.id.tv_item_pubg_content_time);//赛事时间
        tv_item_pubg_content_team = (TextView) view.findViewById(R.id.tv_item_pubg_content_team);
        tv_item_pubg_content_num = (TextView) view.findViewById(R.id.tv_item_pubg_content_num);
        tv_item_pubg_body_details = (TextView) view.findViewById(R.id.tv_item_pubg_body_details);//观看详情
        iv_pubg_state = (ImageView) view.findViewById(R.id.iv_pubg_state);//状态图片
        iv_item_pubg_type = (ImageView) view.findViewById(R.id.iv_item_pubg_type);
        relative_pubg_state = (RelativeLayout) view.findViewById(R.id.relative_pubg_state);
        view_item_pubg_line = view.findViewById(R.id.view_item_pubg_line);//线条
        linear_item_pubg_head = (LinearLayout) view.findViewById(R.id.linear_item_pubg_head);//顶部标题栏，因为控制是否显示
        linear_pubg_body_front = (LinearLayout) view.findViewById(R.id.linear_pubg_body_front);//前面布局
        linear_pubg_body_backs = (LinearLayout) view.findViewById(R.id.linear_pubg_body_backs);//后面布局
        return view;
    }


    //开始填充数据到控件


    @Override
    public void FillView() throws IOException {

        // The extra data goes with this row's data and is used only for the header check further
        // down.
        matchData = getData();
        MatchBean.MatchData extData = getmExtData();
        matchId = matchData.getId();
        tv_item_pubg_body_title_title.setText(matchData.getName());
        tv_item_pubg_body_title_xingqi.setText(matchData.getWeekdate());
        tv_item_pubg_body_title_date.setText(matchData.getMonthdate());
        tv_item_pubg_content_time.setText(matchData.getTime());
        String[] datas;
        // The report is split on "|", which must be escaped because split takes a regex. Any
        // result with fewer than 4 parts becomes four nulls, and those show as empty text.
        // Example: "A|B|C|单排" gives four parts, while "A|B" blanks all four fields, A and B
        // included. Trailing empty parts are dropped, so "A|B|C|" also gives 3 parts and blanks
        // everything. Parts after the fourth are ignored.
        if (!TextUtils.isEmpty(matchData.getFront_report())) {
            datas = matchData.getFront_report().split("\\|");
            if (datas == null || datas.length < 4) {
                datas = new String[4];
            }
        } else {
            datas = new String[4];
        }
        tv_item_pubg_body_title_match.setText(datas[0]);
        tv_item_pubg_content_team.setText(datas[1]);
        tv_item_pubg_content_num.setText(datas[2]);
        // The fourth part picks the solo, duo or squad icon. Any other value, or none, sets
        // resource 0, which clears the image left from an earlier fill.
        if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("单排")) {
            iv_item_pubg_type.setImageResource(R.drawable.ico_dan_2x);
        } else if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("双排")) {
            iv_item_pubg_type.setImageResource(R.drawable.ico_shuang_2x);
        } else if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("四排")) {
            iv_item_pubg_type.setImageResource(R.drawable.ico_si_2x);
        } else {
            iv_item_pubg_type.setImageResource(0);
        }

        // Only the three statuses below restyle the badge and button. Any other status keeps the
        // previous styling.
        if (matchData.getStatus() == Contants.GAME_STATUS_UNDERWAY) {//进行中
            tv_item_pubg_content_state.setText("进行中");
            iv_pubg_state.setImageResource(R.drawable.living_right_2x);
            relative_pubg_state.setBackgroundResource(R.drawable.living_left_2x);
            tv_item_pubg_body_details.setText("视频直播");
            tv_item_pubg_body_details.setTextColor(Color.WHITE);
            tv_item_pubg_body_details.setBackgroundResource(R.drawable.shape_green_bg_corners);
        } else if (matchData.getStatus() == Contants.GAME_STATUS_END) {//已结束
            tv_item_pubg_content_state.setText("已结束");
            iv_pubg_state.setImageResource(R.drawable.over_right_2x);
            tv_item_pubg_body_details.setTextColor(Color.WHITE);
            relative_pubg_state.setBackgroundResource(R.drawable.over_left_2x);
            tv_item_pubg_body_details.setText("数据详情");
            tv_item_pubg_body_details.setBackgroundResource(R.drawable.shape_gray_bg_corners);
        } else if (matchData.getStatus() == Contants.GAME_STATUS_BEFORE) {//未开始
            tv_item_pubg_content_state.setText("未开始");
            iv_pubg_state.setImageResource(R.drawable.notbegin_right);
            relative_pubg_state.setBackgroundResource(R.drawable.notbegin_left);
            // 开放竞猜的比赛,右侧按钮进竞猜
            tv_item_pubg_body_details.setText(matchData.getLotterySwitch() == 1 ? UIUtils.getResources().getText(R.string.have_a_guess) : "敬请期待");
            tv_item_pubg_body_details.setTextColor(Color.WHITE);
            tv_item_pubg_body_details.setBackgroundResource(R.drawable.shape_gray_bg_corners);
        }

        //控制是否显示日期和文字
        if (extData != null && !TextUtils.isEmpty(extData.getDate()) && matchData.getDate().equals(extData.getDate())) {
            view_item_pubg_line.setVisibility(View.GONE);
            linear_item_pubg_head.setVisibility(View.GONE);
        } else {
            linear_item_pubg_head.setVisibility(View.VISIBLE);
            view_item_pubg_line.setVisibility(View.VISIBLE);
        }

        // The front half ignores status and always opens the live page.
        linear_pubg_body_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterLive();//跳转到直播界面
            }
        });
        linear_pubg_body_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A live match asks for its streams by room id. With exactly one stream it opens
                // the player directly, and with several it lets the user pick one. When the list
                // is empty or missing, or the request fails, nothing happens. A match not started
                // with its guess open (lostatus 1) opens the guess screen.
                if (matchData.getStatus() == Contants.GAME_STATUS_UNDERWAY) {//进行中
                    // The request asks for streams with this match's id as room_id.
                    AsyncHttpUtil.get(Contants.URL_VIDEO + "?room_id=" + matchData.getId(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Gson gson = new Gson();
                            // The parsed result is stored in a field, and each sheet item's
                            // listener reads it back when tapped.
                            liveVideoBean = gson.fromJson(response.toString(), LiveVideoBean.class);
                            // The dialog is built for every response, but it is filled and shown
                            // only when there are two or more streams.
                            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder()
                                    .setCancelable(true).setCanceledOnTouchOutside(true);
                            if (liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() == 1) {
                                U9Utils.getInstance().openVideoPlayer(context, liveVideoBean.getOutput().get(0).getUrl());
                            } else if (liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() != 0) {
                                for (int i = 0; i < liveVideoBean.getOutput().size(); i++) {
                                    // The anonymous listener can only capture an effectively final
                                    // variable, so each item gets its own copy of the loop index.
                                    // Example: with three streams, the item at index 1 opens the
                                    // URL of stream 1.
                                    final int finalI = i;
                                    actionSheetDialog.addSheetItem(liveVideoBean.getOutput().get(i).getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            U9Utils.getInstance().openVideoPlayer(context, liveVideoBean.getOutput().get(finalI).getUrl());//跳转到对应的播放界面
                                        }
                                    });
                                }
                                // The cancel action is given a listener that does nothing, and
                                // then the sheet is shown.
                                actionSheetDialog.setCancle(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else if (matchData.getStatus() == Contants.GAME_STATUS_BEFORE && matchData.getLotterySwitch() == 1) {//可竞猜
                    enterGuessOperatePager(matchData.getId());
                } else {
                    // Ended matches, matches not started without an open guess, and any other
                    // status go to the live page, the same as the front half.
                    enterLive();//跳转到直播界面
                }
            }
        });
    }

    //跳转到直播界面
    private void enterLive() {
        // The id, dates, report, background and team names all come from the stored matchData, so
        // this must run after FillView.
        Intent intents = new Intent(context, LiveActivity.class);
        intents.putExtra("ispubg", "yes");
        intents.putExtra("id", matchData.getId());
        intents.putExtra("date", matchData.getMonthdate());
        intents.putExtra("time", matchData.getTime());
        intents.putExtra("front_report", matchData.getFront_report());
        intents.putExtra("background", matchData.getBackground());
        // The page URL wraps the match id between two configured parts: an id of 42 gives LIVE_URL
        // + "42" + URL_POSTFIX.
        String url = Contants.LIVE_URL + matchData.getId() + Contants.URL_POSTFIX;
        intents.putExtra("url", url);
        intents.putExtra("team_a", matchData.getTeam1());
        intents.putExtra("team_b", matchData.getTeam2());
        context.startActivity(intents);
    }

    //跳转到竞猜操作界面
    public void enterGuessOperatePager(String matchId) {
        // This builds and starts the intent in the same way as in MatchHolder:
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when UIUtils.getContext() is not an
        // Activity.
        Intent intent = new Intent(FactoryFragment.getInstacne().getFragmentActivity(), GuessOperateActivity.class);
        intent.putExtra("matchId", matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }


}
