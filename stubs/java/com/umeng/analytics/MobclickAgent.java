/* Stand-in for the Umeng analytics SDK (not served by any registry): no statistics are sent;
 * the settings are kept and page events ignored. */
package com.umeng.analytics;

import android.content.Context;

/**
 * Usage statistics of the app.
 */
public class MobclickAgent {

    private static boolean sCatchUncaughtExceptions;
    private static EScenarioType sScenarioType = EScenarioType.E_UM_NORMAL;

    /**
     * Kinds of app the statistics are gathered for.
     */
    public enum EScenarioType {
        E_UM_NORMAL, E_DUM_NORMAL
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    /**
     * End of a page visit; there is nothing to record it to.
     */
    public static void onPause(Context context) {
    }
}
