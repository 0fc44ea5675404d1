/*
 * Event carrying an error code, a message and an untyped payload; setData returns this so it
 * chains onto the constructor.
 */
package com.zennodor.platform.u9.event;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.event.EventBase;

public class TestEvent extends EventBase{
	private Object data;

	public TestEvent(Constants.ErrorCodes errorCode, String message) {
		super(errorCode, message);
	}
	
	public Object getData() {
		return data;
	}
	
	public TestEvent setData(Object data){
		this.data = data;
		
		return this;
	}

}
