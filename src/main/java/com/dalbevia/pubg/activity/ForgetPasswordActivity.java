/*
 * Second step of password recovery: takes the phone number from the Intent, requests an SMS code
 * for it at once, and lets the user request another code or submit one. The activity stays
 * registered on the default EventBus while it lives. The verify result comes back as a
 * ModifyPwdEvent on the main thread, and a successful VERIFY_SMS result opens SetNewPwActivity
 * with request code 11. When that screen returns the extra finish with the value finish, this
 * screen passes the same extra back with result code 1 and closes.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.ModifyPwdEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.Validation;
import com.dalbevia.pubg.view.CountDownButton;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends BaseActivity {
	ImageView forget_password_iv;//返回
	Button forget_password_fl;//下一步
	TextView forget_password_mobilecode;//手机号
	private Button forget_password_flyanzheng;//验证码
	private EditText Captcha;//验证码文本
	private String stringmobilecode;
	private CountDownButton downButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the bus holds this activity only while
		// it exists.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_forgetpassword);
		initForgetPasswordView();
	}

	//初始化（注册view）
	public void initForgetPasswordView() {
		forget_password_iv = (ImageView) findViewById(R.id.forget_password_iv);//返回
		forget_password_flyanzheng = (Button) findViewById(R.id.forget_password_flyanzheng);//验证码
		forget_password_fl = (Button) findViewById(R.id.forget_password_fl);//下一步
		forget_password_mobilecode = (TextView) findViewById(R.id.forget_password_mobilecode);//手机号
		Captcha = (EditText) findViewById(R.id.forget_password_edityanzheng);//验证码文本
		// The countdown starts with each SMS request: once as the screen opens, and again on each
		// tap of the code button.
		downButton = new CountDownButton();
		downButton.init(this,forget_password_flyanzheng);
		//点击调接口
		forget_password_iv.setOnClickListener(this);
		forget_password_flyanzheng.setOnClickListener(this);
		forget_password_fl.setOnClickListener(this);
		//设置手机号
		setMobileCode();
	}
	//验证码校验结果回调
	public void onEventMainThread(ModifyPwdEvent event) {
		// A failure for any event code shows its message; success for an event code other than
		// VERIFY_SMS does nothing here.
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
			if (event.getEventCode() == ModifyPwdEvent.EventCode.VERIFY_SMS) {
				//下一步
				Intent intent=new Intent(ForgetPasswordActivity.this, SetNewPwActivity.class);
				// getText returns a CharSequence, so the extra is stored through the CharSequence
				// overload rather than as a String.
				intent.putExtra("setmobilecode", forget_password_mobilecode.getText());
				startActivityForResult(intent, 11);
				}
	    } else {
	    	showToast(event.getErrorMessage());
	        }
	      }
	//完成设置新密码后关闭本页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the next screen ends without a result Intent, so the extra is read
		// only when one exists.
		String datas = data != null ? data.getStringExtra("finish") : null;
		if(requestCode == 11&&datas!= null&&datas.equals("finish")){
			Intent result = new Intent();
			result.putExtra("finish", "finish");
			setResult(1, result);
			finish();
		}
	}

	public void setMobileCode() {
		// A missing mobilecode extra makes the toString calls below throw, and the catch only
		// prints it; the countdown has already started by then.
		stringmobilecode = getIntent().getStringExtra("mobilecode");
		forget_password_mobilecode.setText(stringmobilecode); 
		//开启倒计时并调接口
		downButton.start();
		try {
			RyPlatform.getInstance().getUserCenter().requestModifyPwdSms(stringmobilecode.toString(),stringmobilecode.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		//返回
		if (v == forget_password_iv) {
			finish();
		}
		//验证码（重新调接口开启倒计时）
		if (v == forget_password_flyanzheng) {
			try {
				RyPlatform.getInstance().getUserCenter().requestModifyPwdSms(stringmobilecode,stringmobilecode);
				downButton.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//下一步（校验验证码，判断验证码是否为空）
		if (v == forget_password_fl) {
			// Empty input and input rejected by Validation.isCaptcha both shake the field; only a
			// passing code goes to verifyModifyPwdSms, whose result arrives in onEventMainThread.
			if (Captcha.getText().toString().length()==0) {
				showToast("请填写验证码！");
				AnimatorUtils.shakeAnimation(Captcha);
			}
			else
			if (!Validation.isCaptcha(Captcha.getText().toString())) {
				showToast("请输入正确的验证码！");
				AnimatorUtils.shakeAnimation(Captcha);
				
			
			}else {
				//下一步
				try {
					RyPlatform.getInstance().getUserCenter().verifyModifyPwdSms(Captcha.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
