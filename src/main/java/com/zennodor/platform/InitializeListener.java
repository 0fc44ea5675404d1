package com.zennodor.platform;

/**
 * 平台初始化监听器
 *
 */
public interface InitializeListener
{
    /**
     * 初始化完成回调
     *
     * @param errorCode 错误码
     * @param extraMsg  初始化异常信息
     */
    void onInitFinished(Constants.ErrorCodes errorCode, String extraMsg);
}
