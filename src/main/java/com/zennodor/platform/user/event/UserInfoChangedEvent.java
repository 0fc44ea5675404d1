/*
 * Event carrying only an error code and message, signalling that user information changed.
 */
package com.zennodor.platform.user.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class UserInfoChangedEvent extends EventBase {
    public UserInfoChangedEvent(Constants.ErrorCodes errorCode, String message) {
        super(errorCode, message);
    }
}
