/*
 * Event reporting a login or logout outcome; UserCenter posts it with SUCCESS when already logged
 * in, and the event code can be changed after creation through its setter.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public final class LoginEvent extends EventBase {
    private EventCode eventCode;

    public EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(EventCode eventCode) {
        this.eventCode = eventCode;
    }

    public LoginEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
        this.eventCode = eventCode;
    }

    public enum EventCode {LOGIN, LOGOUT}
}
