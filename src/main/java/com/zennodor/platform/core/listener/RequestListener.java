package com.zennodor.platform.core.listener;

import com.zennodor.platform.Constants;

/**
 * 网络请求结果监听
 */
public interface RequestListener {
    /**
     * 请求成功
     *
     * @param data 响应数据
     */
    void onComplete(String data);

    /**
     * 请求失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    void onError(Constants.ErrorCodes errorCode, String errorMessage);
}
