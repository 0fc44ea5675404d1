/*
 * Builds the request parameters and handles the replies for the account services: login, logout,
 * session check, registration, sending and verifying SMS codes, and password change. buildRequest
 * and onResponse each switch on the same service value, so each service pairs one builder with one
 * handler. Inputs come from the caller's Bundle and from the UserPlatform's current user and
 * session. Handlers write results back into that platform and local storage, then post an event
 * carrying the response's error code and message. The SMS steps depend on order: sending records
 * the SMS type on the user, verifying stores the accepted code, and registration or password
 * change can then reuse that stored code.
 */
package com.zennodor.platform.user.task;

import android.os.Bundle;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.core.util.Utils;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.ModifyPwdEvent;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.platform.UserPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthTask extends ServiceTaskBase
{
	/**
	 * Shared state holder: builders read the current user and session from it, and handlers
	 * replace or update them.
	 */
	private UserPlatform userPlatform;
	/**
	 * Caller-supplied inputs, read twice: once to build the request and again when handling the
	 * reply (for example passwd after a successful login).
	 */
	private Bundle data;

	/**
	 * 构造函数
	 * 
	 * @param service
	 *            请求的服务
	 */
	public AuthTask(Constants.Services service, UserPlatform userPlatform, Bundle data)
	{
		super(service);
		this.userPlatform = userPlatform;
		this.data = data;
	}

	/**
	 * Services not listed fall to default and produce an empty parameter map.
	 */
	@Override
	protected Map<String, String> buildRequest()
	{
		L.d("AuthTask.buildRequest()");
		Map<String, String> request = new HashMap<String, String>();

		// 根据参数构造不同的请求参数
		switch (service)
		{
		case USER_LOGIN:
			this.buildLoginRequest(request);
			break;
		case USER_LOGOUT:
			this.buildLogoutRequest(request);
			break;
		case USER_CHECK_TOKEN:
			this.buildCheckTokenRequest(request);
			break;
		case USER_REG:
			this.buildRegisterRequest(request);
			break;
		case USER_SEND_SMS:
			this.buildSendSmsRequest(request);
			break;
		case USER_VERIFY_SMS:
			this.buildVerifySmsRequest(request);
			break;
		case USER_MODIFY_PWD:
			this.buildModifyPwd(request);
			break;
		default:
			break;
		}

		return request;
	}

	/**
	 * 处理请求结果
	 * 
	 * @param response
	 *            请求的结果
	 */
	@Override
	protected void onResponse(Response response)
	{
		// Services not listed get no handling and no event is posted.
		L.d("AuthTask.onResponse()");
		// 根据服务处理不同的请求结果
		switch (service)
		{
		case USER_LOGIN:
			this.onLoginResponse(response);
			break;
		case USER_LOGOUT:
			this.onLogoutResponse(response);
			break;
		case USER_CHECK_TOKEN:
			this.onCheckTokenResponse(response);
			break;
		case USER_REG:
			this.onRegisterResponse(response);
			break;
		case USER_SEND_SMS:
			this.onSmsResponse(response);
			break;
		case USER_VERIFY_SMS:
			this.onVerifySmsResponse(response);
			break;
		case USER_MODIFY_PWD:
			this.onModifyPwdResponse(response);
			break;
		default:
			break;
		}
	}

	/**
	 * 构造用户登录的请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildLoginRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildLoginRequest()");
		// 参数处理
		request.put("loginname", data.getString("loginname"));
		request.put("passwd", data.getString("passwd"));
		// logintype is always the fixed value 1, independent of data.
		request.put("logintype", "1");
	}

	/**
	 * 构造用户退出的请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildLogoutRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildLogoutRequest()");
		// Requires a current user and session; the access token is sent as sessionid.
		request.put("userid", this.userPlatform.getUser().getUserId());
		request.put("sessionid", this.userPlatform.getSession().getAccessToken());
	}

	/**
	 * 构造验证会话的请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildCheckTokenRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildCheckTokenRequest()");
		Session session = this.userPlatform.getSession();
		// The third-party platform token is preferred when present; otherwise the access token is
		// used.
		request.put("sessionid", (session.getPlatformToken() != null) ? session.getPlatformToken() : session.getAccessToken());
		request.put("ptuserid", session.getUserName());
		Utils.putAll(this.data, request);
		// utype is put after the Utils.putAll call, so this key always ends up holding the
		// platform type value.
		request.put("utype", String.valueOf(this.userPlatform.getType().getValue()));
	}

	/**
	 * 构造注册用户请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildRegisterRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildRegisterRequest()");
		request.put("loginname", data.getString("loginname"));
		request.put("utype", String.valueOf(this.userPlatform.getType().getValue()));
		request.put("passwd", data.getString("passwd"));
		request.put("phone", data.getString("phone"));
		request.put("invitecode", data.getString("invitecode"));

		// 未传入验证码时，使用用户已验证过的短信验证码
		String sms = data.getString("code");
		// Example: register after a successful SMS verification with no code in data, and the code
		// saved on the user by onVerifySmsResponse is sent.
		if (StringUtils.isNullOrEmpty(sms))
		{
			sms = this.userPlatform.getUser().getSms();
		}

		request.put("code", sms);
	}

	/**
	 * 构造发送短信验证码的请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildSendSmsRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildSendSmsRequest()");
		// Bundle.getInt returns 0 when chktype is absent, so "0" is sent; onSmsResponse reads the
		// same key to choose the SMS type.
		request.put("chktype", String.valueOf(data.getInt("chktype")));
		request.put("loginname", data.getString("loginname"));
		request.put("phone", data.getString("phone"));
	}

	/**
	 * 构造验证短信验证码的请求参数
	 * 
	 * @param request
	 *            请求参数表
	 */
	private void buildVerifySmsRequest(Map<String, String> request)
	{
		L.d("AuthTask.buildVerifySmsRequest()");
		User user = this.userPlatform.getUser();
		// chktype, loginname and phone all come from the user set up when the SMS was sent, so
		// sending must come before verifying.
		request.put("chktype", String.valueOf(user.getSmsType().ordinal()));
		request.put("loginname", user.getUserName());
		request.put("phone", user.getMobile());
		request.put("code", data.getString("code"));
	}

	/**
	 * 构造修改密码的请求参数
	 * 
	 * @param request
	 *            参数列表
	 */
	private void buildModifyPwd(Map<String, String> request)
	{
		L.d("AuthTask.buildModifyPwd()");
		User user = this.userPlatform.getUser();
		request.put("loginname", user.getUserName());
		request.put("passwd", data.getString("passwd"));
		// The code is the one stored on the user by a successful verification, not a value from
		// data.
		request.put("code", user.getSms());
	}

	/**
	 * 设置登录的请求结果
	 * 
	 * @param response
	 *            请求结果
	 */
	private void onLoginResponse(Response response)
	{
		L.d("AuthTask.onLoginResponse()");
		// parseSession may change the error to NET_DATA_ERROR before the event, so listeners see
		// the parse outcome.
		this.parseSession(response);
		RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGIN, response.getError(), response.getErrorMessage()));
	}

	/**
	 * 设置验证会话的请求结果
	 * 
	 * @param response
	 *            请求结果
	 */
	private void onCheckTokenResponse(Response response)
	{
		L.d("AuthTask.onCheckTokenResponse()");
		this.parseSession(response);
		// A session check posts the same LOGIN event code as a normal login.
		RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGIN, response.getError(), response.getErrorMessage()));
	}

	/**
	 * 设置退出的请求结果
	 * 
	 * @param response
	 *            请求结果
	 */
	private void onLogoutResponse(Response response)
	{
		L.d("AuthTask.onLogoutResponse()");

		// 退出成功或者退出验证失败，都修改为退出成功，避免用户不能退出的情况
		if (response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			// Any other error keeps the session and is reported unchanged.
			this.userPlatform.clearSession();
		}
		else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED)
		{
			this.userPlatform.clearSession();
			response.setError(Constants.ErrorCodes.SUCCESS);
		}

		RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGOUT, response.getError(), response.getErrorMessage()));
	}

	private void onRegisterResponse(Response response)
	{
		L.d("AuthTask.onRegisterResponse()");
		this.parseSession(response);
		RyEvent.post(new RegisterEvent(RegisterEvent.EventCode.REGISTER, response.getError(), response.getErrorMessage()));
	}

	private void onSmsResponse(Response response)
	{
		L.d("AuthTask.onSmsResponse()");
		// A missing chktype maps to the first SmsTypes value; an int outside the enum's range
		// throws ArrayIndexOutOfBoundsException.
		Constants.SmsTypes smsType = Constants.SmsTypes.values()[data.getInt("chktype", 0)];
		String sms = null;

		// 调试模式下获得验证码
		if (Configuration.getDefault().isDebug() && response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			// 构造json解析器并解析json
			JSONTokener jsonParser = new JSONTokener(response.getData());
			try
			{
				JSONObject object = (JSONObject)jsonParser.nextValue();
				String temp = object.optString("code");
				sms = temp;
			}
			catch (JSONException e)
			{
				L.e(e);
			}
		}

		L.d(response.getData());

		switch (smsType)
		{
		case REG:
			// 构造用户，并填充用户数据
			this.makeUserFromData().setSmsType(smsType);
			RyEvent.post(new RegisterEvent(RegisterEvent.EventCode.REQUEST_SMS, response.getError(), response.getErrorMessage()).setSms(sms));
			break;
		case MODIFY_PWD:
			// 未登录时，将data中的属性填充到新用户
			if (!this.userPlatform.isLogined())
			{
				// A logged-in user is kept as is; only the SMS type is recorded on it.
				this.makeUserFromData();
			}

			this.userPlatform.getUser().setSmsType(smsType);
			RyEvent.post(new ModifyPwdEvent(ModifyPwdEvent.EventCode.REQUEST_SMS, response.getError(), response.getErrorMessage()).setSms(sms));
			break;
		default:
			break;
		}
	}

	private void onVerifySmsResponse(Response response)
	{
		L.d("AuthTask.onVerifySmsResponse()");
		// Expects the user created or kept by the SMS send step.
		User user = this.userPlatform.getUser();
		if (response.getError() == Constants.ErrorCodes.SUCCESS)
		{
			// The code is stored only on success; registration and password change later send this
			// stored value.
			user.setSms(data.getString("code"));
		}
		Constants.SmsTypes smsType = user.getSmsType();
		switch (smsType)
		{
		case REG:
			RyEvent.post(new RegisterEvent(RegisterEvent.EventCode.VERIFY_SMS, response.getError(), response.getErrorMessage()));
			break;
		case MODIFY_PWD:
			RyEvent.post(new ModifyPwdEvent(ModifyPwdEvent.EventCode.VERIFY_SMS, response.getError(), response.getErrorMessage()));
			break;
		default:
			break;
		}
	}

	private void onModifyPwdResponse(Response response)
	{
		L.d("AuthTask.onModifyPwdResponse()");
		if (Constants.ErrorCodes.SUCCESS == response.getError())
		{
			// 修改本地用户的密码
			User user = this.userPlatform.getUser();
			// The local password is changed and persisted only when the server reports success.
			user.setPassword(data.getString("passwd"));
			user.saveToDb(this.userPlatform.getContext());
		}

		RyEvent.post(new ModifyPwdEvent(ModifyPwdEvent.EventCode.MODIFY_PWD, response.getError(), response.getErrorMessage()));
	}

	/**
	 * On success reads userid, sessionid and expires; a missing key raises JSONException, turning
	 * the result into NET_DATA_ERROR with a format message. The error is written back at the end
	 * on every path.
	 */
	private void parseSession(Response response)
	{
		Constants.ErrorCodes errorCode = response.getError();
		if (errorCode == Constants.ErrorCodes.SUCCESS)
		{
			// 构造json解析器并解析json
			JSONTokener jsonParser = new JSONTokener(response.getData());
			try
			{
				JSONObject responseObj = (JSONObject)jsonParser.nextValue();
				String userId = responseObj.getString("userid");
				String token = responseObj.getString("sessionid");
				long expires = responseObj.getLong("expires");
				User user = this.userPlatform.getUser();
				// 验证第三方会话时data中没有loginname，保留已填充的第三方用户
				if (user == null || !user.getUserName().equals(data.getString("loginname", user.getUserName())))
				{
					user = this.makeUserFromData();
				}

				// For a session check without passwd in data this sets the password to null.
				user.setPassword(data.getString("passwd"));
				this.onSessionUpdate(userId, token, expires);
				// Called only after the new session has been stored and set.
				this.userPlatform.onLoginOk();
			}
			catch (JSONException e)
			{
				L.e(e);
				errorCode = Constants.ErrorCodes.NET_DATA_ERROR;
				response.setErrorMessage("数据格式错误");
			}
		}

		response.setError(errorCode);
	}

	private void onSessionUpdate(String userId, String token, long expires)
	{
		// 每次登录都创建新会话（创建时间、用户名为本次登录），第三方平台的token保留
		Session old = this.userPlatform.getSession();
		User user = this.userPlatform.getUser();
		Session session = new Session(userId, user.getUserName(), this.userPlatform.getType(), expires, token, old != null ? old.getPlatformToken() : null, 0);
		session.save(this.userPlatform.getContext());

		// 保存user的userId
		if (user != null && StringUtils.isNullOrEmpty(user.getUserId()))
		{
			user.setUserId(userId);
			user.saveToDb(this.userPlatform.getContext());
		}

		// The session is saved to storage before being set on the platform.
		this.userPlatform.setSession(session);
	}

	/**
	 * 构造新用户，并填充用户数据
	 */
	private User makeUserFromData()
	{
		// 将data中的属性填充到新用户
		User user = new User();
		// The new user is set on the platform before it is filled, so callers that read it back
		// get this same object.
		this.userPlatform.setUser(user);
		// The platform is stored as the ordinal of the platform type.
		user.setPlatform(this.userPlatform.getType().ordinal());
		// With no data, the user name and mobile stay unset.
		if (data != null)
		{
			user.setUserName(data.getString("loginname"));
			user.setMobile(data.getString("phone"));
		}

		return user;
	}
}
