/*
 * Keeps a static stack of activities so the app can close them all at once. addActivity pushes
 * one, finishActivity removes and finishes one, and AppExit finishes whatever is left, newest
 * first, then empties the stack.
 */
package com.dalbevia.pubg.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Class Notes: Activity 栈管理，退出应用时关闭全部界面
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈并结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal comes first, so the activity leaves the stack even when it is already
            // finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：结束栈中所有Activity
     */
    public void AppExit(Context context) {
        // Walks from the top down, so the most recently added activity is finished first.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
