/*
 * Static UI helpers built on BaseApplication's application context, main thread and main handler,
 * plus one shared BitmapUtils image loader created on first use.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.dalbevia.pubg.application.BaseApplication;
import com.lidroid.xutils.BitmapUtils;

/**
 * Class Notes: 界面工具（全局上下文、资源、布局、主线程、图片加载）
 */
public class UIUtils {

    private static BitmapUtils bitmapUtils;

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 加载布局
     */
    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * 在主线程运行：已在主线程则直接运行，否则发到主线程
     */
    public static void runInMainThread(Runnable runnable) {
        // Runs inline when already on the recorded main thread, so the runnable finishes before
        // this returns; otherwise it runs later through the main handler.
        if (Thread.currentThread() == BaseApplication.getMainThread()) {
            runnable.run();
        } else {
            Handler handler = BaseApplication.getMainHandler();
            handler.post(runnable);
        }
    }

    /**
     * dip 转 px
     */
    public static int dip2px(int dip) {
        // Example: 16 dip at density 3 gives 48 + 0.5, which is cast to 48 px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 全局共用的图片加载
     */
    public static BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(getContext());
        }
        return bitmapUtils;
    }
}
