/*
 * Collects feedback text and a contact number, checks both, then submits them through
 * U9Application.initApi().submitFacebook. A loading indicator is shown while the request runs.
 * updateUi handles the result messages: success clears both fields, and both success and failure
 * dismiss the loading indicator.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;

public class FaceBookActivity extends BaseActivity {
	
	private TextView btn_submit;
	private EditText et_content;
	private EditText et_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		initViews();
	}
	
	private void initViews() {
		// super.initView() runs before the inherited title views are changed below.
		super.initView();
		left_text.setText(getResources().getString(R.string.title_left2));
		right_text.setVisibility(View.INVISIBLE);
		// 设置右侧紧为空
		right_text.setText("");
		title_middle_framelayout.setVisibility(View.GONE);
		middle_text.setVisibility(View.VISIBLE);
		middle_text.setText(getResources().getString(R.string.facebook_title));
		
		et_content = (EditText) findViewById(R.id.facebook_edit_content);
		et_phone = (EditText) findViewById(R.id.facebook_edit_num);
		btn_submit = (TextView) findViewById(R.id.facebook_submit);
		
		btn_submit.setOnClickListener(this);
	}

	@Override
	void leftTextClick(View view) {
		finish();
	}

	@Override
	void rightTextClick() {
		
	}

	@Override
	void updateUi(Message msg) {
		// Message codes other than these two are ignored here.
		if(msg.what == MessageWhat.FACEBOOK_SUBMIT_SUCCESS){
			toastMsg("提交信息成功");
			et_content.setText("");
			et_phone.setText("");
			dismissLoading();
		}
		else if(msg.what == MessageWhat.FACEBOOK_SUBMIT_FAIL){
			toastMsg("提交信息失败");
			dismissLoading();
		}
	}

	@Override
	void onClicks(View v) {
		if(v == btn_submit){
			submitInfo();
		}
	}

	private void submitInfo() {
		String content = et_content.getText().toString().trim();
		String number = et_phone.getText().toString().trim();
		// The inputs are trimmed first, so whitespace-only entries fail these checks; content is
		// checked before the number.
		if(TextUtils.isEmpty(content)){
			toastMsg("请填写反馈内容");
			return;
		}
		if(TextUtils.isEmpty(number)){
			toastMsg("请填写联系方式");
			return;
		}else{
			showLoading("加载中");
			// The inherited handler is passed so the result can come back as a message to
			// updateUi.
			U9Application.initApi().submitFacebook(content, number,handler);
		}
	}

}
