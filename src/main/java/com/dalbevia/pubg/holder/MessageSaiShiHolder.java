/*
 * Binds one RoomEntity, a match between team A and team B, into the same matchitem_two row layout
 * that MatchTwoHolder uses. initView caches the child views, including a score text and the middle
 * clock container that the score replaces. FillView first resets a few views to defaults and then
 * branches on the numeric status. Running and half-time matches show the status message in the
 * score view, and ended matches do too. Pre-start matches show a clock with a friendly date
 * instead. When lostatus is 1, a tap on the tail label opens GuessOperateActivity with the match
 * id.
 */
package com.dalbevia.pubg.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.GuessOperateActivity;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.MessageData;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;

/**
 * 消息中心赛事的Holder
 */
public class MessageSaiShiHolder extends BaseHolder<MessageData.RoomEntity> {

    /**
     * 日期item布局
     */
    LinearLayout matchitem_one;

    View view;

    /**
     * 左边队标
     */
    ImageView matchitem_two_left_imageView;
    /**
     * 右边队标
     */
    ImageView matchitem_two_right_imageView;

    /**
     * 左边黑色文字
     */
    TextView matchitem_two_left_textView;

    /**
     * 头
     */
    TextView matchitem_two_middle_textView01;

    /**
     * 图片
     */
    ImageView matchitem_two_middle_imageView;

    /**
     * 中间
     */
    TextView matchitem_two_middle_textView02;

    /**
     * 尾
     */
    TextView matchitem_two_middle_textView03;

    /**
     * 右边头
     */
    TextView matchitem_two_right_textView01;


    /**
     * 右边红色文字
     */
    TextView matchitem_right_textView02;

    /**
     * 头的RL
     */
    private LinearLayout matchitem_two_middle_rl;

    /**
     * 比分
     */
    private TextView score_textview;

    @Override
    public View initView() {

        // Besides the views MatchTwoHolder uses, this also looks up score_textview and
        // matchitem_two_middle_rl, which FillView swaps between.
        view = UIUtils.inflate(R.layout.matchitem_two);

        matchitem_two_left_imageView = (ImageView) view.findViewById(R.id.matchitem_two_left_imageView);

        matchitem_two_right_imageView = (ImageView) view.findViewById(R.id.matchitem_two_right_imageView);

        matchitem_two_left_textView = (TextView) view.findViewById(R.id.matchitem_two_left_textView);

        matchitem_two_middle_textView01 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView01);

        matchitem_two_middle_imageView = (ImageView) view.findViewById(R.id.matchitem_two_middle_imageView);

