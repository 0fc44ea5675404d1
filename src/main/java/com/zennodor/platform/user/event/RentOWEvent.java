/*
 * Event tagged with one of three rent outcomes (credit, code or history), carrying the error code,
 * the message and an output string. The output is given in the constructor rather than by a
 * chained setter, and both it and the event code can be replaced later.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class RentOWEvent extends EventBase {
    private EventCode eventCode;
    private String output;

	public RentOWEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message, String output) {
		super(errorCode, message);
		this.eventCode = eventCode;
		this.output = output;
	}

    public EventCode getEventCode() {
        return eventCode;
    }

    public void setEventCode(EventCode eventCode) {
        this.eventCode = eventCode;
    }

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

    public enum EventCode {RENT_OW_CREDIT, RENT_OW_CODE, RENT_OW_HISTORY}
}
