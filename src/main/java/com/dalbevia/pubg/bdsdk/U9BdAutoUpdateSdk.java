/*
 * Runs the BDAutoUpdateSDK update check and, once the SDK reports it complete, sends an empty
 * BDSDK_CHECK_UPDATE_COMPELTE message to the caller's Handler.
 */
package com.dalbevia.pubg.bdsdk;

import android.content.Context;
import android.os.Handler;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.dalbevia.pubg.net.MessageWhat;

public class U9BdAutoUpdateSdk {

	//自动检查更新，检查完毕后通知handler

	public static void checkUpdateAction(final Handler handler, Context cxt){
		BDAutoUpdateSDK.asUpdateAction(cxt, new UICheckUpdateCallback() {
			@Override
			public void onCheckComplete() {
				// 检查更新完毕
				handler.sendEmptyMessage(MessageWhat.BDSDK_CHECK_UPDATE_COMPELTE);
			}
		});
	}
}
