/*
 * Shows a team fan certificate built from the team name, fan name and list position passed in the
 * Intent, then asks the server for this fan's number. initDatas fills the fixed texts, picks the
 * team icon and seal from two resource arrays by position, and calls setCount. On a good reply,
 * updateUis fills in the number and the certificate text and posts runnable to fire five seconds
 * later. That runnable opens a dialog offering to share. Both the dialog button and the share icon
 * take a screenshot through ScreenUtil with handlers and code 4369, which the handler answers by
 * shaking the main layout and opening the share dialog with cutImagesUrl.
 */
package com.dalbevia.pubg.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.ScreenUtil;
import com.dalbevia.pubg.view.AlertsDialog;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

import org.json.JSONObject;

public class FansConfirmActivity extends BaseActivity{
	private static final String SAVE_PIC_PATH = Environment
			.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath()
			: "/mnt/sdcard";
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH
			+ "/uesLive/savePic";

	private String name;
	private String selectTeam, numValue;
	private int position;
	/**
	 * Template for the certificate text: updateUis puts the team in place of XXX, the fan name in
	 * place of YYY and the server number in place of ZZZ; String.replace swaps every match, so
	 * both XXX and both YYY are filled.
	 */
	private String stringMain = "经过XXX战队决定，认证YYY，成为XXX战队认证的第ZZZ名粉丝，希望YYY童鞋在以后的粉丝路上，继续支持XXX战队。";
	private ImageView iv_fansCon_back, iv_fansCon_share;
	private RoundImageView riv_fansCon_teamIco;
	private ImageView iv_fansCon_seal;
	private LinearLayout linear_fansCon_main;
	private RelativeLayout relative_fansCon_title;
	private TextView tv_fansCon_title, tv_fansCon_secTitle, tv_fansCon_name1,
			tv_fansCon_team1, tv_fansCon_numsTotal, tv_fansCon_main, tv_fansCon_bottom;
	private int[] teamIcos, teamSeals;
	/**
	 * True only while the screen is in the foreground; it is set in initDatas and onResume, and
	 * cleared in onPause and onDestroy.
	 */
	private boolean isActivityAlive = false;
	/**
	 * Holds the value returned by ScreenUtil.screenShot, stored by onClicks or the dialog button,
	 * and is passed to the share dialog when message 4369 arrives.
	 */
	private String cutImagesUrl;
	/**
	 * Runs on the main thread; it handles message 4369, the code both screenshot calls pass to
	 * ScreenUtil together with this handler, and it also runs the runnable that updateUis posts.
	 */
	private Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4369:
				AnimatorUtils.shakeAnimation(linear_fansCon_main);
				showShareDialog("http://www.gamesite.example/gamelive/",
						selectTeam+"战队粉丝认证书",
						"快来获取战队粉丝认证，我已经装逼了，你还在等什么？",
						cutImagesUrl, "999",
						"local");
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_confirm);
		// initViews must run first, because initDatas sets listeners and text on the views it
		// looks up.
		initViews();
		initDatas();
	}
	private void initViews() {
		relative_fansCon_title = (RelativeLayout) findViewById(R.id.relative_fansCon_title);
		linear_fansCon_main = (LinearLayout) findViewById(R.id.linear_fansCon_main);
		iv_fansCon_back = (ImageView) findViewById(R.id.iv_fansCon_back);
		riv_fansCon_teamIco = (RoundImageView) findViewById(R.id.riv_fansCon_teamIco);
		iv_fansCon_seal = (ImageView) findViewById(R.id.iv_fansCon_seal);
		tv_fansCon_title = (TextView) findViewById(R.id.tv_fansCon_title);
		tv_fansCon_secTitle = (TextView) findViewById(R.id.tv_fansCon_secTitle);
		tv_fansCon_name1 = (TextView) findViewById(R.id.tv_fansCon_name1);
		tv_fansCon_team1 = (TextView) findViewById(R.id.tv_fansCon_team1);
		tv_fansCon_numsTotal = (TextView) findViewById(R.id.tv_fansCon_numsTotal);
		tv_fansCon_main = (TextView) findViewById(R.id.tv_fansCon_main);
		tv_fansCon_bottom = (TextView) findViewById(R.id.tv_fansCon_bottom);
		iv_fansCon_share = (ImageView) findViewById(R.id.iv_fansCon_share);

	}

	private void initDatas() {
		isActivityAlive = true;
		//点击事件
		iv_fansCon_back.setOnClickListener(this);
		//获取传值
		position = getIntent().getIntExtra("position", 0);
		// The team extra must be present, because the prefix stripping below calls replace on it.
		selectTeam = getIntent().getStringExtra("team");
		name = getIntent().getStringExtra("name");
		//设置值
		tv_fansCon_title.setText("战队粉丝认证书");
		tv_fansCon_secTitle.setText(selectTeam+"电子竞技俱乐部");
		tv_fansCon_name1.setText(name);
		//获取战队名
		tv_fansCon_team1.setText("为"+selectTeam.replace("DOTA2 ", "").replace("LOL ", "")+"战队");
		//获取图片组
		teamIcos = getImagesArray(R.array.fans_team_ico);
		teamSeals = getImagesArray(R.array.fans_seal_ico);
		// The same index picks from both arrays; for example, position 2 gives the third icon and
		// the third seal, so both arrays must follow the order of the team list the position came
		// from.
		riv_fansCon_teamIco.setImageResource(teamIcos[position]);
		iv_fansCon_seal.setImageResource(teamSeals[position]);
		//截屏，分享
		iv_fansCon_share.setOnClickListener(this);
		//设置底部logo
		tv_fansCon_bottom.setText("来自P城办事处app");
		
		// The indicator stays up until updateUis or an error branch of setCount's handler
		// dismisses it.
		showLoading("正在加载");
		//网络请求
		setCount();

	}

	/**
	 * Called from the success callback once numValue holds the server count; it fills the number
	 * and the certificate, then schedules the share prompt 5000 ms later on handlers.
	 */
	private void updateUis() {
		dismissLoading();
		tv_fansCon_numsTotal.setText(numValue);
		tv_fansCon_main.setText(stringMain.replace("XXX", selectTeam).replace("YYY", name).replace("ZZZ", numValue));
		handlers .postDelayed(runnable, 5000);
	}

	/**
	 * Sends the team name as the parameter name; for error_code 0 or 10000, the reply's output
	 * becomes numValue.
	 */
	private void setCount() {
		RequestParams params = new RequestParams();
		params.put("name", selectTeam);
		AsyncHttpUtil.get("http://api.gamesite.example/Fans/setTakeNum", params, new JsonHttpResponseHandler(){
			@Override
			public URI getRequestURI() {
				return super.getRequestURI();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A missing error_code or output key throws JSONException, which is only printed
				// here.
				try {
					int errCode = response.getInt("error_code");
					// Any other error code shows a failure message and dismisses the loading
					// indicator.
					if (errCode==0||errCode==10000) {
						String count = response.getString("output");
						numValue = count;
						updateUis();
					} else {
						showToast("请求失败!");
						dismissLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Transport or HTTP failures end the same way as a rejected error code: a toast,
				// and the loading indicator is removed.
				showToast("请求失败!");
				dismissLoading();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	//延时弹出分享提示框
	Runnable runnable = new Runnable() {
		public void run() {
			showAttenDialog();
			// Removes any further pending posts of this same runnable from the handler queue.
			handlers.removeCallbacks(runnable);
		}
	};
	private void showAttenDialog() {
		AlertsDialog dialog = new AlertsDialog(this).builder();
		dialog.setTitle("恭喜你，粉丝认证书已成功生成!");
		dialog.setMsg("点击右上角分享到朋友圈和微博!");
		// The positive button gets no listener of its own; only the negative button takes the
		// screenshot.
		dialog.setPositiveButton("回头再说", null);
		dialog.setNegativeButton("立即分享", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same call as the share icon in onClicks; the name argument joins team and
				// number, so team A with number 12 gives A12.
				cutImagesUrl = ScreenUtil.screenShot(FansConfirmActivity.this, relative_fansCon_title,
						selectTeam + numValue,handlers,4369);
			}
		});
		// isActivityAlive is cleared in onPause and set again in onResume, so a dialog whose delay
		// ends while the screen is in the background is not shown.
		if (isActivityAlive) {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityAlive = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isActivityAlive = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isActivityAlive = false;
	}

	private int[] getImagesArray(int id) {
		// Turns an array resource of drawables into resource ids; an entry that is not a resource
		// gives 0.
		TypedArray ar = getResources().obtainTypedArray(id);
		int len = ar.length();
		int[] arr = new int[len];
		for (int i = 0; i < len; i++) {
			arr[i] = ar.getResourceId(i, 0);
		}
		// recycle hands the TypedArray back to the framework, so it must come after the last
		// getResourceId call.
		ar.recycle(); // Important!
		return arr;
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
		// Both checks run on each click, and at most one view can match.
		if (v == iv_fansCon_back) {
			finish();
		}
		if (v == iv_fansCon_share) {
			cutImagesUrl = ScreenUtil.screenShot(FansConfirmActivity.this, relative_fansCon_title,
					selectTeam + numValue,handlers,4369);
		}
	}
}
