/*
 * builder() inflates the layout and creates the dialog, so it must run before any other method.
 * addSheetItem only stores items; they are turned into views when show() runs. The window sits at
 * the bottom left, with full width and no offset.
 */
package com.dalbevia.pubg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevia.pubg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen. Each item closes the sheet and
 * calls its listener with the item's index; setCancle adds the cancel button under the items.
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private ScrollView sLayout_content;
	private TextView txt_cancel;
	private List<SheetItem> sheetItemList;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
		// 宽度铺满屏幕
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		sLayout_content = (ScrollView) view.findViewById(R.id.action_sheet_scroll);
		lLayout_content = (LinearLayout) view.findViewById(R.id.action_sheet_content);
		txt_cancel = (TextView) view.findViewById(R.id.action_sheet_cancel);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 显示取消按钮，点击后关闭并回调
	 */
	public ActionSheetDialog setCancle(final View.OnClickListener listener) {
		// The cancel button shows only after this call, and the dialog is closed before the
		// listener runs.
		txt_cancel.setVisibility(View.VISIBLE);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * @param strItem 条目名称
	 * @param color 条目字体颜色，null时为蓝色
	 * @param listener 点击回调
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		// The list is made on first use. Items keep the order they were added in, and that order
		// is the index passed to the listener.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// With no items, nothing is added and the sheet shows only what the layout holds.
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// Each item is 45 dp tall. Example: density 3 gives 135 px, so 8 items need 1080 px. That
		// is more than half of a 1920 px screen (960), so the scroll area is capped at 960 px and
		// scrolls.
		int itemHeight = (int) (45 * density);
		int size = sheetItemList.size();
		// 条目过多时限制高度为屏幕一半，可滚动
		if (size * itemHeight > context.getResources().getDisplayMetrics().heightPixels / 2) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
			params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
			sLayout_content.setLayoutParams(params);
		}
		// Clearing first lets show() be called again without duplicating items; items added after
		// a show appear on the next one.
		lLayout_content.removeAllViews();
		for (int i = 0; i < size; i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);
			// A 1 px divider goes between items but not before the first; dividers are not counted
			// in the height check above.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView.setGravity(Gravity.CENTER);
			// A null color falls back to blue.
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
			textView.setTextColor(Color.parseColor(color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs, so the listener always runs with
					// the sheet already dismissed.
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Each constant holds a color string that setSheetItems passes to Color.parseColor; Blue is
	 * the only one.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
