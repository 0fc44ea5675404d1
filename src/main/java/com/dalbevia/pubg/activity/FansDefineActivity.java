/*
 * Lets the user pick a team from a wheel dialog and type a name, shows the server's current count,
 * and opens FansConfirmActivity with the choice. initDatas wires the clicks, fills the wheel from
 * the fans_team array and starts getCounts. The wheel callback records the team, its index and
 * isSelected, which onClicks checks before passing team, index, count and name on and closing this
 * screen. dispatchTouchEvent hides the keyboard when a touch starts outside the focused EditText.
 */
package com.dalbevia.pubg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.wx.wheelview.widget.WheelViewDialog;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

import org.json.JSONObject;

public class FansDefineActivity extends BaseActivity{
	private String selectTeam,numValue;
	/**
	 * Index of the chosen entry in fansTeam; FansConfirmActivity uses it to pick the team icon and
	 * seal.
	 */
	private int currentPosition;
	private String[] fansTeam;
	private WheelViewDialog dialog;
	/**
	 * Set only by the wheel callback; confirm is refused until a team has been chosen.
	 */
	private boolean isSelected = false;
	private ImageView iv_activityfans_back;
	private EditText et_fans_name;
	private TextView tv_fans_chooseTeam,tv_fans_nums,tv_fans_confirm;
	private RelativeLayout relative_fans_chooseTeam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_define);
		initViews();
		initDatas();
	}

	private void initViews() {
		iv_activityfans_back  = (ImageView) findViewById(R.id.iv_activityfans_back);
		relative_fans_chooseTeam = (RelativeLayout) findViewById(R.id.relative_fans_chooseTeam);
		tv_fans_chooseTeam = (TextView) findViewById(R.id.tv_fans_chooseTeam);
		et_fans_name = (EditText) findViewById(R.id.et_fans_name);
		tv_fans_nums = (TextView) findViewById(R.id.tv_fans_nums);
		tv_fans_confirm = (TextView) findViewById(R.id.tv_fans_confirm);

	}

	private void initDatas() {
		iv_activityfans_back.setOnClickListener(this);
		relative_fans_chooseTeam.setOnClickListener(this);
		tv_fans_confirm.setOnClickListener(this);
		fansTeam = getResources().getStringArray(R.array.fans_team);
		dialog = new WheelViewDialog(this);
		dialog.setTitle("战队选择").setItems(fansTeam)
		.setButtonText("确定").setCount(5).setLoop(false);
		dialog.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {

			@Override
			public void onItemClick(int index, String item) {
				Log.d("UploadRecordActivity","选择了："+index+"名称："+item);
				tv_fans_chooseTeam.setText(item);
				selectTeam = item;
				currentPosition = index;
				isSelected = true;
			}
		});

		// The indicator is removed by updateUis on success or by the failure branches of
		// getCounts.
		showLoading("正在获取数据");
		getCounts();

	}

	private void updateUis() {
		tv_fans_nums.setText(numValue);
		dismissLoading();
	}

	private void getCounts() {
		RequestParams params = new RequestParams();
		// Sends no parameters; for error_code 0 or 10000, the reply's output is kept as numValue
		// and shown.
		AsyncHttpUtil.get("http://api.gamesite.example/Fans/getTakeNum", params, new JsonHttpResponseHandler(){
			@Override
			public URI getRequestURI() {
				return super.getRequestURI();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int errCode = response.getInt("error_code");
					if (errCode==0||errCode==10000) {
						String count = response.getString("output");
						numValue = count;
						updateUis();
					} else {
						dismissLoading();
						showToast("获取数据失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("解析失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dismissLoading();
				// errorResponse can be null, and string concatenation then writes null into the
				// toast text.
				Toast.makeText(FansDefineActivity.this, "获取数据失败："+errorResponse, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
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
		if (v==iv_activityfans_back) {
			finish();
		}
		if (v == tv_fans_confirm) {
			String name = et_fans_name.getText().toString();
			// Only names of one to five characters pass: an empty name fails isEmpty, and six or
			// more fails the length check. With a team chosen, abc opens the confirm screen and
			// abcdef shows the too-long toast.
			if (isSelected&&!TextUtils.isEmpty(name)&&name.length()<6) {
				Intent intent = new Intent(this,FansConfirmActivity.class);
				intent.putExtra("team", selectTeam);
				intent.putExtra("position", currentPosition);
				intent.putExtra("numValue", numValue);
				intent.putExtra("name", name);
				startActivity(intent);
				// Finishing here means that going back from the certificate does not return to
				// this form.
				finish();
			}else if (!isSelected) {
				showToast("请选择战队");
			}else if (name.length()>=6) {
				showToast("名字太长啦~");
			}else {
				// Reached only when a team is chosen and the name is empty.
				showToast("有问题啦,重新输入~");
			}
		}
		if (v == relative_fans_chooseTeam) {
			dialog.show();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked, and the event always goes on to super so views
		// still receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * rectangle; any other focused view, or none, gives false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean bool = false;
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			// Left and top come from the view's position in the window, and right and bottom add
			// its size; for example, left 20 with width 300 gives right 320.
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击在EditText内，不隐藏键盘
				bool = false;
			} else {
				bool = true;
			}
		}
		return bool;
	}
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
