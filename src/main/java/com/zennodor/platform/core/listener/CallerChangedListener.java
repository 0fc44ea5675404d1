/*
 * Callback that receives a Caller instance after a caller change.
 */
package com.zennodor.platform.core.listener;

import com.zennodor.platform.core.call.Caller;

/**
 * 调用封装实例变化监听
 */
public interface CallerChangedListener {
    void onCallerChanged(Caller caller);
}
