/*
 * Shows a score and a comment passed in as intent extras, with back and share buttons. Sharing
 * takes a screenshot of the main layout through ScreenUtil, passing this handler and code 4369,
 * and keeps the path that comes back. The handler's case for 4369 opens the share dialog with that
 * saved image.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.ScreenUtil;

public class S6ResultActivity extends BaseActivity{
	private ImageView iv_s6Result_share, iv_s6Result_back;
	private TextView tv_s6Result_score, tv_s6Result_comments;
	private RelativeLayout relative_s6Reslut_main;

	/**
	 * From S6ScoreActivity; the screenshot is named judger_score.
	 */
	private String score, judger;
	/**
	 * Set from screenShot's return value and read by the handler when 4369 is handled.
	 */
	private String cutImagesUrl;

	private Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 4369:
					//在这里显示分享框
					 showShareDialog("http://www.game-portal.example/gamelive/", "S6战队打分", "满分100！你给S6中国参赛战队的表现打几分?", cutImagesUrl, "999", "local");
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s6_result);
		initViews();
		initDatas();
	}

	private void initViews() {
		tv_s6Result_score = (TextView) findViewById(R.id.tv_s6Result_score);
		tv_s6Result_comments = (TextView) findViewById(R.id.tv_s6Result_comments);
		iv_s6Result_back = (ImageView) findViewById(R.id.iv_s6Result_back);
		iv_s6Result_share = (ImageView) findViewById(R.id.iv_s6Result_share);
		relative_s6Reslut_main = (RelativeLayout) findViewById(R.id.relative_s6Reslut_main);
	}
	private void initDatas() {
		score = getIntent().getStringExtra("score");
		judger = getIntent().getStringExtra("judger");
		tv_s6Result_score.setText(score);
		tv_s6Result_comments.setText(getIntent().getStringExtra("comments"));
		iv_s6Result_back.setOnClickListener(this);
		iv_s6Result_share.setOnClickListener(this);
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
		if(v == iv_s6Result_back){
			finish();
		}else if(v == iv_s6Result_share){
			//截屏,发handler
			cutImagesUrl = ScreenUtil.screenShot(this, relative_s6Reslut_main, judger+"_"+score,handlers, 4369);
		}
	}
}
