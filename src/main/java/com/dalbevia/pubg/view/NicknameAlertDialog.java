/*
 * builder() inflates the layout and creates a Dialog. setTitle, setPositiveButton and
 * setNegativeButton then fill in the title, prefill the edit field and wire up the buttons, and
 * show() displays the dialog. builder() must run first, since every other method uses the views
 * and dialog it sets. The new name reaches the caller only through the context's
 * OnNicknameCallback, never as a return value.
 */
package com.dalbevia.pubg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevia.pubg.R;

/**
 * The nickname dialog: an edit field filled with the current nickname. The positive button hands
 * the new nickname to the context, which must implement OnNicknameCallback.
 */
public class NicknameAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private EditText edit_nickname;
	private TextView btn_pos;
	private TextView btn_neg;

	public NicknameAlertDialog(Context context) {
		this.context = context;
	}

	public NicknameAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_nickname_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.nickname_title);
		edit_nickname = (EditText) view.findViewById(R.id.nickname_edit);
		btn_pos = (TextView) view.findViewById(R.id.nickname_btn_pos);
		btn_neg = (TextView) view.findViewById(R.id.nickname_btn_neg);

		dialog = new Dialog(context);
		// The window feature is requested before setContentView, because Android rejects features
		// once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return this;
	}

	public NicknameAlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	/**
	 * @param text 按钮文字
	 * @param nickname 当前昵称，填入输入框
	 */
	public NicknameAlertDialog setPositiveButton(String text, String nickname) {
		btn_pos.setText(text);
		if (nickname != null) {
			edit_nickname.setText(nickname);
			// The cursor is placed at the end of the prefilled name, so typing appends to it.
			edit_nickname.setSelection(edit_nickname.getText().length());
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read and trimmed before the dialog is dismissed. A name made only of
				// spaces becomes empty and is dropped. If the context does not implement
				// OnNicknameCallback, the name is also dropped without notice.
				String newName = edit_nickname.getText().toString().trim();
				dialog.dismiss();
				if (newName.length() > 0 && context instanceof OnNicknameCallback) {
					((OnNicknameCallback) context).setNickname(newName);
				}
			}
		});
		return this;
	}

	public NicknameAlertDialog setNegativeButton(String text) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * 昵称修改回调
	 */
	public interface OnNicknameCallback {
		void setNickname(String nickname);
	}
}
