/*
 * Event for the registration flow: an EventCode marks registering, requesting an SMS or verifying
 * it. An optional sms string is attached through setSms, which returns this so it can be chained
 * after construction.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public final class RegisterEvent extends EventBase {
    private EventCode eventCode;
    private String sms;

    public RegisterEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
        this.eventCode = eventCode;
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(EventCode eventCode) {
        this.eventCode = eventCode;
    }

    public String getSms() {
        return sms;
    }

    public RegisterEvent setSms(String sms) {
        this.sms = sms;

        return this;
    }

    public enum EventCode {REGISTER, REQUEST_SMS, VERIFY_SMS}
}
