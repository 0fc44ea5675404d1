/*
 * build() inflates the sheet and sizes its window to full width at the bottom-left. setCamera,
 * setGallery and setCancle attach handlers through bindItem, and each handler dismisses the dialog
 * before running its listener. show(fadeView) installs a dismiss listener that animates fadeView's
 * alpha back to 1 over 800 ms, so the restore runs on any dismissal, including a back press.
 * build() must run before the other methods.
 */
package com.dalbevia.pubg.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevia.pubg.R;

/**
 * The avatar source sheet at the bottom of the screen: camera, album or cancel. The caller fades a
 * view out while the sheet is open; every way of closing the sheet fades that view back in.
 */
public class PhotoAlertDialog2 {

	private Context context;
	private Dialog dialog;
	private TextView txt_camera;
	private TextView txt_gallery;
	private TextView txt_cancel;

	public PhotoAlertDialog2(Context context) {
		this.context = context;
	}

	public PhotoAlertDialog2 build() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_photo_dialog, null);
		// Setting the minimum width to the screen width makes the content span the whole screen
		// whatever width the dialog theme would otherwise give it.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txt_camera = (TextView) view.findViewById(R.id.photo_camera);
		txt_gallery = (TextView) view.findViewById(R.id.photo_gallery);
		txt_cancel = (TextView) view.findViewById(R.id.photo_cancel);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Zero x and y offsets place the window flush against the left and bottom edges chosen
			// by the gravity.
			lp.x = 0;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		return this;
	}

	/**
	 * 拍照
	 */
	public PhotoAlertDialog2 setCamera(final View.OnClickListener listener, final View fadeView) {
		bindItem(txt_camera, listener);
		return this;
	}

	/**
	 * 从相册选择
	 */
	public PhotoAlertDialog2 setGallery(final View.OnClickListener listener, final View fadeView) {
		bindItem(txt_gallery, listener);
		return this;
	}

	public PhotoAlertDialog2 setCancle(final View fadeView) {
		bindItem(txt_cancel, null);
		return this;
	}

	private void bindItem(TextView item, final View.OnClickListener listener) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * @param fadeView 打开时被淡出的控件，关闭后淡入恢复
	 */
	public void show(final View fadeView) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (fadeView != null) {
					// The animation starts from the view's current alpha, so a view faded only
					// partway returns smoothly; a view already at 1 shows no visible change.
					ObjectAnimator.ofFloat(fadeView, "alpha", fadeView.getAlpha(), 1f).setDuration(800).start();
				}
			}
		});
		dialog.show();
	}
}
