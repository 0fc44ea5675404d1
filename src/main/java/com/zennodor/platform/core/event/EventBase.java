/*
 * Base for platform events that carry an outcome: an error code and a message, both set once by
 * the subclass constructor and only read afterwards, since there are no setters.
 */
package com.zennodor.platform.core.event;

import com.zennodor.platform.Constants;

/**
 * 事件基类，携带错误码与错误消息
 */
public abstract class EventBase {
    private Constants.ErrorCodes errorCode;
    private String errorMessage;

    public EventBase(Constants.ErrorCodes errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Constants.ErrorCodes getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
