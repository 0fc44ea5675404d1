/*
 * Renders one hot-match card from a HomeBean.MatchData, and lets the status label open the betting
 * screen when a match has not started and betting is open. initView inflates the card and caches
 * its views, and FillView depends on them. FillView loads both team logos, writes the names and
 * clears per-row state, then branches on the status code. Underway or half-time shows the status
 * message and an online count, before-start shows the kickoff time and a follower count, and ended
 * shows the status message alone. enterGuessOperatePager starts GuessOperateActivity for a given
 * match id.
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
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;

public class HotMatchHolder extends BaseHolder<HomeBean.MatchData> {
    View view;
    TextView matchitem_two_left_textView, matchitem_two_middle_textView01, matchitem_two_middle_textView02,
            matchitem_two_middle_textView03, matchitem_two_right_textView01;
    ImageView matchitem_two_left_imageView, matchitem_two_middle_imageView, matchitem_two_right_imageView;
    private LinearLayout matchitem_two_middle_rl;
    private TextView score_textview;
    TextView matchitem_right_textView02;
    LinearLayout matchitem_one;


    @Override
    public View initView() {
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
        final HomeBean.MatchData data = getData();
        UIUtils.getBitmapUtils().display(matchitem_two_left_imageView, data.getAimg());
        UIUtils.getBitmapUtils().display(matchitem_two_right_imageView, data.getBimg());
        matchitem_two_left_textView.setText(data.getAname());
        matchitem_right_textView02.setText(data.getBname());
        matchitem_two_middle_textView01.setText(data.getName());
        // These resets run first because rows are reused: without them, the count label and click
        // listener from a previous match would carry over. A status outside the four known codes
        // leaves both cleared.
        matchitem_two_right_textView01.setVisibility(View.GONE);
        matchitem_one.setVisibility(View.GONE);
        matchitem_two_middle_textView03.setOnClickListener(null);
        //赛事进行中
        if (data.getStatus().longValue() == Contants.GAME_STATUS_UNDERWAY ||
                data.getStatus().longValue() == Contants.GAME_STATUS_REST) {
            //判断是正在进行还是半场休息
            if (data.getStatus().longValue() == Contants.GAME_STATUS_UNDERWAY) {
                // In-progress and half-time share the rest of this branch; only the label text and
                // its background differ.
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.in_progress));
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss1);
            } else {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.half_time));
                matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss2);
            }

            // The count label was just hidden at the top of FillView, so the GONE branch is taken
            // here; an online count of 120, for example, shows as 120人在线.
            if (matchitem_two_right_textView01.getVisibility() == View.GONE) {
                matchitem_two_right_textView01.setVisibility(View.VISIBLE);
                matchitem_two_right_textView01.setText(data.getOnlineCount() + "人在线");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortgreen01);
            } else if (matchitem_two_right_textView01.getVisibility() == View.VISIBLE) {
                matchitem_two_right_textView01.setText(data.getOnlineCount() + "人在线");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortgreen01);
            }
            // The score text and the time block are switched as a pair, so the card shows either
            // the status message or the kickoff time, not both.
            if (score_textview.getVisibility() == View.GONE) {
                score_textview.setVisibility(View.VISIBLE);
                matchitem_two_middle_rl.setVisibility(View.GONE);
                score_textview.setText(data.getStatusmsg());
            } else if (score_textview.getVisibility() == View.VISIBLE) {
                score_textview.setText(data.getStatusmsg());
            }
        }
        //赛事未开始
        else if (data.getStatus().longValue() == Contants.GAME_STATUS_BEFORE) {
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss4);
            // The flag is copied into a final local so the click listener below sees the value
            // from when the row was filled. A value of 1 shows the guess label; any other value
            // shows the not-started label.
            final int lotterySwitch = data.getLostatus();
            if (lotterySwitch == 1) {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.have_a_guess));
            } else {
                matchitem_two_middle_textView03.setText(UIUtils.getResources().getText(R.string.no_start));
            }
            if (matchitem_two_right_textView01.getVisibility() == View.GONE) {
                matchitem_two_right_textView01.setVisibility(View.VISIBLE);
                matchitem_two_right_textView01.setText(data.getFollowCount() + "人关注");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortblue01);
            } else if (matchitem_two_right_textView01.getVisibility() == View.VISIBLE) {
                matchitem_two_right_textView01.setText(data.getFollowCount() + "人关注");
                matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrowshortblue01);
            }
            //点竞猜按钮
            matchitem_two_middle_textView03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lotterySwitch == 1) {
                        System.out.println("---did:" + data.getId());
                        enterGuessOperatePager(data.getId());
                    }
                }
            });

            // Mirror of the live branch: the kickoff-time block is shown and the score text
            // hidden, with the time taken from getFriendlydate.
            if (matchitem_two_middle_rl.getVisibility() == View.GONE) {
                matchitem_two_middle_rl.setVisibility(View.VISIBLE);
                score_textview.setVisibility(View.GONE);
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(data.getFriendlydate());
            } else if (matchitem_two_middle_rl.getVisibility() == View.VISIBLE) {
                matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
                matchitem_two_middle_textView02.setText(data.getFriendlydate());
            }
        }
        //赛事完成
        else if (data.getStatus().longValue() == Contants.GAME_STATUS_END) {
            matchitem_two_middle_textView03.setText(UIUtils.getResources().getString(R.string.complete));
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss3);
            // An ended match hides the time block and shows getStatusmsg in the score text. Unlike
            // the live branch, the count label stays hidden from the reset at the top.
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

    public void enterGuessOperatePager(String matchId) {
        // The start goes through UIUtils.getContext rather than the activity the intent is built
        // with, and Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
        // Activity.
        Intent intent = new Intent(
                FactoryFragment.getInstacne().getFragmentActivity(),
                GuessOperateActivity.class);
        // The id travels under the extra key "matchId", and the receiving screen must read that
        // same key.
        intent.putExtra("matchId", matchId);
        intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
        UIUtils.getContext().startActivity(intent);
    }
}
