package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

/**
 * Outcome of a user information change; eventCode names what was changed.
 */
public class ModifyUserInfoEvent extends EventBase {
    private EventCode eventCode;

    public ModifyUserInfoEvent(EventCode eventCode, Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
        this.eventCode = eventCode;
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    /**
     * Avatar, nick name, gender or favourite player.
     */
    public enum EventCode {MODIFY_AVATAR, MODIFY_NICKNAME, MODIFY_GENDER, MODIFY_FAITH}
}
