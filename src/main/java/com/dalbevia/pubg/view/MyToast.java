package com.dalbevia.pubg.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A single short toast for the whole app: a new message replaces the one still showing instead of
 * queueing behind it.
 */
public class MyToast {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		// 使用ApplicationContext，避免持有界面
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
