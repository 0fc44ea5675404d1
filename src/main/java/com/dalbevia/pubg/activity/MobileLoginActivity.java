/*
 * Phone-and-password login screen. It validates input, calls the platform user center to log in,
 * and waits for the result as a LoginEvent on the EventBus. A successful login event runs the
 * daily task and closes the screen; any failure shows the error message. The forgot-password link
 * opens ForgetPasswordActivity, and this screen also closes when that one returns "finish".
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.LoginEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.Validation;

import de.greenrobot.event.EventBus;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView person_mobilelogin_back;
	private TextView forgetPwd;
	Button btn;
	ImageView person_mobilelogin_photo;

	EditText phoneNum;
	EditText pwd;

	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilelogin);

		// Registration here is paired with unregister in onDestroy; onEventMainThread is then
		// invoked on the main thread for each posted LoginEvent.
		EventBus.getDefault().register(this);

		initMobileLoginView();
		initToast();
	}

	public void initMobileLoginView() {
		person_mobilelogin_back = (ImageView) findViewById(R.id.person_mobilelogin_back);
		pwd = (EditText) findViewById(R.id.person_mobilelogin_editpw);
		phoneNum = (EditText) findViewById(R.id.person_mobilelogin_editmobile);
		forgetPwd = (TextView) findViewById(R.id.forget_password);
		btn = (Button) findViewById(R.id.person_mobilelogin_framelayout);
		person_mobilelogin_photo = (ImageView) findViewById(R.id.person_mobilelogin_set);
		person_mobilelogin_back.setOnClickListener(this);
		btn.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
	}

	/**
	 * Only a successful event with the LOGIN code acts; other successful codes are ignored, while
	 * any failure, whatever its code, shows the error message.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {

			if (event.getEventCode() == LoginEvent.EventCode.LOGIN) {

				U9Application.getInstance().dailyTask("10", this, "showType");

				// Read from the launching intent with default 0; every case, including default,
				// just finishes, so the value only affects the log line.
				int skip = getIntent().getIntExtra("login_ok_skip_key", 0);
				System.out.println("---skip:" + skip);
				
				switch (skip) {
				case 0:
					finish();
					break;
				case 1:
					finish();

					break;
				case 2:
					finish();

					break;

				case 3:// 商城登入
					finish();
					
					break;
				default:
					finish();

					break;
				}
				
				
			}

		} else {
			showToast(event.getErrorMessage());
		}
		
	}

	/**
	 * The phone field is checked before the clicked id, so every click other than back, including
	 * the forgot-password link, first needs a non-empty phone number that passes
	 * Validation.isPhoneNum.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == person_mobilelogin_back) {
			finish();
		} else if (phoneNum.getText().toString().length() == 0) {
			// there is nothing in the blankBar
			showToast("请填写手机号");
			AnimatorUtils.shakeAnimation(phoneNum);
		} else if (!Validation.isPhoneNum(phoneNum.getText().toString())) {
			showToast("手机号填写有误！");
			AnimatorUtils.shakeAnimation(phoneNum);
		} else {

			switch (v.getId()) {
			case R.id.person_mobilelogin_framelayout:

				if (pwd.getText().toString().length() == 0) {
					showToast("密码不能为空！");
					AnimatorUtils.shakeAnimation(pwd);

				} else if (!Validation.isPassword(pwd.getText().toString())) {
					showToast("请填写6-12位数字和字母组合");
				} else {
					// No result comes back here; success or failure arrives later as a LoginEvent.
					RyPlatform.getInstance().getUserCenter().login(phoneNum.getText().toString(),pwd.getText().toString());
				}
				break;
			case R.id.forget_password:

				Intent intent = new Intent(MobileLoginActivity.this,ForgetPasswordActivity.class);
				intent.putExtra("mobilecode", phoneNum.getText().toString());
				// Request code 1 is what onActivityResult checks before closing this screen.
				startActivityForResult(intent, 1);
				
				

				break;
			}
		}

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 重写onActivityResult()方法，监听返回结果
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the child ends without a result intent, so the extra is read only when
		// present.
		String datas = data != null ? data.getStringExtra("finish") : null;
		if (requestCode == 1 && datas != null) {
			if (datas.equals("finish")) {
				finish();
			}
		}
	}

	/**
	 * Reuses the single Toast from initToast with a freshly inflated custom layout, centered on
	 * screen.
	 */
	public void popupToast() { // 吐司效果

		View toastRoot = LayoutInflater.from(this).inflate(R.layout.view_loginsign_pop, null);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);// 设置显示位置
		toast.setDuration(Toast.LENGTH_SHORT);// 显示时间
		toast.show();
	}

	/**
	 * Must run before onPause or popupToast, since both use this field; it is built on the
	 * application context.
	 */
	public void initToast() {
		toast = new Toast(getApplicationContext()); // 创建一个Toast的实例
	}
	

	@Override
	void leftTextClick(View view) {
		
	}

	@Override
	void rightTextClick() {
		
	}

	@Override
	void onClicks(View v) {
		
	}

	@Override
	void updateUi(Message msg) {
		
	}
	
	@Override
	protected void onPause() {// 提示消失
		super.onPause();
		// Hides a pending custom toast when the screen leaves the foreground.
		toast.cancel();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
