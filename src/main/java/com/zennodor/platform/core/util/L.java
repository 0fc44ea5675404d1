/*
 * Static logging helper in which every call shares one tag and one debug switch held in static
 * fields, so changing either affects all later calls from any class.
 */
package com.zennodor.platform.core.util;

import android.util.Log;

/**
 * 日志工具
 * 调试日志仅在 writeDebugLogs(true) 后输出，错误日志总是输出
 */
public final class L {
    private static String logTag = "RyPlatform";
    private static boolean writeDebugLogs = false;

    private L() {
    }

    /**
     * 设置日志标签
     */
    public static void setLogTag(String tag) {
        logTag = tag;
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
        if (writeDebugLogs) {
            // Formatting only when args are present lets a message that contains a literal % be
            // logged unchanged.
            if (args.length > 0) {
                message = String.format(message, args);
            }
            Log.d(logTag, String.valueOf(message));
        }
    }

    /**
     * 错误日志
     */
    public static void e(Throwable ex) {
        // The message is the throwable's toString, and the stack trace is written after it.
        Log.e(logTag, String.valueOf(ex), ex);
    }
}
