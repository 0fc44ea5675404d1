/*
 * Service task that turns a Bundle into request parameters and relays the response as a TestEvent.
 * Both buildRequest and onResponse branch on the inherited service field, and only MSG_PROSPECT is
 * handled, so any other service sends an empty request map and posts nothing.
 */
package com.zennodor.platform.u9.task;

import android.os.Bundle;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.u9.event.TestEvent;

import java.util.HashMap;
import java.util.Map;

public class BizTask extends ServiceTaskBase {

	private Bundle data;
	
	public BizTask(Constants.Services service, Bundle data) {
		super(service);
		this.data = data;
	}

	@Override
	protected Map<String, String> buildRequest() {
		Map<String, String> request = new HashMap<String, String>();
		
		switch (service) {
		case MSG_PROSPECT:
			buildGetProspectRequest(request);
			break;

		default:
			break;
		}
		
		return request;
	}

	@Override
	protected void onResponse(Response response) {
		switch (service) {
		case MSG_PROSPECT:
			onGetProspectResponse(response);
			break;

		default:
			break;
		}
	}
	
	
	private void buildGetProspectRequest(Map<String, String> request){
		// Reads the "id" key from the Bundle given to the constructor; if the key is absent, the
		// value put is null.
		request.put("id", data.getString("id"));
	}
	
	private void onGetProspectResponse(Response response){
		RyEvent.post(new TestEvent(response.getError(), response.getErrorMessage()).setData(response.getData()));
	}

}
