/*
 * Runs one HTTP request on whichever thread executes it and reports the outcome to an optional
 * listener. run builds a fresh HTTP client from ClientFactory and sends the stored url, form data
 * and method. It calls onComplete with the response data only when the error code equals the
 * success code, otherwise onError with the code and message.
 */
package com.zennodor.platform.core.task;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.listener.RequestListener;
import com.zennodor.platform.core.net.Client;
import com.zennodor.platform.core.net.ClientFactory;
import com.zennodor.platform.core.net.NetResponse;

import java.util.Map;

public final class HttpRequestTask implements Runnable {
	private String url;
	private Map<String, String> data;
	private String method;
	private RequestListener listener;

	public HttpRequestTask(String url, Map<String, String> data, String method, RequestListener listener) {
		this.url = url;
		this.data = data;
		this.method = method;
		this.listener = listener;
	}

	@Override
	public void run() {
		Client client = ClientFactory.createClient(Client.ClientTypes.HTTP);

		NetResponse response = client.send(url, data, method);

		// With a null listener the request is still sent, but its result is dropped.
		if (listener != null) {
			if (response.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
				listener.onComplete(response.getData());
			} else {
				listener.onError(response.getErrorCode(), response.getErrorMessage());
			}
		}
	}

}
