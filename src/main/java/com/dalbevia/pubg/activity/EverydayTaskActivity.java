/*
 * Shows the user's daily tasks, each with the credits it earns and how far it has got. onCreate
 * binds the row widgets first, then getData posts the user id to the daily-task endpoint. The JSON
 * reply is parsed with Gson, and setUI sends each task entry to its own row by its task code. The
 * invite button opens a share dialog whose text carries the account's invite code.
 * popupAlertDialog builds a separate full-width share dialog with a cancel button.
 */
package com.dalbevia.pubg.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.EverydayTaskBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.NetworkUtil;
import com.dalbevia.pubg.utils.U9Utils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EverydayTaskActivity extends BaseActivity {
	/**
	 * These row widgets are bound once in initEverydayTaskView and are then written only by setUI,
	 * from the network callback.
	 */
	TextView dailyFirstOpen, dailyShare, dailyShareTv, dailyInvite,
			dailyInvite2, dailyGuess, dailyGuessTv, everydaytask_comments_times,
			everydaytask_comments, everydaytask_shareNews,
			everydaytask_shareNews_times;
	ImageView dailyTaskBack;
	int screenWidth;
	private LinearLayout firstOpen;
	Button dailyInviteBtn;
	/**
	 * Stays null until popupAlertDialog runs; the cancel listener dismisses whatever dialog this
	 * field holds at that moment.
	 */
	AlertDialog dialog = null;
	Button cancelInvite;
	RelativeLayout dialogLayout;
	private TextView everydaytask_match_comment,
			everydaytask_match_comment_times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everydaytask);
		// Views must be bound before getData, because its asynchronous success callback writes
		// straight into these fields through setUI.
		initEverydayTaskView();
		getData();
	}

	public void initEverydayTaskView() {
		dailyTaskBack = (ImageView) findViewById(R.id.everydaytask_back);
		dailyFirstOpen = (TextView) findViewById(R.id.everydaytask_firstopen_tv);
		firstOpen = (LinearLayout) findViewById(R.id.everydaytask_firstopen);
		dailyShare = (TextView) findViewById(R.id.everydaytask_share);
		dailyShareTv = (TextView) findViewById(R.id.everydaytask_share_tv);
		dailyGuess = (TextView) findViewById(R.id.everydaytask_guess);
		dailyGuessTv = (TextView) findViewById(R.id.everydaytask_guess_tv);
		dailyInvite = (TextView) findViewById(R.id.everydaytask_invite);
		dailyInviteBtn = (Button) findViewById(R.id.everydaytask_invite_bt);
		dailyInvite2 = (TextView) findViewById(R.id.everydaytask_invite2);
		everydaytask_comments_times = (TextView) findViewById(R.id.everydaytask_comments_times);
		everydaytask_comments = (TextView) findViewById(R.id.everydaytask_comments);
		everydaytask_shareNews = (TextView) findViewById(R.id.everydaytask_shareNews);
		everydaytask_shareNews_times = (TextView) findViewById(R.id.everydaytask_shareNews_times);
		everydaytask_match_comment = (TextView) findViewById(R.id.everydaytask_match_comments);
		everydaytask_match_comment_times = (TextView) findViewById(R.id.everydaytask_match_comments_times);
		dailyTaskBack.setOnClickListener(this);
		dailyInviteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The two checks are independent ifs, so a view can only match the one it is equal to;
		// back just closes the screen.
		if (v == dailyTaskBack) {
			finish();
		}
		if (v == dailyInviteBtn) {
			// The share text is two string resources with the account's invite code between them.
			showShareDialog("http://invite.example/gamelive/m.html",
					getString(R.string.activity_invite_share_title),
					getString(R.string.activity_invite_share_content1) + getInviteCode()
							+ getString(R.string.activity_invite_share_content2),
					"", true, "1");
		}
	}

	public void popupAlertDialog() {

		// The dialog width is taken from the default display in pixels, so the dialog can span the
		// whole screen.
		DisplayMetrics displaiMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaiMetrics);
		screenWidth = displaiMetrics.widthPixels;
		dialog = new AlertDialog.Builder(this).create();
		dialogLayout = (RelativeLayout) LayoutInflater
				.from(getApplicationContext()).inflate(R.layout.dialog_share,
						null);
		dialog.setView(dialogLayout, 0, 0, 0, 0);

		// The window attributes are read and changed after show(), then written back with
		// setAttributes so the new width takes effect.
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// 对话框宽度铺满屏幕
		params.width = screenWidth;
		dialog.getWindow().setAttributes(params);

		// The cancel button is found on the dialog after show(), once the inflated share layout is
		// in place.
		cancelInvite = (Button) dialog.findViewById(R.id.dl_share_cancle);
		cancelInvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	void leftTextClick(View view) {
	}

	@Override
	void rightTextClick() {
	}

	@Override
	void updateUi(Message msg) {
	}

	@Override
	void onClicks(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With no network the method shows a toast and returns without a request, so every row keeps
	 * its layout defaults.
	 */
	public void getData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("网络不给力");
			return;
		}
		Map<String, String> postMap = new HashMap<String, String>();
		// The request carries one entry, userid, from the current session. It goes through
		// U9Utils.getBase64Code and is sent as a single form field named param.
		postMap.put("userid", RyPlatform.getInstance().getUserCenter().getSession().getUserId());
		RequestParams params = new RequestParams();
		params.put("param", U9Utils.getBase64Code(postMap));
		AsyncHttpUtil.post(Contants.EVERYDAY_TASK_URL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", "每日-----" + response.toString());
						// optInt gives 0 when error_code is absent, so a reply without that key is
						// treated as success; any other value shows error_msg and stops.
						if (response.optInt("error_code") != 0) {
							showToast(response.optString("error_msg"));
							return;
						}
						Gson gson = new Gson();
						EverydayTaskBean everydayTaskBean = gson.fromJson(
								response.toString(), EverydayTaskBean.class);
						everydayTaskBean.getOutput();
						// The first-open row is only made visible after a successful reply.
						firstOpen.setVisibility(View.VISIBLE);
						List<EverydayTaskBean.Output> list3 = everydayTaskBean.getOutput();
						setUI(list3);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						showToast("请求失败!");
					}

					@Override
					public void onFinish() {

						super.onFinish();
					}
				});
	}

	/**
	 * Each entry is matched by its task string, and codes not listed here are skipped. If a code
	 * appears twice, the later entry overwrites the earlier one. For counted rows, count 2 with
	 * max 5 gives the pending text with "(2/5)", while count 5 with max 5 switches to the
	 * completed text in grey #666666. The grey colour is set only on completion and is never
	 * reset.
	 */
	private void setUI(List<EverydayTaskBean.Output> list) {
		for (EverydayTaskBean.Output out : list) {
			if (out.getTask().equals("0")) {
				dailyFirstOpen.setText("+" + out.getCredit() + "积分");
			} else if (out.getTask().equals("1")) {
				dailyShare.setText("每次+" + out.getCredit() + "积分");
				if (out.getCount() < out.getMax()) {
					dailyShareTv.setText("未完成(" + out.getCount() + "/"
							+ out.getMax() + ")");
				} else {
					dailyShareTv.setTextColor(Color.parseColor("#666666"));
					dailyShareTv.setText("已完成");
				}
			} else if (out.getTask().equals("6")) {
				// Task "6" shows no count/max figures, only pending or completed.
				dailyGuess.setText("每次+" + out.getCredit() + "积分");
				if (out.getCount() < out.getMax()) {
					dailyGuessTv.setText("未完成");
				} else {
					dailyGuessTv.setTextColor(Color.parseColor("#666666"));
					dailyGuessTv.setText("已完成");
				}
			} else if (out.getTask().equals("3")) {
				// Task "3" always shows the number invited, and the button label alone reflects
				// whether max is reached.
				dailyInvite.setText("+" + out.getCredit() + "积分");
				dailyInvite2.setText("(已邀请" + out.getCount() + "人)");
				if (out.getCount() < out.getMax()) {
					dailyInviteBtn.setText("去邀请");
				} else {
					dailyInviteBtn.setText("已完成");
					dailyInviteBtn.setTextColor(Color.parseColor("#666666"));
				}
			} else if (out.getTask().equals("4")) {// comments
				everydaytask_comments.setText("每次+" + out.getCredit() + "积分");
				if (out.getCount() < out.getMax()) {
					everydaytask_comments_times.setText("未完成(" + out.getCount()
							+ "/" + out.getMax() + ")");
				} else {
					everydaytask_comments_times.setTextColor(Color
							.parseColor("#666666"));
					everydaytask_comments_times.setText("已完成");
				}
			} else if (out.getTask().equals("5")) {// shareNews
				everydaytask_shareNews.setText("每次+" + out.getCredit() + "积分");
				if (out.getCount() < out.getMax()) {
					everydaytask_shareNews_times.setText("未完成("
							+ out.getCount() + "/" + out.getMax() + ")");
				} else {
					everydaytask_shareNews_times.setTextColor(Color
							.parseColor("#666666"));
					everydaytask_shareNews_times.setText("已完成");
				}
			} else if (out.getTask().equals("7")) {// match_comment
				everydaytask_match_comment.setText("每次+" + out.getCredit() + "积分");
				if (out.getCount() < out.getMax()) {
					everydaytask_match_comment_times.setText("未完成("
							+ out.getCount() + "/" + out.getMax() + ")");
				} else {
					everydaytask_match_comment_times.setTextColor(Color
							.parseColor("#666666"));
					everydaytask_match_comment_times.setText("已完成");
				}
			}
		}
	}

	/**
	 * Read from the logged-in account on every call, so the share text uses the current code.
	 */
	private String getInviteCode() {
		return RyPlatform.getInstance().getUserCenter().getAccount().getCode();
	}
}
