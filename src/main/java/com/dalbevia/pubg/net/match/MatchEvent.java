/*
 * Event posted after a match-area request, naming which list it concerns, the result code and
 * message, and the list or module key it refers to.
 */
package com.dalbevia.pubg.net.match;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public final class MatchEvent extends EventBase {
	public static enum EventCode {
		MATCH, // 赛事
		REPLAY, // 录像
		PERSONAL_LIVE, // 达人直播
		TYPE // 赛事列表
	};

	public EventCode getEventCode() {
		return eventCode;
	}

	public void setEventCode(EventCode eventCode) {
		this.eventCode = eventCode;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	private EventCode eventCode;
	private String typeCode;

	/**
	 * typeCode carries the request's k or module value; the three-argument constructor leaves it
	 * null.
	 */
	public MatchEvent(EventCode code, Constants.ErrorCodes errorCode,
			String errorMessage, String typeCode) {
		this(code, errorCode, errorMessage);
		this.typeCode = typeCode;
	}

	public MatchEvent(EventCode code, Constants.ErrorCodes errorCode, String errorMessage) {
		super(errorCode, errorMessage);
		this.eventCode = code;
	}

}
