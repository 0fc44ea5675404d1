/*
 * A Runnable that initializes the user center, passing it the task controller and the configured
 * context, then the mall center, on whichever thread runs it. After both it reports SUCCESS to the
 * listener if that listener is still reachable. The listener is held weakly, so one that has been
 * discarded is not kept alive and is skipped.
 */
package com.zennodor.platform;

import com.zennodor.platform.core.util.L;

import java.lang.ref.WeakReference;

/**
 * 平台异步初始化任务
 * 初始化账号中心（还原保存的会话并刷新用户）与商城中心
 *
 */
public final class InitializeTask implements Runnable
{
    /**
     * 监听器，弱引用持有
     */
    private WeakReference<InitializeListener> listener;

    /**
     * 平台
     */
    private RyPlatform platform;

    public InitializeTask(RyPlatform platform, InitializeListener listener)
    {
        this.platform = platform;

        // With a null listener the field stays null, and run() checks for that.
        if (listener != null)
        {
            this.listener = new WeakReference<InitializeListener>(listener);
        }
    }

    @Override
    public void run()
    {
        L.d("InitializeTask.run()");
        // 还原登录会话，已登录时刷新用户信息
        platform.getUserCenter().init(platform.getTaskController(), platform.getConfig().getContext());
        platform.getMallCenter().init();

        // SUCCESS is reported whenever both inits return; an exception from either one leaves
        // run() before the listener is called.
        InitializeListener l = listener != null ? listener.get() : null;
        if (l != null)
        {
            l.onInitFinished(Constants.ErrorCodes.SUCCESS, "init ok");
        }
    }
}
