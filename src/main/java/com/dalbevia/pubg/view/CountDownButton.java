package com.dalbevia.pubg.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts 60 seconds down on the SMS code button after a code is sent: the button is disabled and
 * shows the seconds left, then it is enabled again with its resend text.
 */
public class CountDownButton {

	private static final long TOTAL = 60 * 1000;
	private static final long INTERVAL = 1000;

	private Context context;
	private Button button;
	private CountDownTimer timer;

	public void init(Context context, Button button) {
		this.context = context;
		this.button = button;
	}

	/**
	 * 开始倒计时；正在计时时重新从60秒开始
	 */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		button.setEnabled(false);
		button.setText(TOTAL / INTERVAL + "秒后重发");
		timer = new CountDownTimer(TOTAL, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 四舍五入到整秒，避免回调略早时少显示一秒
				button.setText((millisUntilFinished + INTERVAL / 2) / INTERVAL + "秒后重发");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText("重新获取");
				timer = null;
			}
		};
		timer.start();
	}
}