        matchitem_two_middle_textView02 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView02);

        matchitem_two_middle_textView03 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView03);

        matchitem_two_right_textView01 = (TextView) view.findViewById(R.id.matchitem_two_right_textView01);

        matchitem_right_textView02 = (TextView) view.findViewById(R.id.matchitem_right_textView02);

        matchitem_two_middle_rl = (LinearLayout) view.findViewById(R.id.matchitem_two_middle_rl);

        score_textview = (TextView) view.findViewById(R.id.score_textview);

        matchitem_one = (LinearLayout) view.findViewById(R.id.matchitem_one);
        return view;
    }

    @Override
    public void FillView() throws IOException {

        // Declared final so the click listener created in the pre-start branch can capture it.
        final MessageData.RoomEntity data = getData();
        //队标
        UIUtils.getBitmapUtils().display(matchitem_two_left_imageView, data.getAimg());
        UIUtils.getBitmapUtils().display(matchitem_two_right_imageView, data.getBimg());
        matchitem_two_left_textView.setText(data.getAname());
        matchitem_right_textView02.setText(data.getBname());
        matchitem_two_middle_textView01.setText(data.getName());
        // These resets run on every fill. The right-hand text and the date header stay hidden for
        // all statuses, and clearing the listener means only a pre-start row ends up with a click
        // handler. A status that matches none of the constants below leaves the tail label and
        // middle area as they were last set.
        matchitem_two_right_textView01.setVisibility(View.GONE);
        matchitem_one.setVisibility(View.GONE);
        matchitem_two_middle_textView03.setOnClickListener(null);

        //根据状态来判断尾的布局
        if (data.getStatus() == Contants.GAME_STATUS_UNDERWAY || data.getStatus() == Contants.GAME_STATUS_REST) {
            //正在进行
            if (data.getStatus() == Contants.GAME_STATUS_UNDERWAY) {
                // Underway and rest share the outer branch, and only the label differs:
                // in_progress on ss1 for underway, half_time on ss2 for rest.
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.in_progress));
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss1);
            } else {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.half_time));
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss2);
            }
            matchitem_two_right_textView01.setVisibility(View.GONE);
            // 显示比分
            if (score_textview.getVisibility() == View.GONE) {
                // The score replaces the middle clock area. When the score view was GONE, it is
                // made visible, the container is hidden and the status message is written into it.
                // When the score view was already VISIBLE, only its text changes. A score view
                // left INVISIBLE would get no text.
                score_textview.setVisibility(View.VISIBLE);
                matchitem_two_middle_rl.setVisibility(View.GONE);
                score_textview.setText(data.getStatusmsg());
            } else if (score_textview.getVisibility() == View.VISIBLE) {
                score_textview.setText(data.getStatusmsg());
            }

        } else if (data.getStatus() == Contants.GAME_STATUS_BEFORE) {
            //没有开始
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss4);
            // A lostatus of 1 turns the tail into a guess entry: the label becomes have_a_guess
            // and a tap opens the guess screen. Any other value shows no_start, and the listener
            // attached below does nothing when tapped.
            final int lotterySwitch = data.getLostatus();
            if (lotterySwitch == 1) {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.have_a_guess));
            } else {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.no_start));
            }
            matchitem_two_right_textView01.setVisibility(View.GONE);
            matchitem_two_middle_textView03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lotterySwitch == 1) {
                        // Writes the match id to standard output before navigating.
                        System.out.println("---did:" + data.getId());
                        enterGuessOperatePager(data.getId());
                    }

                }
            });


            // This mirrors the score swap. A hidden container is made visible and the score view
            // is hidden. Both branches then write the clock icon and the friendly date. For
            // example, a view first bound as underway has its score shown and its container GONE,
            // so binding it again as pre-start takes the first branch.
            if (matchitem_two_middle_rl.getVisibility() == View.GONE) {
                matchitem_two_middle_rl.setVisibility(View.VISIBLE);
                score_textview.setVisibility(View.GONE);
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(data.getFriendlydate());
            } else if (matchitem_two_middle_rl.getVisibility() == View.VISIBLE) {
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(data.getFriendlydate());
            }

        } else if (data.getStatus() == Contants.GAME_STATUS_END) {
            //已结束
            matchitem_two_middle_textView03.setText(UIUtils.getResources().getString(R.string.complete));
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss3);
            // Ended matches show the score as running ones do. The container is hidden before the
            // check below, so afterwards the score is the only middle view shown, whatever its
            // earlier visibility.
            if (matchitem_two_middle_rl.getVisibility() == View.VISIBLE) {
                matchitem_two_middle_rl.setVisibility(View.GONE);
            }
            if (score_textview.getVisibility() == View.GONE) {
                score_textview.setVisibility(View.VISIBLE);
                matchitem_two_middle_rl.setVisibility(View.GONE);
                score_textview.setText(data.getStatusmsg());
            } else if (score_textview.getVisibility() == View.VISIBLE) {
                score_textview.setText(data.getStatusmsg());
            }
        }

    }

    /**
     * Opens the guess screen for the given match id. The intent's target is built with the
     * activity that the FactoryFragment singleton returns, but the start goes through
     * UIUtils.getContext(). FLAG_ACTIVITY_NEW_TASK is what Android requires when an activity is
     * started from a context that is not an Activity. The receiving screen must read the extra
     * under the exact key matchId.
     */
    public void enterGuessOperatePager(String matchId) {
        Intent i = new Intent(FactoryFragment.getInstacne().getFragmentActivity(), GuessOperateActivity.class);
        i.putExtra("matchId", matchId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(i);
    }

}
