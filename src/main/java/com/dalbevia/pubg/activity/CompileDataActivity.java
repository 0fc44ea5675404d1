/*
 * Shows the logged-in account's avatar, nickname and faith team and lets the user change the
 * avatar and nickname, open the faith screen or log out. Changes go through the platform user
 * center, and the screen refreshes only when EventBus delivers the matching result event on the
 * main thread, which is why the activity registers in onCreate and unregisters in onDestroy. An
 * avatar change goes from a dialog to a PicturePicker, then through onActivityResult back into the
 * picker and on to onComplete, which uploads the image as PNG.
 */
package com.dalbevia.pubg.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.core.listener.PickPictureListener;
import com.zennodor.platform.core.util.PicturePicker;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.ModifyUserInfoEvent;
import com.zennodor.platform.user.model.User;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.view.NicknameAlertDialog;
import com.dalbevia.pubg.view.PhotoAlertDialog2;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

public class CompileDataActivity extends BaseActivity implements
		NicknameAlertDialog.OnNicknameCallback, PickPictureListener {

	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	private RoundImageView headIv;
	private TextView nickname;

	private Button btn_quit;
	private RelativeLayout nickname_rl;
	private RelativeLayout head_rl;

	private ImageView backIv;
	private Uri uri;
	/**
	 * Kept in a field because onActivityResult must hand the camera or gallery result back to the
	 * same picker that started it.
	 */
	PicturePicker picturePicker;
	private RelativeLayout personal_relative_faith;
	private TextView tv_personal_faith;
	private ImageView iv_activityPersonCenter_redPoint;
	private TextView tv_activityPerson_Faith_bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before any request can be made, so no ModifyUserInfoEvent or LoginEvent
		// result is missed; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_personalcentre);
		init();
	}

	private void init() {
		headIv = (RoundImageView) findViewById(R.id.personal_headiv);
		nickname = (TextView) findViewById(R.id.personal_nickname);

		btn_quit = (Button) findViewById(R.id.personal_quit);
		nickname_rl = (RelativeLayout) findViewById(R.id.personal_nickname_rl);
		head_rl = (RelativeLayout) findViewById(R.id.personal_head_rl);
		backIv = (ImageView) findViewById(R.id.score_back);
		personal_relative_faith = (RelativeLayout) findViewById(R.id.personal_relative_faith);
		tv_personal_faith = (TextView) findViewById(R.id.tv_personal_faith);
		iv_activityPersonCenter_redPoint = (ImageView) findViewById(R.id.iv_activityPersonCenter_redPoint);
		tv_activityPerson_Faith_bold = (TextView) findViewById(R.id.tv_activityPerson_Faith_bold);
		// The activity itself is the click listener for these five views, and onClicks handles
		// each of their ids.
		head_rl.setOnClickListener(this);
		nickname_rl.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		backIv.setOnClickListener(this);
		personal_relative_faith.setOnClickListener(this);

		// Fills the header from the cached account at once, before any modify event arrives.
		updateHeadIcon();
		updateNickName();

	}

	@Override
	void leftTextClick(View v) {
	}

	@Override
	void rightTextClick() {
	}

	@Override
	void updateUi(Message msg) {
	}

	@Override
	void onClicks(View v) {
		switch (v.getId()) {
		case R.id.score_back:
			onBackPressed();
			break;
		case R.id.personal_head_rl:
			// Fades the quit button out over 800 ms as the photo dialog opens; the same button is
			// also passed to the dialog.
			ObjectAnimator.ofFloat(btn_quit, "alpha", 1f, 0f).setDuration(800)
					.start();
			new PhotoAlertDialog2(this).build()
					.setCamera(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A new picker for each choice, with this activity as both context and
							// PickPictureListener, so the picked image reaches onComplete.
							picturePicker = new PicturePicker(300, 200,
									CompileDataActivity.this,
									CompileDataActivity.this);
							picturePicker.pickFromCamera();
						}
					}, btn_quit)
					.setGallery(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							picturePicker = new PicturePicker(300, 200,
									CompileDataActivity.this,
									CompileDataActivity.this);
							picturePicker.pickFromAlbum();
						}
					}, btn_quit).setCancle(btn_quit).show(btn_quit);

			break;
		case R.id.personal_nickname_rl:
			// The current nickname is passed with the confirm button; the entered name comes back
			// through setNickname.
			new NicknameAlertDialog(this)
					.builder()
					.setTitle("修改昵称")
					.setPositiveButton(
							"确定",
							RyPlatform.getInstance().getUserCenter()
									.getAccount().getNickName())
					.setNegativeButton("取消").show();
			break;
		case R.id.personal_relative_faith:
			Intent intent = new Intent(this,PersonFaithActivity.class);
			startActivity(intent);
			
			break;
		case R.id.personal_quit:
			// Logout runs only after the user confirms, and the screen closes when the LOGOUT
			// event reports success.
			showAlertDialog("提示", "确定要退出当前账号吗？", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RyPlatform.getInstance().getUserCenter()
							.logout(CompileDataActivity.this);
				}
			}, null);
			break;
		}
	}

	/**
	 * 昵称监听接口 的 实现
	 */
	@Override
	public void setNickname(String nickname) {
		// The label changes at once, before the server confirms; on success the MODIFY_NICKNAME
		// event rewrites it through updateNickName, adding the faith prefix, while on failure a
		// toast shows and the typed name stays.
		this.nickname.setText(nickname);
		RyPlatform.getInstance().getUserCenter().modifyNickName(nickname);
	}

	/**
	 * 修改信息时回调
	 *
	 * @param event
	 *            修改操作结果
	 */
	public void onEventMainThread(ModifyUserInfoEvent event) {
		// Only success refreshes; MODIFY_FAITH refreshes both parts because the faith team is
		// shown inside the nickname label.
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
			switch (event.getEventCode()) {
			case MODIFY_AVATAR:
				updateHeadIcon();
				break;
			case MODIFY_NICKNAME:
				updateNickName();
				break;
			case MODIFY_FAITH:
				updateHeadIcon();
				updateNickName();

				break;
			}
		} else {
			showToast(event.getErrorMessage());
		}
	}

	/**
	 * 登出成功后的回调
	 *
	 * @param event
	 *            登出事件
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
			switch (event.getEventCode()) {
			case LOGOUT:
				// A successful logout closes this screen, since it only shows the logged-in
				// account.
				this.finish();
				break;
			}
		} else {
			showToast(event.getErrorMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled results and results with no picker are dropped; every other result is handed
		// to the picker.
		if (resultCode != Activity.RESULT_CANCELED && picturePicker != null) {
			picturePicker.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 图片监听接口 的 实现
	 */
	@Override
	public void onComplete(Bitmap bitmap) {
		Log.e("ComPileDataActivity", "开始上传");
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG ignores the quality value of 100; the whole bitmap is encoded and uploaded with
			// a ".png" extension, and the new avatar appears once MODIFY_AVATAR arrives.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] datas = bos.toByteArray();
			RyPlatform.getInstance().getUserCenter()
					.modifyAvatar(bos.toByteArray(), ".png");
			Log.e("ComPileDataActivity", "结束上传");
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(String errorMessage) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void updateHeadIcon() {
		// An empty avatar URL leaves the current image as it is.
		if (!TextUtils.isEmpty(RyPlatform.getInstance().getUserCenter()
				.getAccount().getAvatar())) {
			U9Application
					.getInstance()
					.getImageLoader()
					.displayImage(
							RyPlatform.getInstance().getUserCenter()
									.getAccount().getAvatar(), headIv);
		}
	}

	private void updateNickName() {
		String name = RyPlatform.getInstance().getUserCenter().getAccount()
				.getNickName();
		User.FaithBean faithBean = RyPlatform.getInstance().getUserCenter()
				.getAccount().getFaithBean();
		// Nothing changes when the nickname is empty. With a faith the label reads team, name, the
		// Chinese enumeration comma, then nickname, e.g. team "A", name "B" and nickname "C" give
		// "AB、C"; without one the red dot shows and the faith title is bold.
		if (!TextUtils.isEmpty(name)) {
			nickname.setText(name);
			if (faithBean != null) {
				nickname.setText(faithBean.getTeam() + faithBean.getName()
						+ "、" + name);
				tv_personal_faith.setText(faithBean.getTeam()
						+ faithBean.getName());
				iv_activityPersonCenter_redPoint
						.setVisibility(View.GONE);
				TextPaint tp = tv_activityPerson_Faith_bold.getPaint();
				tp.setFakeBoldText(false);
			} else {
				tv_personal_faith.setText("");
				iv_activityPersonCenter_redPoint
						.setVisibility(View.VISIBLE);
				TextPaint tp = tv_activityPerson_Faith_bold.getPaint();
				tp.setFakeBoldText(true);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Every skip value, including a missing extra that defaults to 0, ends in finish().
		int skip = getIntent().getIntExtra("login_ok_skip_key", 0);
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
		default:
			finish();
			break;
		}
	}
}
