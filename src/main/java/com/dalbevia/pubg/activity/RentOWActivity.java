/*
 * Runs an account-rental screen: a time chooser fragment comes first, and confirm and history
 * fragments are added over it on the back stack. Requests go to the RyPlatform user center.
 * Answers come back as RentOWEvent on the main thread through EventBus, are parsed with Gson and
 * are passed to the fragment for that step. The int state (0 chooser, 1 confirm, 2 history) sets
 * the title and the right-hand button and decides how back works. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.dalbevia.pubg.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.RentOWEvent;
import com.zennodor.platform.user.event.UserInfoChangedEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.RentOWCodeBean;
import com.dalbevia.pubg.bean.RentOWCreditBean;
import com.dalbevia.pubg.fragment.RentOWChooseTimeFragment;
import com.dalbevia.pubg.fragment.RentOWConfirmFragment;
import com.dalbevia.pubg.fragment.RentOWHistoryFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RentOWActivity extends BaseActivity {
	private ImageView iv_rentOW_back;
	private TextView tv_rentOW_middleTitle,tv_rentOW_rightText;
	private LinearLayout linear_rentOw_main;

	/**
	 * 0 chooser, 1 confirm, 2 history; read by setMiddleRightText, onClicks and onBackPressed.
	 */
	private int state = 0;
	private RentOWChooseTimeFragment rentOWChooseTimeFragment;
	private RentOWConfirmFragment rentOWConfirmFragment;
	private RentOWHistoryFragment rentOWHistoryFragment;

	/**
	 * Latest parsed credit answer; it stays null until the first RENT_OW_CREDIT event arrives.
	 */
	private RentOWCreditBean rentOWCreditBean;
	private RentOWCodeBean rentOWCodeBean;
	private List<RentOWCodeBean> rentOWCodeBeanList;

	/**
	 * 201 shows a login loading dialog. 109 adds the confirm fragment and shows loading, which the
	 * RENT_OW_CODE answer or a failure event later dismisses.
	 */
	public Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 201:
					showLoading("正在登录");
					break;
				case 109:
					jumpToConfirmFragment();
					showLoading("正在获取数据");
					break;
				default:break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_ow);
		// Registering comes before initDatas sends the first credit request, so that answer can
		// reach onEventMainThread.
		EventBus.getDefault().register(this);
		initViews();
		initDatas();
	}

	private void initViews() {
		iv_rentOW_back = (ImageView) findViewById(R.id.iv_rentOW_back);
		tv_rentOW_middleTitle = (TextView) findViewById(R.id.tv_rentOW_middleTitle);
		tv_rentOW_rightText = (TextView) findViewById(R.id.tv_rentOW_rightText);
		linear_rentOw_main = (LinearLayout) findViewById(R.id.linear_rentOw_main);
	}

	private void initDatas() {
		tv_rentOW_rightText.setOnClickListener(this);
		iv_rentOW_back.setOnClickListener(this);
		//初始界面
		rentOWChooseTimeFragment = new RentOWChooseTimeFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(linear_rentOw_main.getId(), rentOWChooseTimeFragment);
		transaction.commit();
		setMiddleRightText();
		//获取租赁信息,接口接受信息
		if (RyPlatform.getInstance().getUserCenter().isLogined()) {
			showLoading("正在获取数据");
			RyPlatform.getInstance().getUserCenter().getRentCredit();
		}else{
			showToast("请登录后使用");
		}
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
		if(v == tv_rentOW_rightText){
			//再次判断是否登录,分析左右文字状态
			if (!RyPlatform.getInstance().getUserCenter().isLogined()) {
				showToast("请登录");
			}else{
				// State 0 opens the history page and state 1 opens sharing; in state 2 the button
				// is hidden, so nothing happens.
				switch(state){
					case 0:
						jumpToHistoryFragment();
						break;
					case 1:
						//打开分享
						showShareDialog("http://ow.game-portal.example/201608/1345329.shtml", "星趣守望先锋助手 全网独家免费试玩！", "快来获取免费的守望先锋账号和密码，我要去游戏了，你也来试试吧", "", "999");
						break;
					default:break;
				}
			}

		}
		if (v == iv_rentOW_back){
			onBackPressed();
		}
	}

	private void jumpToHistoryFragment() {
		if(rentOWHistoryFragment == null){
			rentOWHistoryFragment = new RentOWHistoryFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.start_in_from_right,
				R.anim.start_out_from_right);
		transaction.hide(rentOWChooseTimeFragment);
		transaction.add(linear_rentOw_main.getId(), rentOWHistoryFragment);
		// The back-stack entry lets super.onBackPressed in onBackPressed pop the history page and
		// show the chooser again.
		transaction.addToBackStack("历史");
		transaction.commit();
		state = 2;
		setMiddleRightText();
	}

	//设置三个状态下不同的值
	private void setMiddleRightText(){
		// A background resource of 0 clears the share image that state 1 sets, so states 0 and 2
		// show plain text or nothing.
		switch (state){
			case 0:
				tv_rentOW_middleTitle.setText("选择时长");
				tv_rentOW_rightText.setText("租号历史");
				//去掉分享按钮的背景
				tv_rentOW_rightText.setBackgroundResource(0);
				tv_rentOW_rightText.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_rentOW_middleTitle.setText("租号成功");
				//右侧显示分享背景,不显示文字
				tv_rentOW_rightText.setText("");
				tv_rentOW_rightText.setBackgroundResource(R.drawable.bg_personcenter_share);
				tv_rentOW_rightText.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_rentOW_middleTitle.setText("租号历史");
				tv_rentOW_rightText.setText("");
				tv_rentOW_rightText.setBackgroundResource(0);
				//隐藏右侧按钮
				tv_rentOW_rightText.setVisibility(View.GONE);
				break;
			default:break;
		}
	}

	private void jumpToConfirmFragment(){
		if(rentOWConfirmFragment == null){
			rentOWConfirmFragment = new RentOWConfirmFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.start_in_from_right,
				R.anim.start_out_from_right);
		transaction.hide(rentOWChooseTimeFragment);
		transaction.add(linear_rentOw_main.getId(), rentOWConfirmFragment);
		//add的同时,存入回栈,方便再次返回上一个界面
		transaction.addToBackStack("确认");
		transaction.commit();
		// 立即建好确认页的视图,租号码可能在下一帧之前就已返回
		getSupportFragmentManager().executePendingTransactions();
		// State changes only after the fragment is in place, so setMiddleRightText shows the
		// success title and the share button.
		this.state = 1;
		//每次commit的时候更新页面UI,
		setMiddleRightText();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onEventMainThread(UserInfoChangedEvent event) {
		Log.e("UserInfoChangedEvent","租号更改用户信息" + event.getErrorMessage());
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
			//再次请求接口
			if (rentOWChooseTimeFragment != null){
				RyPlatform.getInstance().getUserCenter().getRentCredit();
			}
		} else {
			showToast(event.getErrorMessage());
		}
	}

	public void onEventMainThread(RentOWEvent event) {
		Log.e("RentOwActivity","接受EVENT:" + event.getErrorMessage());
		String jsonString = "";
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
			switch (event.getEventCode()) {
				case RENT_OW_CREDIT:
					try {
						jsonString = event.getOutput();
						Gson gson = new Gson();
						rentOWCreditBean = gson.fromJson(jsonString, RentOWCreditBean.class);
						dismissLoading();
						// A count of 0 means no accounts are left: a warning dialog appears and
						// the flag is 1. Any other count, for example 3, gives flag 0.
						if (rentOWCreditBean.getCount() == 0){
							showAlertDialogWarning();
							//传入flag = 1 通过UI传递到下一层
							rentOWChooseTimeFragment.update(rentOWCreditBean, 1);
						}else{
							//下面更新UI:传入flag = 0
							rentOWChooseTimeFragment.update(rentOWCreditBean, 0);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}

					break;
				case RENT_OW_CODE:
					try {
						// The fresh user info comes back as a UserInfoChangedEvent, which on
						// success sends another credit request.
						RyPlatform.getInstance().getUserCenter().requestUserInfo();
						String codeJson = event.getOutput();
						System.out.println("输出code：" + codeJson);
						Gson gson = new Gson();
						rentOWCodeBean = gson.fromJson(codeJson, RentOWCodeBean.class);
						dismissLoading();
						// Relies on message 109 having added the confirm fragment, whose view
						// executePendingTransactions has already built.
						rentOWConfirmFragment.upDate(rentOWCodeBean);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;
				case RENT_OW_HISTORY:
					try {
						String historyJson = event.getOutput();
						System.out.println("输出历史code：" + historyJson);
						Gson gson = new Gson();
						// The TypeToken keeps the generic List<RentOWCodeBean> type, which Gson
						// needs to build the list items.
						rentOWCodeBeanList = gson.fromJson(historyJson, new TypeToken<List<RentOWCodeBean>>() {
						}.getType());
						dismissLoading();
						rentOWHistoryFragment.update(rentOWCodeBeanList);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;
				default:

					break;
			}
		} else {
			// Any failed event, whatever its code, clears the loading dialog and shows the
			// server's message.
			System.out.println("返回失败");
			dismissLoading();
			showToast(event.getErrorMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dismissLoading();
		// The login state is checked, not resultCode, so any return is treated as logged in or
		// cancelled by that check alone.
		if (RyPlatform.getInstance().getUserCenter().isLogined()){
			//登陆成功,更新UI
			showLoading("正在获取数据");
			RyPlatform.getInstance().getUserCenter().getRentCredit();
		}else{
			//取消登录,让fragment显示登录按钮
			rentOWChooseTimeFragment.update(rentOWCreditBean,0);
		}
	}

	@Override
	public void onBackPressed() {
		// State 0 closes the screen. States 1 and 2 pop the back stack through super and reset to
		// 0. Only leaving the confirm page asks for the credit again.
		switch (state){
			case 0:
				finish();
				break;
			case 1:
				super.onBackPressed();
				this.state = 0;
				setMiddleRightText();
				//更改UI之前先显示加载框
				showLoading("加载数据");
				//回到选择时长界面,重新获取租号信息
				RyPlatform.getInstance().getUserCenter().getRentCredit();
				break;
			case 2:
				super.onBackPressed();
				this.state = 0;
				setMiddleRightText();
				break;
			default:
				break;
		}
	}

	private void showAlertDialogWarning() {
		new AlertDialog.Builder(this)
				.setTitle("详情")
				.setMessage("目前账号已经租借完毕，请过段时间再来租借")
				.setNegativeButton("确定", null)
				.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs once per gesture, on ACTION_DOWN, and the event is still passed to super,
		// so the tap reaches its view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			//获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	// 判断是否需要隐藏,意思是触屏位置如果不是EditText位置,就隐藏输入法
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText counts. Its box is its window position plus its size, so a field
		// at (40,200) of size 300x60 keeps the keyboard for x in 40..340 and y in 200..260, with
		// the bounds themselves excluded.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideSoftInput(IBinder token) {
		// A null token, meaning no view had focus, skips the call to the input manager.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
