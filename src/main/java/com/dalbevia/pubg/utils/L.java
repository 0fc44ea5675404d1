/*
 * Logging wrapper with one settable tag. Debug messages are dropped until writeDebugLogs(true),
 * while errors always go to Log.e with their stack trace.
 */
package com.dalbevia.pubg.utils;

import android.util.Log;

/**
 * Class Notes: 日志工具，调试日志仅在 writeDebugLogs(true) 后输出，错误日志总是输出
 */
public final class L {

    private static String tag = "U9";
    private static boolean writeDebugLogs = false;

    private L() {
    }

    public static void setLogTag(String logTag) {
        if (logTag != null && !logTag.isEmpty()) {
            tag = logTag;
        }
    }

    /**
     * 是否输出调试日志
     */
    public static void writeDebugLogs(boolean write) {
        writeDebugLogs = write;
    }

    /**
     * 调试日志，有参数时按 String.format 格式化
     */
    public static void d(String message, Object... args) {
        if (!writeDebugLogs) {
            return;
        }
        // Formatting happens only when arguments are passed, so a message containing % with no
        // arguments is logged as written. A bad format combined with arguments throws.
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        Log.d(tag, message);
    }

    public static void e(Throwable ex) {
        Log.e(tag, String.valueOf(ex), ex);
    }
}
