/*
 * Runs a two-step choice in one container: a chooser fragment first, then a confirm fragment added
 * over it once message 101 hands a FaithBean to the public handler. The int state (0 chooser, 1
 * confirm) decides the jump button's text, what that button does and what the back key does. How
 * the activity leaves depends on the comeType extra. When it is not "first", the choice is saved
 * through updateNameIco and the activity finishes. When it is "first", control goes to
 * MainActivity through jumpToMain.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.fragment.FaithChoosePersonFragment;
import com.dalbevia.pubg.fragment.FaithConfirmFragment;

import java.io.ByteArrayOutputStream;

public class PersonFaithActivity extends BaseActivity{
	private ImageView score_back;
	private TextView tv_faith_activity_title, tv_faith_activity_jump;
	private LinearLayout linear_faith_main;

	private FaithChoosePersonFragment choosePersonFragment;
	private FaithConfirmFragment faithConfirmFragment;
	//忠实介面点击信仰,确定信仰对象的实例.
	private FaithBean faithBeanSelect;

	/**
	 * 0 means only the chooser is showing and 1 means the confirm fragment sits over it;
	 * resetRightText, onBackPressed and the jump button all read it.
	 */
	private int state = 0;
	/**
	 * Overwritten in onCreate by getStringExtra, which gives null when the extra is absent, so
	 * every check calls TextUtils.isEmpty before equals.
	 */
	private String comeType = "";

	/**
	 * Message codes: 101 carries the chosen FaithBean in obj and moves to the confirm step, 102
	 * clears the loading dialog, and 103 saves the choice and leaves for the main screen.
	 */
	public Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 101:
					//确认信仰
					faithBeanSelect = (FaithBean) msg.obj;
					jumpToConfirm();
					break;
				case 102:
					//确认完毕:dismiss对话框
					dismissLoading();
					break;
				case 103:
					//页面跳转.
					if(TextUtils.isEmpty(comeType) || !comeType.equals("first")){
						updateNameIco();
					}
					jumpToMain();
					break;
				case 201:
					Toast.makeText(PersonFaithActivity.this, "提交信仰成功", Toast.LENGTH_SHORT).show();
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_faith);
		comeType = getIntent().getStringExtra("comeType");

		//如果还没有标识,则标识为已经设置.
		String faith = UserDefaltData.getInstance().getStringByKey(Contants.IS_FAITH_SET);
		// The flag is written only when it is still empty, so later visits leave the stored value
		// as it is.
		if(TextUtils.isEmpty(faith)){
			UserDefaltData.getInstance().writeString(Contants.IS_FAITH_SET, "alreadySet");
		}

		initViews();
		initDatas();

	}

	private void initViews(){
		score_back = (ImageView) findViewById(R.id.faith_activity_score_back);
		tv_faith_activity_title = (TextView) findViewById(R.id.tv_faith_activity_title);
		tv_faith_activity_jump = (TextView) findViewById(R.id.tv_faith_activity_jump);
		linear_faith_main = (LinearLayout) findViewById(R.id.linear_faith_main);
	}

	private void initDatas(){
		score_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The dialog stays up until a message 102 reaches the handler.
		showLoading("正在加载");
		tv_faith_activity_jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击跳过完成.有信仰对象的时候点击确定
				if(state == 0){
					// State 0 (skip): if MainActivity is flagged available, finishing returns to
					// it; otherwise jumpToMain starts it.
					if(MainActivity.isActivityAvailable){
						finish();
					}else{
						jumpToMain();
					}
				}else{
					// State 1 (confirm): a non-first entry saves the choice and finishes, while a
					// "first" entry goes to the main screen without calling updateNameIco.
					if(TextUtils.isEmpty(comeType) || !comeType.equals("first")){
						updateNameIco();
						//确定.存储信仰
						finish();
						return;
					}
					jumpToMain();
				}

			}
		});
		//显示忠实列表
		choosePersonFragment = new FaithChoosePersonFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace empties the container, so the chooser is the only fragment in it at start.
		transaction.replace(linear_faith_main.getId(), choosePersonFragment);
		transaction.commit();
		// state is still 0 here, so the button shows the skip text.
		resetRightText();
	}

	private void jumpToConfirm(){
		// One confirm instance is kept and added again on each visit.
		if(faithConfirmFragment == null){
			faithConfirmFragment = new FaithConfirmFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.start_in_from_right,
				R.anim.start_out_from_right);
		// Hiding instead of removing keeps the chooser's state, so backToChoosePerson can simply
		// show it again.
		transaction.hide(choosePersonFragment);

		transaction.add(linear_faith_main.getId(), faithConfirmFragment);
		transaction.commit();
		// Set before resetRightText, which reads it to switch the button to the confirm text.
		state = 1;

		resetRightText();
	}

	private void backToChoosePerson(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The confirm fragment is removed rather than hidden, so jumpToConfirm can add the kept
		// instance again without stacking two copies.
		transaction.remove(faithConfirmFragment);
		transaction.show(choosePersonFragment);
		transaction.commit();
		state = 0;

		resetRightText();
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
	public void onBackPressed() {
		// State 1 steps back to the chooser; state 0 leaves, either by finishing or by jumpToMain
		// on a "first" entry.
		switch (state){
			case 0:
				if(TextUtils.isEmpty(comeType) || !comeType.equals("first")){
					finish();
					return;
				}
				jumpToMain();
				break;
			case 1:
				backToChoosePerson();
				break;
			default:
				break;
		}
	}

	private void resetRightText() {
		switch (state){
			case 0:
				tv_faith_activity_jump.setText("跳过");
				break;
			case 1:
				tv_faith_activity_jump.setText("确认");
				break;
			default:
				break;
		}
	}

	/**
	 * If MainActivity is available, NEW_TASK|CLEAR_TASK clears the whole task and starts it
	 * afresh. Otherwise it is started with the extra personFaith=selectFaith and a slide
	 * animation. This activity finishes in both cases.
	 */
	private void jumpToMain(){
		if(MainActivity.isActivityAvailable){
			//如果主界面是活动着的,那么就清空任务栈,重新拉起主界面
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}else{
			//如果主界面不再栈中,则启动主界面.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("personFaith","selectFaith");
			startActivity(intent);
			this.overridePendingTransition(R.anim.start_in_from_right,
					R.anim.start_out_from_right);
			finish();
		}
	}

	//更新用户名和头像,同时更新到服务器和本地
	private void updateNameIco(){
		// With nothing chosen, for example when the user skipped, nothing is sent or stored.
		if(faithBeanSelect != null){
			RyPlatform.getInstance().getUserCenter().getAccount().getUserId();

			RyPlatform.getInstance().getUserCenter().modifyFaithMember(String.valueOf(faithBeanSelect.getId()));
			UserDefaltData.getInstance().writeString("faithAvatar", faithBeanSelect.getHead());
			//拿头像,转成png字节后上传
			new Thread(new Runnable() {
				@Override
				public void run() {
					System.out.println("");
					// loadImageSync blocks, which is why it runs on its own thread; a null bitmap
					// ends the thread with no upload.
					Bitmap bitmap = U9Application.getInstance().getImageLoader().loadImageSync(faithBeanSelect.getHead());
					if (bitmap == null) {
						return;
					}
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 has no effect on the bytes.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
					byte[] bytes = byteArrayOutputStream.toByteArray();
					RyPlatform.getInstance().getUserCenter().modifyAvatar(bytes,".png");
				}
			}).start();
			U9CySdk.getInstance(this);
			// Passes the chosen bean to U9CySdk right after the uploads are started, without
			// waiting for the avatar thread.
			U9CySdk.refreshLoginInfo(this,faithBeanSelect);
		}

	}

	public FaithBean getFaithBeanSelect() {
		return faithBeanSelect;
	}

	public void setFaithBeanSelect(FaithBean faithBeanSelect) {
		this.faithBeanSelect = faithBeanSelect;
	}
}
