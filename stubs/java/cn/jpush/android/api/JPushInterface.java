/* Stand-in for the JPush push SDK (not served by any registry): push is a service that is not
 * rebuilt here. The device's tags are kept as set; each change is answered on the main thread
 * with gotResult(0, alias, tags). */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Entry to the push service.
 */
public class JPushInterface {

    private static boolean sDebugMode;
    private static boolean sInited;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sInited = true;
        if (sDebugMode) {
            Log.d("JPushInterface", "init");
        }
    }

    /**
     * Replaces the device's tags with the given ones.
     */
    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> kept = Collections.unmodifiableSet(
                tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags));
        sTags = kept;
        if (sDebugMode) {
            Log.d("JPushInterface", "setTags " + kept);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, sAlias, kept);
                }
            });
        }
    }
}
