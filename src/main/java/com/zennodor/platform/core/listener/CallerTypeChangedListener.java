/*
 * Callback that receives the new caller type after a change.
 */
package com.zennodor.platform.core.listener;

import com.zennodor.platform.core.call.Caller;

/**
 * 调用封装类型变化监听
 */
public interface CallerTypeChangedListener {
    void onCallerTypeChanged(Caller.CallerTypes callerType);
}
