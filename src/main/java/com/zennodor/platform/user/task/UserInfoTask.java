/*
 * Runs user-account service calls: for each service it turns the logged-in session and the
 * caller's Bundle into a string request map, then routes the server reply to a matching handler.
 * Both buildRequest and onResponse switch on the inherited service field, so each service pairs
 * one builder with one handler, and a service missing from a switch yields an empty request or no
 * action. Every builder reads the user id and access token from UserPlatform's session. The
 * avatar, nickname, gender and full-info handlers write results into UserPlatform's User, save it
 * and announce the outcome through RyEvent. The data Bundle is read both when building and when
 * handling, so its values must stay the same across the call.
 */
package com.zennodor.platform.user.task;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.user.event.ModifyUserInfoEvent;
import com.zennodor.platform.user.event.RentOWEvent;
import com.zennodor.platform.user.event.UserInfoChangedEvent;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.platform.UserPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserInfoTask extends ServiceTaskBase
{
	/**
	 * Source of the current session, the cached User and the Android Context used when saving that
	 * User to the database.
	 */
	private UserPlatform userPlatform;
	/**
	 * Caller-supplied inputs keyed per service, e.g. "nickname", "gender", "mid", "hours", "id",
	 * "qq", "imagetype" and "image"; nickname and gender are read again when the reply arrives.
	 */
	private Bundle data;

	/**
	 * Only keeps references to the platform and the Bundle; nothing is read from them until
	 * buildRequest runs.
	 */
	public UserInfoTask(Constants.Services service, UserPlatform userPlatform, Bundle data)
	{
		super(service);
		this.userPlatform = userPlatform;
		this.data = data;
	}

	@Override
	protected Map<String, String> buildRequest()
	{
		L.d("UserInfoTask.buildRequest()");
		// A fresh map for each call; a service absent from the switch below returns it empty.
		Map<String, String> request = new HashMap<String, String>();

		switch (service) {
		case USER_MODIFY_AVATAR:
			buildModifyAvatarRequest(request);
			break;
		case USER_MODIFY_NICK:
			buildModifyNickNameRequest(request);
			break;
		case USER_MODIFY_GENDER:
			buildModifyGenderRequest(request);
			break;
		case USER_GET_INFO:
			buildGetUserInfoRequest(request);
			break;
		case USER_FAITH_SET:
			buildSetFaithRequest(request);
			break;
		case USER_FAITH_GET:
			buildGetFaithRequest(request);
			break;
		// USER_RENT_CREDIT and USER_RENT_HISTORY reuse the faith-get builder, so these calls send
		// only userid and sessionid.
		case USER_RENT_CREDIT:
			buildGetFaithRequest(request);
			break;
		// Unlike the other rent calls, fetching a code also sends the requested hours.
		case USER_RENT_GET_CODE:
			buildGetRentOWRequest(request);
			break;
		case USER_RENT_HISTORY:
			buildGetFaithRequest(request);
			break;
		case U9_MALL_EXCHANGE:
			buildU9MallExchange(request);
			break;
		}

		return request;
	}


	@Override
	protected void onResponse(Response response)
	{
		L.d("UserInfoTask.onResponse()");
		L.d("==onResponse:%s",response.getData());
		switch (service) {
		case USER_MODIFY_AVATAR:
			onModifyAvatarResponse(response);
			break;
		case USER_MODIFY_NICK:
			onModifyNickNameResponse(response);
			break;
		case USER_MODIFY_GENDER:
			onModifyGenderResponse(response);
			break;
		case USER_GET_INFO:
			onGetUserInfoResponse(response);
			break;
		case USER_FAITH_SET:
			onSetFaithResponse(response);
			break;
		// USER_FAITH_GET shares the set-faith handler, so a get reply is parsed and applied the
		// same way as a set reply.
		case USER_FAITH_GET:
			onSetFaithResponse(response);
			break;
		// The three rent services each have their own handler, and all of them forward the reply
		// body to listeners without parsing it.
		case USER_RENT_CREDIT:
			onGetRentOWResponse(response);
			break;
		case USER_RENT_GET_CODE:
			onGetRentOWCodeResponse(response);
			break;
		case USER_RENT_HISTORY:
			onGetRentOWHistoryResponse(response);
			break;
		case U9_MALL_EXCHANGE:
			onGetMallExchange(response);
			break;
		}
	}

	/**
	 * Sends the item id and the qq value from data along with the session credentials.
	 */
	private void buildU9MallExchange(Map<String,String> request) {
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		request.put("id", data.getString("id"));
		request.put("qq", data.getString("qq"));
	}

	private void onGetMallExchange(Response response){

	}

	private void buildGetRentOWRequest(Map<String,String> request) {
		Log.d("UserInfoTask","Get构造信仰请求");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		// The hours value goes through as the string stored in data; if the key is missing,
		// Bundle.getString gives null and null is put into the map.
		request.put("hours",data.getString("hours"));
		Log.d("UserInfoTask","hours:"+data.getString("hours"));
	}

	private void buildGetFaithRequest(Map<String,String> request) {
		Log.d("UserInfoTask","Get构造信仰请求");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
	}

	private void buildSetFaithRequest(Map<String,String> request) {
		Log.d("UserInfoTask","构造信仰请求");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		// Same credentials as the get builder, plus the mid value taken from data.
		request.put("mid", data.getString("mid"));
		request.put("sessionid", session.getAccessToken());
	}


	private void buildModifyAvatarRequest(Map<String, String> request)
	{
		L.d("UserInfoTask.buildModifyAvatarRequest()");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		request.put("imagetype", data.getString("imagetype"));
		// The request map holds only strings, so the image bytes are converted with
		// StringUtils.bytes2HexString; imagetype travels alongside.
		request.put("image", StringUtils.bytes2HexString(data.getByteArray("image")));
	}

	private void buildModifyNickNameRequest(Map<String, String> request)
	{
		L.d("UserInfoTask.buildModifyNickNameRequest()");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		request.put("nickname", data.getString("nickname"));
	}

	private void buildModifyGenderRequest(Map<String, String> request)
	{
		L.d("UserInfoTask.buildModifyGenderRequest()");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
		// gender is stored as an int in data and sent as its decimal text, e.g. 1 becomes "1"; the
		// same int is later used as a Genders index.
		request.put("gender", String.valueOf(data.getInt("gender")));
	}

	private void buildGetUserInfoRequest(Map<String, String> request)
	{
		L.d("UserInfoTask.buildGetUserInfoRequest()");
		Session session = userPlatform.getSession();
		request.put("userid", session.getUserId());
		request.put("sessionid", session.getAccessToken());
	}

	private void onModifyAvatarResponse(Response response)
	{
		L.d("UserInfoTask.onModifyAvatarResponse()");
		User user = null;
		// On success the avatar stored locally comes from the reply's "image" field, not from the
		// bytes that were uploaded.
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			JSONTokener jsonParser = new JSONTokener(response.getData());
			JSONObject responseObj;

			try {
				responseObj = (JSONObject) jsonParser.nextValue();
				user = userPlatform.getUser();
				user.setAvatar(responseObj.getString("image"));
			} catch (JSONException e) {
				L.e(e);
				// A reply that cannot be parsed is downgraded to NET_DATA_ERROR, so listeners of
				// the event below see a failure rather than SUCCESS.
				response.setError(Constants.ErrorCodes.NET_DATA_ERROR);
			}
		} else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			// An expired session is cleared locally and the message shown to the user is replaced
			// with a prompt to log in again.
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
		}
		// The event is posted for every outcome, ahead of saving the user to the database.
		RyEvent.post(new ModifyUserInfoEvent(ModifyUserInfoEvent.EventCode.MODIFY_AVATAR, response.getError(), response.getErrorMessage()));
		if (user != null) {
			user.saveToDb(userPlatform.getContext());
		}
	}

	private void onModifyNickNameResponse(Response response)
	{
		L.d("UserInfoTask.onModifyNickNameResponse()");
		User user = null;
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			user = userPlatform.getUser();
			// The reply body is not read here; the nickname saved is the one that was sent,
			// re-read from data, so data must still hold it.
			user.setNickName(data.getString("nickname"));
		} else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
		}
		RyEvent.post(new ModifyUserInfoEvent(ModifyUserInfoEvent.EventCode.MODIFY_NICKNAME, response.getError(), response.getErrorMessage()));
		if (user != null) {
			user.saveToDb(userPlatform.getContext());
		}
	}

	private void onModifyGenderResponse(Response response)
	{
		L.d("UserInfoTask.onModifyGenderResponse()");
		User user = null;
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			user = userPlatform.getUser();
			// The sent int is used as an index into Genders.values(), e.g. 1 picks the second
			// declared constant; a value outside the array range throws.
			user.setGender(Constants.Genders.values()[data.getInt("gender")]);
		} else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
		}
		RyEvent.post(new ModifyUserInfoEvent(ModifyUserInfoEvent.EventCode.MODIFY_GENDER, response.getError(), response.getErrorMessage()));
		if (user != null) {
			user.saveToDb(userPlatform.getContext());
		}
	}

	private void onSetFaithResponse(Response response)
	{
		Log.e("UserInfoTask","信仰返回："+response.getData());
		Log.e("UserInfoTask","信仰返回："+response.getErrorMessage());
		Log.e("UserInfoTask","信仰返回："+response.getError());
		// Only success posts events; a session failure clears the session but posts nothing, and
		// other error codes are only logged above.
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			try{
				Gson gson = new Gson();
				// Gson parses the whole reply body into a FaithBean, which replaces the user's
				// current faith data; the User is not saved to the database here.
				User.FaithBean userFaithBeanTemp = gson.fromJson(response.getData(),User.FaithBean.class);
				final User userFaithBean = userPlatform.getUser();
				userFaithBean.setFaithBean(userFaithBeanTemp);
				// Two events go out: a MODIFY_FAITH result and a general UserInfoChangedEvent.
				RyEvent.post(new ModifyUserInfoEvent(ModifyUserInfoEvent.EventCode.MODIFY_FAITH, response.getError(), response.getErrorMessage()));
				RyEvent.post(new UserInfoChangedEvent(Constants.ErrorCodes.SUCCESS, "getUserInfo ok"));
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
		}
	}

	private void onGetUserInfoResponse(Response response)
	{
		L.d("UserInfoTask.onGetUserInfoResponse()");
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			JSONTokener jsonParser = new JSONTokener(response.getData());
			JSONObject responseObj;

			try {
				responseObj = (JSONObject) jsonParser.nextValue();
				User user = userPlatform.getUser();
				// optString and optInt fill absent fields with "" and 0 instead of throwing, e.g.
				// a reply lacking score sets score to 0.
				user.setAvatar(responseObj.optString("image"));
				user.setNickName(responseObj.optString("nickname"));
				user.setIdNumber(responseObj.optString("idnumber"));
				user.setRealName(responseObj.optString("realname"));
				user.setScore(responseObj.optInt("score"));
				user.setCode(responseObj.optString("code"));
				// Listeners are told before the save; a JSONException skips both the event and the
				// save.
				RyEvent.post(new UserInfoChangedEvent(Constants.ErrorCodes.SUCCESS, "getUserInfo ok"));
				user.saveToDb(userPlatform.getContext());
			} catch (JSONException e) {
				L.e(e);
			}
		} else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
			// Only a session failure posts a failure event here; other error codes post nothing.
			RyEvent.post(new UserInfoChangedEvent(response.getError(), response.getErrorMessage()));
		}
	}

	private void onGetRentOWResponse(Response response)
	{
		Log.e("UserInfoTask", "租号返回：" + response.getData());
		Log.e("UserInfoTask", "租号返回：" + response.getErrorMessage());
		Log.e("UserInfoTask", "租号返回：" + response.getError());
		// Every branch posts a RENT_OW_CREDIT event carrying the raw reply body; the session
		// branch first clears the session and swaps in the re-login message.
		if (response.getError() == Constants.ErrorCodes.SUCCESS){
			Log.e("UserInfoTask","EventBus传递数据");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CREDIT,response.getError(),response.getErrorMessage(),response.getData()));
		}else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CREDIT,response.getError(),response.getErrorMessage(),response.getData()));
		}else {
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CREDIT,response.getError(),response.getErrorMessage(),response.getData()));
		}
	}

	private void onGetRentOWCodeResponse(Response response)
	{
		Log.e("UserInfoTask", "租号CODE返回：" + response.getData());
		Log.e("UserInfoTask", "租号CODE返回：" + response.getErrorMessage());
		Log.e("UserInfoTask", "租号CODE返回：" + response.getError());
		// Same three-way shape as the credit handler but with RENT_OW_CODE, so subscribers must
		// parse the data string themselves.
		if (response.getError() == Constants.ErrorCodes.SUCCESS){
			Log.e("UserInfoTask","EventBus传递数据-success");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CODE,response.getError(),response.getErrorMessage(),response.getData()));
		}else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			Log.e("UserInfoTask","EventBus传递数据-登录失效");
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CODE,response.getError(),response.getErrorMessage(),response.getData()));
		}else {
			Log.e("UserInfoTask","EventBus传递数据-返回有误");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CODE,response.getError(),response.getErrorMessage(),response.getData()));
		}
	}

	private void onGetRentOWHistoryResponse(Response response)
	{
		Log.e("UserInfoTask", "租号返回：" + response.getData());
		Log.e("UserInfoTask", "租号返回：" + response.getErrorMessage());
		Log.e("UserInfoTask", "租号返回：" + response.getError());
		// As with the other rent handlers, the reply is forwarded as RENT_OW_HISTORY on every
		// outcome, and the session is cleared on SESSION_VERIFY_FAILED.
		if (response.getError() == Constants.ErrorCodes.SUCCESS){
			Log.e("UserInfoTask","EventBus传递数据1");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_HISTORY,response.getError(),response.getErrorMessage(),response.getData()));
		}else if (response.getError() == Constants.ErrorCodes.SESSION_VERIFY_FAILED) {
			userPlatform.clearSession();
			response.setErrorMessage("本次登录已失效，请重新登录");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_HISTORY,response.getError(),response.getErrorMessage(),response.getData()));
		}else {
			Log.e("UserInfoTask","EventBus传递数据2");
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_HISTORY,response.getError(),response.getErrorMessage(),response.getData()));
		}
	}

}
