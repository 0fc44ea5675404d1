/* Stand-in for the Baidu auto-update SDK (not served by any registry): its app store service is
 * not rebuilt here, so a check finds no update and reports it done on the main thread. */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Update check through the app store.
 */
public class BDAutoUpdateSDK {

    /**
     * Checks for a newer version; with none found, only onCheckComplete is called.
     */
    public static void asUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheckComplete();
                }
            }
        });
    }
}
