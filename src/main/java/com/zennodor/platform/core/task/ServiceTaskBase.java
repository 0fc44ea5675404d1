/*
 * Base for tasks that call a named service. run asks the subclass for request parameters and sends
 * them through the Caller with the service value and the optional HTTP method. It then hands the
 * Response back to the subclass. The caller must be set before run, which
 * TaskController.submitService does.
 */
package com.zennodor.platform.core.task;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.util.L;

import java.util.Map;

/**
 * 服务任务基类
 */
public abstract class ServiceTaskBase implements Runnable {
	/** 调用者 */
	private Caller caller;
	/** 调用的服务 */
	protected Constants.Services service;
	/** 指定的HTTP请求类型 */
	private String httpMethod;

	/**
	 * 构造函数
	 * 
	 * @param service
	 *            调用的服务
	 */
	public ServiceTaskBase(Constants.Services service) {
		this.service = service;
	}

	@Override
	public void run() {
		L.d("ServiceTaskBase.run(%s)", service.getValue());

		Map<String, String> request = buildRequest();

		// A null caller makes this line throw NullPointerException; httpMethod stays null unless
		// setHttpMethod was called.
		Response response = getCaller().call(request, service.getValue(), this.httpMethod);

		onResponse(response);
	}

	protected abstract Map<String, String> buildRequest();

	protected abstract void onResponse(Response response);

	public Caller getCaller() {
		return caller;
	}

	public void setCaller(Caller caller) {
		this.caller = caller;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

}
