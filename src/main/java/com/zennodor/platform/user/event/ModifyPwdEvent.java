/*
 * Event for the password-change flow, tagged with the step that finished: changing the password,
 * requesting an SMS or verifying it. The optional sms string is set by chaining setSms, which
 * returns the same event.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class ModifyPwdEvent extends EventBase {
    private EventCode eventCode;
    private String sms;

    public ModifyPwdEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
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

    public ModifyPwdEvent setSms(String sms) {
        this.sms = sms;

        return this;
    }

    public enum EventCode {MODIFY_PWD, REQUEST_SMS, VERIFY_SMS}
}
