/*
 * Fills one match row from a MatchBean.MatchData: both team icons and names, the event name, a
 * date header, and a middle and right area whose content depends on the match status. initView
 * inflates the row and caches its child views in fields, so it must run before FillView, which
 * reads getData() and writes to those fields. FillView picks one of three layouts by status: live
 * or at rest, not started, or ended. When the guess switch is 1 for a match that has not started,
 * tapping the guess button opens GuessOperateActivity with the match id.
 */
package com.dalbevia.pubg.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.GuessOperateActivity;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;

public class MatchHolder<T> extends BaseHolder<MatchBean.MatchData> {

    View view;
    /**
     * Set on every FillView and read by the guess button's listener when it is tapped, so a tap
     * uses the id from the latest fill.
     */
    String matchId;
    /**
     * Row holding the clock icon and start time. It takes the same place as score_textview: it is
     * shown before the match and hidden once the score is shown.
     */
    private LinearLayout matchitem_two_middle_rl;
    private TextView score_textview;
    /**
     * Date header row. It sits inside the same inflated layout, and isDateVisible() at the end of
     * FillView decides whether it shows.
     */
    LinearLayout matchitem_one;
    TextView matchitem_one_tv01;

    String matchTeamIcon1;
    String matchTeamIcon2;
    String matchTeamName1;
    String matchTeamName2;
    ImageView matchitem_two_left_imageView;//两个图标
    ImageView matchitem_two_right_imageView;
    TextView matchitem_two_left_textView;//两个名字
    TextView matchitem_right_textView02;
    TextView matchitem_two_middle_textView01;//中间赛事信息


    ImageView matchitem_two_middle_imageView;//中间钟表图片
    TextView matchitem_two_middle_textView02;//中间钟表时间
    TextView matchitem_two_middle_textView03;//中间图标右边提示信息
    TextView matchitem_two_middle_textView04;//中间图标右边立即竞猜
    TextView matchitem_two_right_textView01;//右边在线和关注人数



    Boolean isLogin = null;



    @Override
    public View initView() {
        // Read once, when the row's views are built.
        isLogin = RyPlatform.getInstance().getUserCenter().isLogined();
        view = UIUtils.inflate(R.layout.matchitem_two);


        matchitem_two_left_imageView = (ImageView) view.findViewById(R.id.matchitem_two_left_imageView);
        matchitem_two_right_imageView = (ImageView) view.findViewById(R.id.matchitem_two_right_imageView);
        matchitem_two_left_textView = (TextView) view.findViewById(R.id.matchitem_two_left_textView);
        matchitem_two_middle_textView01 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView01);
        matchitem_two_middle_imageView = (ImageView) view.findViewById(R.id.matchitem_two_middle_imageView);

