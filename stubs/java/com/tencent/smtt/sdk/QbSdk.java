/* Stand-in for the Tencent X5 web view SDK (not served by any registry): there is no X5 core to
 * load here; the web views hand on to android.webkit, which is always ready, so the core reports
 * itself initialised and preInit tells its callback so on the main thread. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Start-up of the X5 core.
 */
public class QbSdk {

    private static volatile boolean sCoreInited = true;

    /**
     * Whether the core is loaded: the system web view stands in for it, so always true.
     */
    public static boolean isTbsCoreInited() {
        return sCoreInited;
    }

    /**
     * Prepares the core and reports to the callback on the main thread: core first, then view.
     */
    public static void preInit(Context context, final PreInitCallback callback) {
        sCoreInited = true;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(true);
            }
        });
    }

    /**
     * Told when the core and the web view are ready.
     */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
