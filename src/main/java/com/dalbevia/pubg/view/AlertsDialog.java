/*
 * Wraps a plain Dialog around an inflated layout. builder() inflates the views and creates the
 * Dialog, and the chained setters fill in and reveal the title, message and buttons. show() then
 * decides whether the divider between the buttons appears before it displays the dialog. builder()
 * must run before any setter or show(), because they all use the views and dialog it assigns.
 */
package com.dalbevia.pubg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalbevia.pubg.R;

/**
 * A confirm dialog with a title, a message and up to two buttons; a button closes the dialog and
 * then runs its listener (which may be null). Build it with builder() and the chained setters.
 */
public class AlertsDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private TextView btn_neg;
	private TextView btn_pos;
	private View btn_line;

	public AlertsDialog(Context context) {
		this.context = context;
	}

	public AlertsDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alerts_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.alerts_title);
		txt_msg = (TextView) view.findViewById(R.id.alerts_msg);
		btn_neg = (TextView) view.findViewById(R.id.alerts_btn_neg);
		btn_pos = (TextView) view.findViewById(R.id.alerts_btn_pos);
		btn_line = view.findViewById(R.id.alerts_btn_line);

		dialog = new Dialog(context);
		// The no-title feature is requested before setContentView, because Android rejects window
		// features once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background lets the layout's own background show in place of
			// the default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return this;
	}

	public AlertsDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AlertsDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	public AlertsDialog setPositiveButton(String text, final View.OnClickListener listener) {
		bindButton(btn_pos, text, listener);
		return this;
	}

	public AlertsDialog setNegativeButton(String text, final View.OnClickListener listener) {
		bindButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * Both buttons share this path. It makes the button visible, which is how show() later tells
	 * which buttons were set. It also wraps the listener so the dialog is dismissed first and the
	 * listener runs only if it is non-null.
	 */
	private void bindButton(TextView button, String text, final View.OnClickListener listener) {
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void show() {
		// 两个按钮都有时才显示中间的分隔线
		btn_line.setVisibility(btn_pos.getVisibility() == View.VISIBLE
				&& btn_neg.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		dialog.show();
	}
}