        matchitem_two_middle_textView02 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView02);
        matchitem_two_middle_textView03 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView03);
        matchitem_two_middle_textView04 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView04);
        matchitem_two_right_textView01 = (TextView) view.findViewById(R.id.matchitem_two_right_textView01);
        matchitem_right_textView02 = (TextView) view.findViewById(R.id.matchitem_right_textView02);

        matchitem_two_middle_rl = (LinearLayout) view.findViewById(R.id.matchitem_two_middle_rl);
        score_textview = (TextView) view.findViewById(R.id.score_textview);


        // The header is looked up inside this row's own layout, so each row carries its own header
        // and hides or shows it.
        matchitem_one = (LinearLayout) view.findViewById(R.id.matchitem_one);
        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);

        return view;
    }

    //开始填充数据到控件
    @Override
    public void FillView() throws IOException {

        // The data must be set before this runs, because every branch below dereferences it.
        MatchBean.MatchData matchData = getData();

        matchId = matchData.getId();
        matchTeamIcon1 = matchData.getIcon1();
        matchTeamIcon2 = matchData.getIcon2();
        matchTeamName1 = matchData.getTeam1();
        matchTeamName2 = matchData.getTeam2();

        // Each icon string from the data goes to the shared bitmap utility, which puts the image
        // into the matching ImageView.
        UIUtils.getBitmapUtils().display(matchitem_two_left_imageView, matchTeamIcon1);
        UIUtils.getBitmapUtils().display(matchitem_two_right_imageView, matchTeamIcon2);

        //设置队伍名称
        matchitem_two_left_textView.setText(matchTeamName1);
        matchitem_right_textView02.setText(matchTeamName2);
        matchitem_two_middle_textView01.setText(matchData.getName());

        //显示日期
        matchitem_one_tv01.setText(matchData.getDate());

        // Only the four status constants change the middle and right areas. Any other status
        // leaves them as the last fill set them, and only the names, date and header change.
        if (matchData.getStatus() == Contants.GAME_STATUS_UNDERWAY ||
                matchData.getStatus() == Contants.GAME_STATUS_REST) {//正在进行和休息中
            if (matchData.getStatus() == Contants.GAME_STATUS_UNDERWAY) {//进行中
                matchitem_two_middle_textView03.setText("正在进行");
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss1);
            } else {//休息中
                matchitem_two_middle_textView03.setText("中场休息");
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss2);
            }

            // A live or resting match hides the guess button and shows the status label in its
            // place.
            matchitem_two_middle_textView04.setVisibility(View.GONE);
            matchitem_two_middle_textView03.setVisibility(View.VISIBLE);


            //右边文本控件显示在线人数
            if (matchitem_two_right_textView01.getVisibility() == View.GONE) {//不显示，那么显示
                matchitem_two_right_textView01.setVisibility(View.VISIBLE);
                //数据
                matchitem_two_right_textView01.setText(matchData.getOnlineCount() + "人在线");
                //图标
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortgreen01);
            } else if (matchitem_two_right_textView01.getVisibility() == View.VISIBLE) {
                matchitem_two_right_textView01.setText(matchData.getOnlineCount() + "人在线");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortgreen01);
            }

            // If the score was hidden, it is shown and the clock row is hidden in its place. If it
            // was already visible, only its text is refreshed with the status message.
            if (score_textview.getVisibility() == View.GONE) {//不显示，那么显示
                score_textview.setVisibility(View.VISIBLE);
                //数据
                matchitem_two_middle_rl.setVisibility(View.GONE);
                score_textview.setText(matchData.getStatusMsg());
            } else if (score_textview.getVisibility() == View.VISIBLE) {
                score_textview.setText(matchData.getStatusMsg());
            }
        } else if (matchData.getStatus() == Contants.GAME_STATUS_BEFORE) {
            //立即竞猜和关注人数
            if (matchData.getLotterySwitch() == 0) {//显示数据
                matchitem_two_middle_textView03.setText(matchData.getStatusMsg());
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss4);
            }

            // The listener is set again on every fill, so it always calls enterGuessOperatePager
            // with the current matchId field.
            if (matchData.getLotterySwitch() == 1) {//显示立即竞猜
                matchitem_two_middle_textView04.setVisibility(View.VISIBLE);
                matchitem_two_middle_textView03.setVisibility(View.GONE);
                matchitem_two_middle_textView04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterGuessOperatePager(matchId);
                    }
                });
            } else {//不显示立即竞猜
                matchitem_two_middle_textView04.setVisibility(View.GONE);
                matchitem_two_middle_textView03.setVisibility(View.VISIBLE);
            }
            //右边文本控件显示关注人数
            if (matchitem_two_right_textView01.getVisibility() == View.GONE) {//不显示，那么显示
                matchitem_two_right_textView01.setVisibility(View.VISIBLE);
                //数据
                matchitem_two_right_textView01.setText(matchData.getFollowCount() + "人关注");
                //图标
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortblue01);
            } else if (matchitem_two_right_textView01.getVisibility() == View.VISIBLE) {
                matchitem_two_right_textView01.setText(matchData.getFollowCount() + "人关注");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortblue01);
            }


            // Not started means the clock row with the start time replaces the score view.
            if (matchitem_two_middle_rl.getVisibility() == View.GONE) {//不显示，那么显示
                matchitem_two_middle_rl.setVisibility(View.VISIBLE);
                score_textview.setVisibility(View.GONE);

                //数据
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(matchData.getTime());
            } else if (matchitem_two_middle_rl.getVisibility() == View.VISIBLE) {
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(matchData.getTime());
            }

        } else if (matchData.getStatus() == Contants.GAME_STATUS_END) {
            // Ended matches never show the guess button, whatever the switch holds.
            matchitem_two_middle_textView04.setVisibility(View.GONE);
            matchitem_two_middle_textView03.setVisibility(View.VISIBLE);
            //数据
            matchitem_two_middle_textView03.setText("已结束");
            //图标
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss3);

            //隐藏时间和关注人数
            if (matchitem_two_middle_rl.getVisibility() == View.VISIBLE) {
                matchitem_two_middle_rl.setVisibility(View.GONE);
            }

            if (matchitem_two_right_textView01.getVisibility() == View.VISIBLE) {
                matchitem_two_right_textView01.setVisibility(View.GONE);
            }

            // After the match, the score view shows the final status message.
            if (score_textview.getVisibility() == View.GONE) {//不显示，那么显示
                score_textview.setVisibility(View.VISIBLE);
                //数据
                matchitem_two_middle_rl.setVisibility(View.GONE);
                score_textview.setText(matchData.getStatusMsg());
            } else if (score_textview.getVisibility() == View.VISIBLE) {
                score_textview.setText(matchData.getStatusMsg());
            }
        }

        //日期的显示/隐藏
        if (matchData.isDateVisible()) {
            matchitem_one.setVisibility(View.VISIBLE);

        } else {
            matchitem_one.setVisibility(View.GONE);
        }

    }

    //跳转到竞猜操作界面
    public void enterGuessOperatePager(String matchId) {
        // The intent is built against the activity held by FactoryFragment but started through
        // UIUtils.getContext(). FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when that
        // context is not an Activity.
        Intent intent = new Intent(FactoryFragment.getInstacne().getFragmentActivity(), GuessOperateActivity.class);
        intent.putExtra("matchId", matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }


}
