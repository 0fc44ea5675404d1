/*
 * Extends the Cyan post-comment screen, which U9CySdk registers as the SDK's login activity. When
 * the send button is tapped, it reads the topic data from the Intent extras. Dota topics are
 * posted through NewsCenter, and the result comes back as an EventBus NewsEvent; other topics go
 * through U9CySdk.chanYanSubmitComment, which replies on the handler. On success both paths run
 * the daily task and close the screen; on failure they show a toast and turn the button back on.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dalbevia.pubg.cysdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zennodor.platform.Constants;
import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.net.news.NewsEvent;
import com.dalbevia.pubg.utils.L;

import de.greenrobot.event.EventBus;

public class U9CyanPostCommentActivity extends CyanPostCommentActivity {

	private String commentType;
	private EditText editview;

	private NewsCenter newsCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		newsCenter = NetPlatform.getInstance().getNewsCenter();

		// Looked up after super.onCreate, because the parent sets up the layout that owns the
		// EDIT_VIEW id.
		editview = (EditText) findViewById(CyanPostCommentActivity.EDIT_VIEW);

		initTopView();

	}

	private void initTopView() {

		checkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String txt = editview.getText().toString();
				Bundle replaceBundle = new Bundle();
				// Text that is empty or only whitespace shows a prompt and sends nothing, and the
				// button stays clickable.
				if (txt == null || txt.trim().equals("")) {

					showToast("请输入评论内容吧");
				} else {
					
					// Blocks double submits; both paths turn it back on when the post fails.
					checkBtn.setClickable(false);

					// A missing topicId extra becomes 0.
					final long topicId = getIntent().getLongExtra("topicId", 0);
					String source_id = getIntent().getStringExtra("topic_source_id");
					final String topicUrl = getIntent().getStringExtra("topic_url");
					final String topicTitle = getIntent().getStringExtra("topic_title");
					final Boolean isDota = getIntent().getBooleanExtra("isDota", false);
					commentType = getIntent().getStringExtra("commentType");

					if (isDota) {
						Log.e("CyPostActvity:", "source_id:" + source_id + "topicTitle:" + topicTitle
								+ "topicUrl" + topicUrl);
						newsCenter.submitComment(source_id, topicTitle, topicUrl, txt);

					} else {
						// Posts as a top-level comment: reply id 0, no attachment and a score of
						// 0.
						U9CySdk.getInstance(U9CyanPostCommentActivity.this).chanYanSubmitComment(
								handlers, topicId, txt, 0, "", 0);
					}

				}
			}
		});

	}

	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only this path hides the keyboard; the EventBus success path finishes without doing
			// so.
			case MessageWhat.CYSDK_COMMENT_SUCESS:
				U9Application.getInstance().dailyTask(commentType, U9CyanPostCommentActivity.this);
				hiddenSoft();
				finish();
				break;
			case MessageWhat.CYSDK_COMMENT_FAILED:
				showToast("评论失败");
				checkBtn.setClickable(true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * EventBus calls this on the main thread, so the toast and finish are safe to run here.
	 */
	public void onEventMainThread(NewsEvent event) {

		L.d("NewsEvent ErrorMsg %s", event.getErrorMessage());

		switch (event.getEventCode()) {
		case SUBMIT_COMMENT:
			// Any other error code counts as a failure and shows the server's error message.
			if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
				U9Application.getInstance().dailyTask(commentType, this);
				finish();
			} else {
				showToast(event.getErrorMessage());
				checkBtn.setClickable(true);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(U9CyanPostCommentActivity.this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	// 判断软键盘打开，并关闭
	private void hiddenSoft() {

		// 隐藏软键盘
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// If the input method is not active, there is nothing to hide and the call is skipped.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(editview.getWindowToken(), 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
