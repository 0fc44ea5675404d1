/*
 * Shows one of the user's bets as a list row. initView inflates the row through the system
 * LayoutInflater and caches the date header, match texts and three status panels. FillView casts
 * getData() to LotteryMineData, writes the bet time, BO, target name, odds, points and result, and
 * then picks which status panel is visible. The class is raw-typed, so that cast is where the item
 * type is checked: an item of any other type fails there with ClassCastException.
 */
package com.dalbevia.pubg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.LotteryMineData;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;

public class GuessListViewHolder extends BaseHolder {
    TextView guessDate, guessTimes, guessGameName, guessGroupName, guessTeamNameOne, guessTeamNameTwo;
    TextView guessMode, guessBetTeamName, guessLose, guessBetScore, guessResult, guessBetOkScore;
    LinearLayout guessBetOk, guessPrizing, guessBetNo;
    RelativeLayout guessDateItem;
    LotteryMineData lotteryMineData;
    LayoutInflater inflater;
    int status;

    @Override
    public View initView() {
        inflater = (LayoutInflater) UIUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root view's layout_ attributes get no parent to build layout
        // params from, so they are not applied at inflation time.
        View view = inflater.inflate(R.layout.activity_guess_listview_item, null);
        //时间 列表
        guessDateItem = (RelativeLayout) view.findViewById(R.id.rl_Guess_DateItem);
        guessDate = (TextView) view.findViewById(R.id.tv_Guess_Item_Date);
        guessTimes = (TextView) view.findViewById(R.id.tv_Guess_Times);
        //竞猜数据填充
        guessGameName = (TextView) view.findViewById(R.id.tv_Guess_TeamCategory);
        guessGroupName = (TextView) view.findViewById(R.id.tv_Guess_TeamGroup);

        guessTeamNameOne = (TextView) view.findViewById(R.id.tv_Guess_Team_NameOne);
        guessTeamNameTwo = (TextView) view.findViewById(R.id.tv_Guess_Team_NameTwo);
        guessMode = (TextView) view.findViewById(R.id.tv_Guess_Mode);
        guessBetTeamName = (TextView) view.findViewById(R.id.tv_Guess_Bet_TeamName);
        guessLose = (TextView) view.findViewById(R.id.tv_Guess_Lose);
        guessBetScore = (TextView) view.findViewById(R.id.tv_Guess_Bet_Score);
        guessResult = (TextView) view.findViewById(R.id.tv_Guess_Result_Content);
        //竞猜状态部分
        guessPrizing = (LinearLayout) view.findViewById(R.id.ll_Guess_StatePrize);
        guessBetNo = (LinearLayout) view.findViewById(R.id.ll_Guess_StateBetNo);
        guessBetOk = (LinearLayout) view.findViewById(R.id.ll_Guess_StateBetOk);
        guessBetOkScore = (TextView) view.findViewById(R.id.tv_Guess_StateBetOk_Score);
        return view;
    }

	@Override
	public void FillView() throws IOException {
		lotteryMineData = (LotteryMineData) getData();
		// The header background is set on every fill, so a reused row always gets the same color.
		guessDateItem
				.setBackgroundColor(UIUtils.getContext().getResources().getColor(R.color.personloginnobg));
		// String.valueOf turns each number into text, because passing an int straight to setText
		// would be read as a string resource id.
		guessDate.setText(String.valueOf(lotteryMineData.getBetTime()));
		guessMode.setText(String.valueOf(lotteryMineData.getBo()));
		guessBetTeamName.setText((lotteryMineData.getTargetName()));
		guessLose.setText(String.valueOf(lotteryMineData.getTargetOdds()));
		guessBetScore.setText(String.valueOf(lotteryMineData.getBetPoint()));
		guessResult.setText(String.valueOf(lotteryMineData.getResult()));

		// Status 0 open and 1 drawing show "bet"; status 2 (settled) shows the result: 1 won,
		// 0 lost, anything else (stake returned) no panel.
		status = lotteryMineData.getStatus();
		// 显示已投注(未开奖)
		if (status != 2) {
			// Each of the three panels is set to VISIBLE or GONE on every call, so a recycled row
			// never keeps a panel from earlier data. For example, status 0 shows only the bet
			// panel, status 2 with result 1 only the prize panel, and status 2 with result 0 only
			// the no-win panel.
			guessBetOk.setVisibility(View.VISIBLE);
		} else {
			guessBetOk.setVisibility(View.GONE);
		}
		// 显示中奖icon
		if (status == 2 && lotteryMineData.getResult() == 1) {
			guessPrizing.setVisibility(View.VISIBLE);
		} else {
			guessPrizing.setVisibility(View.GONE);
		}
		// 显示未中奖icon
		if (status == 2 && lotteryMineData.getResult() == 0) {
			guessBetNo.setVisibility(View.VISIBLE);
		} else {
			guessBetNo.setVisibility(View.GONE);
		}

	}

}
