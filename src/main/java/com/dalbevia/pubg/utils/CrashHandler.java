/*
 * Logs any uncaught exception with the thread name and the package name, then passes it to
 * whichever default handler was installed before. getInstance lazily makes one shared object, and
 * init must run to install it as the process-wide default and to record the context.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;
import android.util.Log;

/**
 * Class Notes: 未捕获异常的处理：记录日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 设为当前进程的未捕获异常处理
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this object is already the default stops a repeated init from saving
        // itself as the fallback, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + " (app "
                + (context != null ? context.getPackageName() : "") + ")", ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
