/*
 * Defines an event on the platform's EventBase that passes the error code and message up to its
 * super constructor. It adds an EventCode, whose only value is REFRESH, and an optional type code
 * that the four-argument constructor sets and the three-argument constructor leaves null.
 */
package com.dalbevia.pubg.net;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class WebEvent extends EventBase {
    private EventCode eventCode;
    private String typeCode;

    public WebEvent.EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(WebEvent.EventCode eventCode) {
        this.eventCode = eventCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public enum EventCode {
        REFRESH
    }

    public WebEvent(WebEvent.EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
        this.eventCode = eventCode;
    }

    public WebEvent(WebEvent.EventCode eventCode, Constants.ErrorCodes errorCode, String message, String typeCode) {
        this(eventCode, errorCode, message);
        this.typeCode = typeCode;
    }
}
