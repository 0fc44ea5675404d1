/*
 * Result event for contact operations, pairing the error code and message with an EventCode that
 * names which operation finished: list, add, edit or delete.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class ContactEvent extends EventBase {
    private EventCode eventCode;

    public ContactEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
        this.eventCode = eventCode;
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    public enum EventCode {
        LIST,
        ADD,
        EDIT,
        DELETE
    }
}
