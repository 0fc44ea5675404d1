package com.zennodor.platform.core.listener;

import android.graphics.Bitmap;

/**
 * 图片选取结果监听
 */
public interface PickPictureListener {
    /**
     * 选取完成
     *
     * @param bitmap 选取（并缩放）后的图片
     */
    void onComplete(Bitmap bitmap);

    /**
     * 用户取消
     */
    void onCancel();

    /**
     * 选取失败
     *
     * @param errorMessage 错误消息
     */
    void onError(String errorMessage);
}
