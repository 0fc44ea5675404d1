/* Stand-in for the Umeng common SDK (not served by any registry): analytics are a service that is
 * not rebuilt here, so set-up only keeps what it is given. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Set-up of the Umeng SDKs.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;
    private static String sAppKey;
    private static String sChannel;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        if (sLogEnabled) {
            Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
