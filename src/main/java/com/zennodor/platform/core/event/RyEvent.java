/*
 * Forwards an event object to the default EventBus for its subscribers.
 */
package com.zennodor.platform.core.event;

import de.greenrobot.event.EventBus;

public final class RyEvent {
    public static void post(Object event){
        EventBus.getDefault().post(event);
    }
}
