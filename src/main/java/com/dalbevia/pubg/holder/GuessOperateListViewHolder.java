/*
 * Binds one LotteryData entry of a match-guessing list to an inflated row and lets the user stake
 * points on side A or side B. initView inflates the row and caches its views, and FillView fills
 * names, icons, counts and odds. FillView then rearranges the odds, bet-amount and quick cells by
 * login state, bet target and draw status. Tapping an odds cell opens a dialog where the stake
 * comes from six preset buttons or a typed count of hundreds, with the expected return shown live.
 * Confirming fills the shared LotteryBetProtocol singleton, sends the request and registers a
 * holder as the fragment's callback, so FillView must run before any click handler.
 */
package com.dalbevia.pubg.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.LotteryData;
import com.dalbevia.pubg.fragment.GuessFragment;
import com.dalbevia.pubg.protocol.LotteryBetProtocol;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;
import java.util.HashSet;

/**
 * Serves as the click listener for the six preset stake buttons of the bet dialog, and as a
 * GuessFragment.CallBack so it can be handed to the fragment once a bet is sent.
 */
public class GuessOperateListViewHolder extends BaseHolder implements
		OnClickListener,GuessFragment.CallBack {
	LinearLayout view;

	RoundImageView guessOperateTeamIconOne;

	RoundImageView guessOperateTeamIconTwo;

	RelativeLayout guessOperateLoseLayoutOne;

	private LotteryData bean;

	TextView guessOperateBo;

	TextView guessOperateTimes;

	TextView guessOperateTeamNameOne;

	TextView guessOperateTeamNameTwo;

	TextView guessOperateTeamScoreOne;

	TextView guessOperateTeamScoreTwo;

	TextView guessOperateTeamPeopleOne;

	TextView guessOperateTeamPeopleTwo;

	TextView guessOperateLoseText;

	TextView guessOperateLoseOne;

	LinearLayout guessOperateBetedLayoutOne;

	TextView guessOperateBetedOne;

	RelativeLayout guessOperateLoseLayoutTwo;

	TextView guessOperateLoseTwo;

	LinearLayout guessOperateBetedLayoutTwo;

	TextView guessOperateBetedTwo;

	RelativeLayout guessOperateLose;

	/**
	 * The Activity given here is the context for both AlertDialogs, so it must be set before an
	 * odds cell can be tapped.
	 */
	public void setGuessOperateActivity(Activity guessOperateActivity) {
		this.guessOperateActivity = guessOperateActivity;
	}

	public Activity getGuessOperateActivity() {
		return guessOperateActivity;
	}

	public void setGuessBetData(LotteryData data) {
		this.bean = data;
	}

	RelativeLayout guessBetLose;

	TextView guessBetLoseOne;

	TextView guessBetLoseTwo;

	RelativeLayout guessBetQuickOne;

	TextView guessBetQuickOneLose;

	RelativeLayout guessBetQuickTwo;

	TextView guessBetQuickTwoLose;

	LinearLayout guessPrizing, guessBetting, guessGetScore, guessNoBet,
			guessNoJoin, guessReturnScore;

	TextView guessGetScoreTeam, guessGetScoreScore, guessNoBetTeam,
			guessNoJoinTeam, guessNoJoinNoWin;

	Activity guessOperateActivity;

	/**
	 * Recreated on every odds-cell tap, so it and the dialog view fields below always refer to the
	 * most recently opened dialog.
	 */
	AlertDialog chooseScoreDialog;

	LayoutInflater inflater;

	/**
	 * Each preset button has a matching "Choose" button whose visibility marks the selected
	 * preset; the confirm handler reads these marks rather than any stored amount.
	 */
	Button btnOne, btnOneChoose, btnTwo, btnTwoChoose, btnFour, btnFourChoose,
			btnFive, btnFiveChoose, btnThousand, btnThousandChoose,
			btnTwoThousand, btnTwoThousandChoose;

	EditText edtNumber;

	TextView edtTotal;

	TextView hasWinTeam;

	TextView hasEarn;

	Button chooseScoreDialogCancel;

	Button chooseScoreDialogEnsure;
	View dialogView;

	Boolean isBeted = true;

	LotteryData mData;

	/**
	 * Holder passed to setInstance; requestBet registers it with the fragment as the callback
	 * after a request.
	 */
	private GuessOperateListViewHolder guessOperateListViewHolder;

	private GuessFragment guessFragment;

	Boolean ensureBet = null;

	AlertDialog noScoreDialog;

	/**
	 * Odds of the side last tapped, set by the odds-cell click handlers before the dialog opens
	 * and read by setEarnPoint.
	 */
	float betOdds;

	/**
	 * Text of the total label, read at confirm time only when no preset is marked.
	 */
	java.lang.String betNumber;

	private HashSet<java.lang.String> valueSet;

	java.lang.String totalNumber;

	/**
	 * Name of the side last tapped, assigned alongside betOdds.
	 */
	private java.lang.String guessName;

	/**
	 * Latest text of the stake field, refreshed by the dialog's TextWatcher on every edit.
	 */
	java.lang.String edtable = null;

	/**
	 * Pixel text size of side A's bet-amount label as laid out, captured so changeBetLayout can
	 * restore it after a long amount switched it to 16.
	 */
	private float betedOneTextSize;

	private float betedTwoTextSize;
	@Override
	public View initView() {
		// The inflater is kept in a field because both dialogs inflate their layouts with it
		// later.
		inflater = (LayoutInflater) UIUtils.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = (LinearLayout) inflater.inflate(
				R.layout.activity_guessoperate_lvitem, null);
		guessOperateBo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_Bo);
		guessOperateTimes = (TextView) view
				.findViewById(R.id.tv_GuessOperate_Times);
		guessOperateTeamIconOne = (RoundImageView) view
				.findViewById(R.id.riv_GuessOperate_TeamIconOne);
		guessOperateTeamNameOne = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamNameOne);
		guessOperateTeamIconTwo = (RoundImageView) view
				.findViewById(R.id.riv_GuessOperate_TeamIconTwo);
		guessOperateTeamNameTwo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamNameTwo);
		guessOperateTeamScoreOne = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamOneScore);
		guessOperateTeamPeopleOne = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamOnePeople);
		guessOperateTeamScoreTwo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamTwoScore);
		guessOperateTeamPeopleTwo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_TeamTwoPeople);
		guessOperateLoseLayoutOne = (RelativeLayout) view
				.findViewById(R.id.rl_GuessOperate_LoseOne);
		guessOperateLoseOne = (TextView) view
				.findViewById(R.id.tv_GuessOperate_LoseOne);
		guessOperateBetedLayoutOne = (LinearLayout) view
				.findViewById(R.id.ll_GuessOperate_BetedOne);
		guessOperateBetedOne = (TextView) view
				.findViewById(R.id.tv_GuessOperate_BetedOne);
		guessOperateLoseLayoutTwo = (RelativeLayout) view
				.findViewById(R.id.rl_GuessOperate_LoseTwo);
		guessOperateLoseTwo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_LoseTwo);
		guessOperateBetedLayoutTwo = (LinearLayout) view
				.findViewById(R.id.ll_GuessOperate_BetedTwo);
		guessOperateBetedTwo = (TextView) view
				.findViewById(R.id.tv_GuessOperate_BetedTwo);
		// Read here, before changeBetLayout can call setTextSize, so the values are the layout's
		// own sizes.
		betedOneTextSize = guessOperateBetedOne.getTextSize();
		betedTwoTextSize = guessOperateBetedTwo.getTextSize();
		guessOperateLose = (RelativeLayout) view
				.findViewById(R.id.rl_GuessOperate_Lose);
		guessBetLose = (RelativeLayout) view
				.findViewById(R.id.rl_GuessBet_Lose);
		guessBetLoseOne = (TextView) view
				.findViewById(R.id.tv_GuessBet_LoseA);
		guessBetLoseTwo = (TextView) view
				.findViewById(R.id.tv_GuessBet_LoseB);
		guessBetQuickOne = (RelativeLayout) view
				.findViewById(R.id.rl_GuessBet_QuickOne);
		guessBetQuickOneLose = (TextView) view
				.findViewById(R.id.tv_GuessBet_LoseOne);

		guessBetQuickTwo = (RelativeLayout) view
				.findViewById(R.id.rl_GuessBet_QuickTwo);
		guessBetQuickTwoLose = (TextView) view
				.findViewById(R.id.tv_GuessBet_QuickTwo);

		guessOperateLoseText = (TextView) view
				.findViewById(R.id.tv_GuessBet_Beted);

		guessPrizing = (LinearLayout) view.findViewById(R.id.ll_Guess_Prizing);
		guessBetting = (LinearLayout) view.findViewById(R.id.ll_Guess_Betting);
		guessGetScore = (LinearLayout) view
				.findViewById(R.id.ll_Guess_GetScore);
		guessNoBet = (LinearLayout) view.findViewById(R.id.ll_Guess_NoBet);
		guessNoJoin = (LinearLayout) view.findViewById(R.id.ll_Guess_NoJoin);
		guessReturnScore = (LinearLayout) view
				.findViewById(R.id.ll_Guess_ReturnScore);
		guessGetScoreTeam = (TextView) view
				.findViewById(R.id.tv_GuessAwin_GetScore);
		guessGetScoreScore = (TextView) view
				.findViewById(R.id.tv_GuessScore_GetScore);
		guessNoBetTeam = (TextView) view.findViewById(R.id.tv_GuessAwin_NoBet);
		guessNoJoinTeam = (TextView) view
				.findViewById(R.id.tv_GuessAwin_NoJoin);
		guessNoJoinNoWin = (TextView) view
				.findViewById(R.id.tv_GuessNoWin_NoJoin);
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void FillView() throws IOException {
		// Data comes from BaseHolder's getData, not from the bean set through setGuessBetData.
		mData = (LotteryData) getData();

		// A Bo of 0 hides the game-number label; any other value is shown inside the label text.
		if (mData.getBo() != 0) {
			guessOperateBo.setVisibility(View.VISIBLE);
			guessOperateBo.setText("第" + String.valueOf(mData.getBo()) + "场");
		} else {
			guessOperateBo.setVisibility(View.GONE);
		}
		// Type picks the caption string: type 0 uses zongshuying when Bo is 0 and shuying
		// otherwise, 1 uses yixue, 2 uses shisha, and any other type leaves the caption as it was.
		if (mData.getType() == 0) {
			if (mData.getBo() == 0) {
				guessOperateTimes.setText(UIUtils.getContext().getResources()
						.getText(R.string.zongshuying));
			} else {
				guessOperateTimes.setText(UIUtils.getContext().getResources()
						.getText(R.string.shuying));
			}
		} else if (mData.getType() == 1) {
			guessOperateTimes.setText(UIUtils.getContext().getResources()
					.getText(R.string.yixue));
		} else if (mData.getType() == 2) {
			guessOperateTimes.setText(UIUtils.getContext().getResources()
					.getText(R.string.shisha));
		}
		UIUtils.getBitmapUtils().display(guessOperateTeamIconOne,
				mData.getAimg());
		UIUtils.getBitmapUtils().display(guessOperateTeamIconTwo,
				mData.getBimg());
		guessOperateTeamNameOne.setText(mData.getAname());
		guessOperateTeamNameTwo.setText(mData.getBname());
		guessOperateTeamScoreOne.setText(String.valueOf(mData.getApoint()));
		guessOperateTeamScoreTwo.setText(String.valueOf(mData.getBpoint()));
		guessOperateTeamPeopleOne.setText(String.valueOf(mData.getAcount()));
		guessOperateTeamPeopleTwo.setText(String.valueOf(mData.getBcount()));
		// The same odds go into both the odds cells and the quick cells, since the later layout
		// steps decide which of the two is visible.
		guessOperateLoseOne.setText(String.valueOf(mData.getAodds()));
		guessOperateLoseTwo.setText(String.valueOf(mData.getBodds()));
		guessBetQuickOneLose.setText(String.valueOf(mData.getAodds()));
		guessBetQuickTwoLose.setText(String.valueOf(mData.getBodds()));
		// Resets the row to both odds cells visible and attaches their tap handlers; the handlers
		// are only attached while both cells are visible, so this must run before changeBetLayout
		// hides either of them.
		enterGuessBetPager();

		// For a logged-in user the bet cell for the stored target is shown here; changeGuessStatus
		// may call changeBetLayout again, which gives the same result for the same data.
		if (RyPlatform.getInstance().getUserCenter().isLogined()) {
			changeBetLayout();
		}
		changeGuessStatus(RyPlatform.getInstance().getUserCenter()
				.isLogined());
	}

	/**
	 * True delegates to changeBetLayout. False shows only the two quick cells with their odds and
	 * hides the tappable odds cells and the bet-amount cells.
	 */
	private void enterGuessOddsPager(boolean Status) {
		if (Status) {
			changeBetLayout();
		} else {
			guessBetLose.setVisibility(View.GONE);
			guessOperateLoseText.setText("赔率");
			guessOperateLoseLayoutOne.setVisibility(View.GONE);
			guessOperateBetedLayoutOne.setVisibility(View.GONE);
			guessBetQuickOne.setVisibility(View.VISIBLE);
			guessOperateLoseLayoutTwo.setVisibility(View.GONE);
			guessOperateBetedLayoutTwo.setVisibility(View.GONE);
			guessBetQuickTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides all six status panels first so a reused row keeps none from earlier data, then shows
	 * at most one by status, bet target and winner. Example: status 2, target 1, winner 1, stake
	 * 300 on A at odds 1.5 shows the win panel with A's name and (int)(1.5*300+300) = 750. Status
	 * 0 with a target other than 1 or 2 changes nothing, so the row keeps the layout FillView set.
	 */
	private void changeGuessStatus(Boolean Status) {
		guessPrizing.setVisibility(View.GONE);
		guessBetting.setVisibility(View.GONE);
		guessGetScore.setVisibility(View.GONE);
		guessNoBet.setVisibility(View.GONE);
		guessNoJoin.setVisibility(View.GONE);
		guessReturnScore.setVisibility(View.GONE);
		switch (mData.getStatus()) {
		case 0:// 待开奖
			switch (mData.getBetTarget()) {
			case 1:
				guessPrizing.setVisibility(View.VISIBLE);
				enterGuessOddsPager(true);
				break;
			case 2:
				guessPrizing.setVisibility(View.VISIBLE);
				enterGuessOddsPager(true);
				break;
			default:
				break;
			}
			break;
		case 1:// 开奖中
			;
			// While the draw is in progress the in-progress panel shows whatever the target;
			// without a bet the odds are shown read-only through enterGuessOddsPager(false).
			guessPrizing.setVisibility(View.VISIBLE);
			switch (mData.getBetTarget()) {
			case 1:
				enterGuessOddsPager(true);
				break;
			case 2:
				enterGuessOddsPager(true);
				break;
			default:
				enterGuessOddsPager(false);
				break;
			}
			break;
		case 2:// 开奖结束
			switch (mData.getBetTarget()) {
			case 1:
				// This call fills the bet-amount label through changeBetLayout, which the payout
				// branches below parse back with parseInt to get the stake.
				enterGuessOddsPager(true);
				switch (mData.getWinner()) {
				case 1:
					// Matching target and winner shows the win panel with the payout; otherwise
					// the no-win panel names the winning side.
					if (mData.getBetTarget() == mData.getWinner()) {
						guessGetScore.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessGetScoreTeam.setText(mData.getAname());
							int aBetedScore = Integer
									.parseInt(guessOperateBetedOne.getText()
											.toString());
							// Payout is stake plus stake times odds, truncated to int by the cast;
							// for odds 1.5 and stake 300 that is 750.
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getAodds()
													* aBetedScore + aBetedScore)))));
							break;
						case 2:
							guessGetScoreTeam.setText(mData.getBname());
							int bBetedScore = Integer
									.parseInt(guessOperateBetedTwo.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getBodds()
													* bBetedScore + bBetedScore)))));
							break;
						default:
							break;
						}
					} else {
						guessNoBet.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessNoBetTeam.setText(mData.getAname());
							break;
						case 2:
							guessNoBetTeam.setText(mData.getBname());
							break;
						default:
							break;
						}
					}
					break;
				case 2:
					if (mData.getBetTarget() == mData.getWinner()) {
						guessGetScore.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessGetScoreTeam.setText(mData.getAname());
							int aBetedScore = Integer
									.parseInt(guessOperateBetedOne.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getAodds()
													* aBetedScore + aBetedScore)))));
							break;
						case 2:
							guessGetScoreTeam.setText(mData.getBname());
							int bBetedScore = Integer
									.parseInt(guessOperateBetedTwo.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getBodds()
													* bBetedScore + bBetedScore)))));
							break;
						default:
							break;
						}
					} else {
						guessNoBet.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessNoBetTeam.setText(mData.getAname());
							break;
						case 2:
							guessNoBetTeam.setText(mData.getBname());
							break;
						default:
							break;
						}
					}
					break;
				// A winner other than 1 or 2 after the draw shows the return panel instead of a
				// win or loss.
				default:
					guessReturnScore.setVisibility(View.VISIBLE);
					break;
				}
				break;
			// Mirrors the target-1 branch for a bet on side B, with the same payout and no-win
			// rules.
			case 2:
				enterGuessOddsPager(true);
				switch (mData.getWinner()) {
				case 1:
					if (mData.getBetTarget() == mData.getWinner()) {
						guessGetScore.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessGetScoreTeam.setText(mData.getAname());
							int aBetedScore = Integer
									.parseInt(guessOperateBetedOne.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getAodds()
													* aBetedScore + aBetedScore)))));
							break;
						case 2:
							guessGetScoreTeam.setText(mData.getBname());
							int bBetedScore = Integer
									.parseInt(guessOperateBetedTwo.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getBodds()
													* bBetedScore + bBetedScore)))));
							break;
						default:
							break;
						}
					} else {
						guessNoBet.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessNoBetTeam.setText(mData.getAname());
							break;
						case 2:
							guessNoBetTeam.setText(mData.getBname());
							break;
						default:
							break;
						}
					}
					break;
				case 2:
					if (mData.getBetTarget() == mData.getWinner()) {
						guessGetScore.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessGetScoreTeam.setText(mData.getAname());
							int aBetedScore = Integer
									.parseInt(guessOperateBetedOne.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getAodds()
													* aBetedScore + aBetedScore)))));
							break;
						case 2:
							guessGetScoreTeam.setText(mData.getBname());
							int bBetedScore = Integer
									.parseInt(guessOperateBetedTwo.getText()
											.toString());
							guessGetScoreScore
									.setText(String
											.valueOf((int) (((mData.getBodds()
													* bBetedScore + bBetedScore)))));
							break;
						default:
							break;
						}
					} else {
						guessNoBet.setVisibility(View.VISIBLE);
						switch (mData.getWinner()) {
						case 1:
							guessNoBetTeam.setText(mData.getAname());
							break;
						case 2:
							guessNoBetTeam.setText(mData.getBname());
							break;
						default:
							break;
						}
					}
					break;
				default:
					guessReturnScore.setVisibility(View.VISIBLE);
					break;
				}
				break;
			// No bet was placed. Winner 1 or 2 shows the gongxi text with that side's name, winner
			// 0 hides the name and shows nowin, and any other winner leaves both texts unchanged.
			default:
				enterGuessOddsPager(false);
				guessNoJoin.setVisibility(View.VISIBLE);
				if (mData.getWinner() == 1) {
					guessNoJoinNoWin.setText(UIUtils.getContext().getResources()
							.getText(R.string.gongxi));
					guessNoJoinTeam.setVisibility(View.VISIBLE);
					guessNoJoinTeam.setText(mData.getAname());
				} else if (mData.getWinner() == 2) {
					guessNoJoinNoWin.setText(UIUtils.getContext().getResources()
							.getText(R.string.gongxi));
					guessNoJoinTeam.setVisibility(View.VISIBLE);
					guessNoJoinTeam.setText(mData.getBname());
				} else if (mData.getWinner() == 0) {
					guessNoJoinTeam.setVisibility(View.GONE);
					guessNoJoinNoWin.setText(UIUtils.getContext().getResources()
							.getText(R.string.nowin));
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Also copies both odds into the guessBetLose texts, although that container stays hidden
	 * here.
	 */
	public void enterGuessBetPager() {
		guessOperateLoseText.setText("赔率");
		guessBetLose.setVisibility(View.GONE);
		guessBetLoseOne.setText(String.valueOf(mData.getAodds()));
		guessBetLoseTwo.setText(String.valueOf(mData.getBodds()));
		guessOperateLoseLayoutOne.setVisibility(View.VISIBLE);
		guessOperateBetedLayoutOne.setVisibility(View.GONE);
		guessBetQuickOne.setVisibility(View.GONE);
		guessOperateLoseLayoutTwo.setVisibility(View.VISIBLE);
		guessOperateBetedLayoutTwo.setVisibility(View.GONE);
		guessBetQuickTwo.setVisibility(View.GONE);
		clickBetQuickOne();
		clickBetQuickTwo();
	}

	/**
	 * Attaches the tap handler only while both odds cells are visible, which holds right after
	 * enterGuessBetPager. The handler records side A as the protocol target and sets betOdds
	 * before opening the dialog, so the return preview uses A's odds.
	 */
	private void clickBetQuickOne() {
		if (guessOperateLoseLayoutOne.getVisibility() == View.VISIBLE
				&& guessOperateLoseLayoutTwo.getVisibility() == View.VISIBLE) {
			guessOperateLoseLayoutOne.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guessName = mData.getAname();
					LotteryBetProtocol.getInstance().setTarget(1);
					betOdds = mData.getAodds();
					popupChooseScoreDialog(mData.getAname(), mData.getAodds());
				}
			});
		}
	}

	/**
	 * Same as clickBetQuickOne for side B, storing target 2 and B's odds.
	 */
	private void clickBetQuickTwo() {
		if (guessOperateLoseLayoutOne.getVisibility() == View.VISIBLE
				&& guessOperateLoseLayoutTwo.getVisibility() == View.VISIBLE) {
			guessOperateLoseLayoutTwo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guessName = mData.getBname();
					LotteryBetProtocol.getInstance().setTarget(2);
					betOdds = mData.getBodds();
					popupChooseScoreDialog(mData.getBname(), mData.getBodds());
				}
			});
		}
	}

	/**
	 * Builds a fresh dialog and view on each call and rebinds every dialog field, then marks the
	 * 100 preset and shows its return. The cancel, confirm, text and focus handlers are set on the
	 * new views only.
	 */
	private void popupChooseScoreDialog(java.lang.String teamName,
			float teamOdds) {
		chooseScoreDialog = new Builder(guessOperateActivity).create();
		dialogView = inflater.inflate(R.layout.activityguess_bet_dialog, null);
		btnOne = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_One);
		btnOne.setOnClickListener(this);
		btnOneChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_OneOk);
		btnTwo = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Two);
		btnTwo.setOnClickListener(this);
		btnTwoChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_TwoOk);
		btnFour = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Four);
		btnFour.setOnClickListener(this);
		btnFourChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_FourOk);
		btnFive = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Five);
		btnFive.setOnClickListener(this);
		btnFiveChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_FiveOk);
		btnThousand = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Thousand);
		btnThousand.setOnClickListener(this);
		btnThousandChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_ThousandOk);
		btnTwoThousand = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_TwoThousand);
		btnTwoThousand.setOnClickListener(this);
		btnTwoThousandChoose = (Button) dialogView
				.findViewById(R.id.iv_ChooseScore_Dialog_TwoThousandOk);
		edtNumber = (EditText) dialogView
				.findViewById(R.id.tv_ChooseScore_Dialog_BigTimes);
		edtTotal = (TextView) dialogView
				.findViewById(R.id.tv_ChooseScore_Dialog_BigTotal);
		hasWinTeam = (TextView) dialogView
				.findViewById(R.id.tv_ChooseScore_Dialog_WinTeam);
		hasEarn = (TextView) dialogView
				.findViewById(R.id.tv_ChooseScore_Dialog_EarnScore);
		// The 100 preset starts marked, so confirming without any change stakes 100.
		btnOneChoose.setVisibility(View.VISIBLE);
		if (btnOneChoose.getVisibility() == View.VISIBLE) {
			setEarnPoint(100);
		}
		hasWinTeam.setText(teamName);
		// Giving the dialog a focusable view before show keeps AlertDialog from blocking the soft
		// keyboard, which the stake field added below needs.
		chooseScoreDialog.setView(new EditText(guessOperateActivity));
		chooseScoreDialog.show();
		// Added after show(), once the dialog has built its window, so the custom layout sits in
		// the dialog's content area.
		chooseScoreDialog.addContentView(dialogView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Back and outside taps cannot close it; only the cancel and confirm buttons dismiss it.
		chooseScoreDialog.setCancelable(false);
		chooseScoreDialogCancel = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Cancel);
		chooseScoreDialogEnsure = (Button) dialogView
				.findViewById(R.id.btn_ChooseScore_Dialog_Ensure);
		// Each unit typed stands for 100 points. Any text other than empty or "0" clears the
		// preset marks, empty text sets the total to 0, and a number sets the total and return;
		// typing 5 at odds 1.5 gives total 500 and return 1250. Numbers above
		// Integer.MAX_VALUE/100 (21474836) or non-numeric text are caught, leaving total and
		// return unchanged.
		edtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edtable = s.toString();
				if (edtable != null) {
					if (edtable.equals("") || edtable.equals("0")) {
					} else {
						hideBtnChooses();
					}
					if (edtable.equals("")) {
						edtTotal.setText("0");
					} else {
						try {
							int edtpoint = Integer.parseInt(edtable);
							if (edtpoint > Integer.MAX_VALUE / 100
									|| edtpoint < Integer.MIN_VALUE / 100) {
								throw new NumberFormatException(edtable);
							}
							edtTotal.setText(String.valueOf(edtpoint * 100));
							setEarnPoint(edtpoint * 100);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// Focusing the field clears the preset marks, so confirming then uses the typed total.
		edtNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideBtnChooses();
				}
			}
		});
		edtNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		chooseScoreDialogCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseScoreDialog.dismiss();
			}
		});
		// For a logged-in user the stake is the first marked preset in the order 100, 200, 400,
		// 500, 1000, 2000, and otherwise the typed total, so typing 3 stakes 300. A stake of 0
		// sends nothing, a user who is not logged in gets the login prompt, and the dialog closes
		// in every case.
		chooseScoreDialogEnsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RyPlatform.getInstance().getUserCenter().isLogined()) {
					long point = 0;
					if (btnOneChoose.getVisibility() == View.VISIBLE) {
						point = 100;
					} else if (btnTwoChoose.getVisibility() == View.VISIBLE) {
						point = 200;
					} else if (btnFourChoose.getVisibility() == View.VISIBLE) {
						point = 400;
					} else if (btnFiveChoose.getVisibility() == View.VISIBLE) {
						point = 500;
					} else if (btnThousandChoose.getVisibility() == View.VISIBLE) {
						point = 1000;
					} else if (btnTwoThousandChoose.getVisibility() == View.VISIBLE) {
						point = 2000;
					} else {
						betNumber = edtTotal.getText().toString();
						if (betNumber != null) {
							point = Integer.parseInt(betNumber);
						}
					}
					if (point != 0) {
						requestBet(point);
					}
				} else {
					showNoScoreDialog();
				}
				chooseScoreDialog.dismiss();
			}
		});
	}

	/**
	 * Clears all six preset marks so the confirm handler falls through to the typed total.
	 */
	private void hideBtnChooses() {
		btnOneChoose.setVisibility(View.GONE);
		btnTwoChoose.setVisibility(View.GONE);
		btnFourChoose.setVisibility(View.GONE);
		btnFiveChoose.setVisibility(View.GONE);
		btnThousandChoose.setVisibility(View.GONE);
		btnTwoThousandChoose.setVisibility(View.GONE);
	}

	/**
	 * Prompt sized to 85% of the screen width, 918 px on a 1080 px screen. Confirm opens
	 * SignLoginActivity and cancel only closes the prompt.
	 */
	private void showNoScoreDialog() {
		noScoreDialog = new Builder(guessOperateActivity).create();
		LinearLayout noScoreDialogView = (LinearLayout) inflater.inflate(
				R.layout.activityguess_noscoredialog, null);
		noScoreDialog.show();
		noScoreDialog.addContentView(noScoreDialogView, new LayoutParams(
				(int) (guessOperateActivity.getResources().getDisplayMetrics().widthPixels * 0.85),
				LayoutParams.WRAP_CONTENT));
		noScoreDialog.setCancelable(false);
		Button noScoreDialogCancel = (Button) noScoreDialogView
				.findViewById(R.id.btn_NoScore_Dialog_Cancel);
		Button noScoreDialogEnsure = (Button) noScoreDialogView
				.findViewById(R.id.btn_NoScore_Dialog_Ensure);
		noScoreDialogCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noScoreDialog.dismiss();
			}
		});
		noScoreDialogEnsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UIUtils.getContext(),
						SignLoginActivity.class);
				// NEW_TASK lets startActivity work from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("login_ok_skip_key", 1);
				UIUtils.getContext().startActivity(intent);
				noScoreDialog.dismiss();
			}
		});
	}

	/**
	 * Target 1 shows A's stake cell and B's quick cell, target 2 the mirror, and both odds cells
	 * are hidden so neither side can be tapped again. Any other target hides stake and quick cells
	 * and shows both odds cells. A stake of up to 4 digits keeps the original pixel size; 5 or
	 * more digits, such as 12000, switches to 16 sp so the text fits.
	 */
	private void changeBetLayout() {
		int teamTag = mData.getBetTarget();
		long point = mData.getBetPoint();
		String betedPoint = String.valueOf(point);
		if (teamTag == 1) {
			guessOperateBetedLayoutOne.setVisibility(View.VISIBLE);
			if (betedPoint.length() <= 4) {
				guessOperateBetedOne.setText(betedPoint);
				guessOperateBetedOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						betedOneTextSize);
			} else {
				guessOperateBetedOne.setText(betedPoint);
				guessOperateBetedOne.setTextSize(16);
			}
			guessBetQuickOne.setVisibility(View.GONE);
			guessOperateLoseLayoutOne.setVisibility(View.GONE);
			guessOperateBetedLayoutTwo.setVisibility(View.GONE);
			guessBetQuickTwo.setVisibility(View.VISIBLE);
			guessOperateLoseLayoutTwo.setVisibility(View.GONE);
			guessOperateLoseTwo.setText(String.valueOf(mData.getBodds()));
		} else if (teamTag == 2) {
			guessOperateBetedLayoutTwo.setVisibility(View.VISIBLE);
			if (betedPoint.length() <= 4) {
				guessOperateBetedTwo.setText(betedPoint);
				guessOperateBetedTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						betedTwoTextSize);
			} else {
				guessOperateBetedTwo.setText(betedPoint);
				guessOperateBetedTwo.setTextSize(16);
			}
			guessBetQuickTwo.setVisibility(View.GONE);
			guessOperateLoseLayoutTwo.setVisibility(View.GONE);
			guessOperateBetedLayoutOne.setVisibility(View.GONE);
			guessBetQuickOne.setVisibility(View.VISIBLE);
			guessOperateLoseLayoutOne.setVisibility(View.GONE);
			guessOperateLoseOne.setText(String.valueOf(mData.getAodds()));
		} else {
			guessOperateBetedLayoutOne.setVisibility(View.GONE);
			guessOperateBetedLayoutTwo.setVisibility(View.GONE);
			guessBetQuickOne.setVisibility(View.GONE);
			guessBetQuickTwo.setVisibility(View.GONE);
			guessOperateLoseLayoutOne.setVisibility(View.VISIBLE);
			guessOperateLoseLayoutTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must be called before a bet is confirmed, since requestBet calls setCallBack on the stored
	 * fragment.
	 */
	public void setInstance(
			GuessOperateListViewHolder guessOperateListViewHolder,
			GuessFragment guessFragment) {
		this.guessOperateListViewHolder = guessOperateListViewHolder;

		this.guessFragment = guessFragment;
	}

	/**
	 * The protocol is a singleton shared by all rows. The target set on the last odds tap is sent
	 * together with the match, Bo, type and stake filled here just before request.
	 */
	private void requestBet(long point) {
		LotteryData data = mData;
		LotteryBetProtocol.getInstance().setMatchId(data.getMatchId());
		LotteryBetProtocol.getInstance().setBo(data.getBo());
		LotteryBetProtocol.getInstance().setType(data.getType());
		LotteryBetProtocol.getInstance().setPoint(point);
		LotteryBetProtocol.getInstance().request();
		guessFragment.setCallBack(guessOperateListViewHolder);
	}

	/**
	 * Marks only the tapped preset and unmarks the other five. Setting the field to "0" runs the
	 * TextWatcher, which sets the return for 0; setEarnPoint then overwrites it with the preset's
	 * return, so this order must stay.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (v == btnOne) {
			btnOneChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(100);
		} else {
			btnOneChoose.setVisibility(View.GONE);
		}
		if (v == btnTwo) {
			btnTwoChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(200);
		} else {
			btnTwoChoose.setVisibility(View.GONE);
		}
		if (v == btnFour) {
			btnFourChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(400);
		} else {
			btnFourChoose.setVisibility(View.GONE);
		}
		if (v == btnFive) {
			btnFiveChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(500);
		} else {
			btnFiveChoose.setVisibility(View.GONE);
		}
		if (v == btnThousand) {
			btnThousandChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(1000);
		} else {
			btnThousandChoose.setVisibility(View.GONE);
		}
		if (v == btnTwoThousand) {
			btnTwoThousandChoose.setVisibility(View.VISIBLE);
			edtNumber.setText("0");
			setEarnPoint(2000);
		} else {
			btnTwoThousandChoose.setVisibility(View.GONE);
		}
	}

	/**
	 * Return is stake plus stake times the tapped side's odds, truncated by the int cast; 200 at
	 * odds 1.5 gives 500.
	 */
	public void setEarnPoint(int point) {
		hasEarn.setText(String.valueOf((int) ((betOdds * point) + point)));
	}

	/**
	 * Left empty; this holder sets no tag.
	 */
	@Override
	public void setTag() {
	}
}
