package com.dalbevia.pubg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevia.pubg.R;

/**
 * The loading dialog: a spinner with a message in the middle of the screen. Only one is shown at a
 * time; hideProgress closes it.
 */
public class CustomProgress extends Dialog {

	private static CustomProgress dialog;

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 显示加载框
	 *
	 * @param context 上下文
	 * @param message 提示文字
	 * @param cancelable 是否可按返回键取消
	 * @param cancelListener 取消时回调，可为null
	 */
	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		hideProgress();
		dialog = new CustomProgress(context, R.style.laodingdialog);
		dialog.setTitle("");
		dialog.setContentView(R.layout.view_custom_progress);
		TextView txt = (TextView) dialog.findViewById(R.id.custom_progress_message);
		if (TextUtils.isEmpty(message)) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		if (dialog.getWindow() != null) {
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// 背景变暗
			lp.dimAmount = 0.2f;
			dialog.getWindow().setAttributes(lp);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载框
	 */
	public static void hideProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
