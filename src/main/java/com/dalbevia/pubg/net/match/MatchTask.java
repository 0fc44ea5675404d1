/*
 * Carries one match-area request from MatchCenter to the server and handles its reply. The service
 * chosen at construction selects both the request builder, which copies Bundle entries into
 * parameters and skips null values, and the response handler. The list handlers fall back to
 * DataCache when an initial load fails for network reasons, parse the JSON with parseResponse and
 * hand the bean to MatchCenter's setter. They then save successful raw data to DataCache and post
 * a MatchEvent. Any other service gets an empty parameter map and no reply handling.
 */
package com.dalbevia.pubg.net.match;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.net.match.bean.ReplayBean;
import com.dalbevia.pubg.net.match.bean.TypeBean;
import com.dalbevia.pubg.utils.GsonUtil;
import com.dalbevia.pubg.utils.L;

import java.util.HashMap;
import java.util.Map;

public class MatchTask extends ServiceTaskBase {
	/**
	 * Read both when building the request and again when handling the reply, so the handler's k
	 * and t match what was sent.
	 */
	private Bundle data;
	private MatchCenter matchCenter;

	public MatchTask(Constants.Services service, MatchCenter matchCenter, Bundle data) {
		super(service);
		this.matchCenter = matchCenter;
		this.data = data;
	}

	@Override
	protected Map<String, String> buildRequest() {
		L.d("MatchTask.buildRequest()");
		Map<String, String> request = new HashMap<String, String>();
		switch (service) {
		case U9_MATCH_MATCH:
			buildMatchRequest(request);
			break;
		case U9_MATCH_REPLAY:
			buildReplayRequest(request);
			break;
		case U9_MATCH_PEERSONAL_LIVE:
			buildPersonalLiveRequest(request);
			break;
		case U9_MATCH_TYPE:
			buildTypeRequest(request);
			break;
		default:
			break;
		}
		return request;
	}

	@Override
	protected void onResponse(Response response) {
		L.d("MatchTask.onResponse()");
		switch (service) {
		case U9_MATCH_MATCH:
			onMatchResponse(response);
			break;
		case U9_MATCH_REPLAY:
			onReplayResponse(response);
			break;
		case U9_MATCH_PEERSONAL_LIVE:
			onPersonalLiveResponse(response);
			break;
		case U9_MATCH_TYPE:
			onTypeResponse(response);
			break;
		default:
			break;
		}
	}

	private void buildMatchRequest(Map<String, String> request) {
		L.d("MatchTask.buildMatchRequest()");
		putRequest(request, "cid", data.getString("cid"));
		putRequest(request, "t", data.getString("t"));
		// The 推荐 list type is sent without k, but the Bundle still holds it, so the reply is
		// stored and cached under 推荐.
		if (!TextUtils.equals("推荐", data.getString("k"))) {
			putRequest(request, "k", data.getString("k"));
		}

		putRequest(request, "lastdate", data.getString("lastdate"));
		System.out.println("赛事请求参数" + request);
	}

	private void buildReplayRequest(Map<String, String> request) {
		L.d("MatchTask.buildReplayRequest()");
		putRequest(request, "cid", data.getString("cid"));
		putRequest(request, "t", data.getString("t"));
		if (!TextUtils.equals("推荐", data.getString("k"))) {
			putRequest(request, "k", data.getString("k"));
		}
		putRequest(request, "lastdate", data.getString("lastdate"));
	}

	private void buildPersonalLiveRequest(Map<String, String> request) {
		L.d("MatchTask.buildPersonalLiveRequest()");
		putRequest(request, "cid", data.getString("cid"));
		putRequest(request, "t", data.getString("t"));
		if (!TextUtils.equals("推荐", data.getString("k"))) {
			putRequest(request, "k", data.getString("k"));
		}
		putRequest(request, "lastdate", data.getString("lastdate"));
	}

	private void buildTypeRequest(Map<String, String> request) {
		L.d("MatchTask.buildTypeRequest()");
		putRequest(request, "gid", data.getString("gid"));
		putRequest(request, "type", data.getString("type"));
	}

	private void onMatchResponse(Response response) {
		L.d("MatchTask.onMatchResponse()");
		System.out.println("比赛数据response2:" + response.getData());
		// k and t are read back from the Bundle, so the store key and merge mode match the
		// request.
		String type = data.getString("k");
		String dragType = data.getString("t");

		boolean isCache = false;
		// True for both drag types "1" and "0"; only other values, meaning an initial load, may
		// fall back to the cache.
		boolean isUpPull = ("0".equals(dragType) || "1".equals(dragType));
		// On NET_DISCONNECT or NET_FAULT, the reply data is replaced by cached JSON, and isCache
		// forces parsing despite the error code.
		if ((response.getError() == Constants.ErrorCodes.NET_DISCONNECT || response
				.getError() == Constants.ErrorCodes.NET_FAULT) && !isUpPull) {
			// 如果返回结果为网络相关错误
			String cache = DataCache.getInstance().getMatchCache(type);
			response.setData(cache);
			isCache = true;
		}

		// Empty data (including a missing cache) is reported as FAILED without parsing; an empty
		// page "[]" parses to an empty list (no more matches).
		if (TextUtils.isEmpty(response.getData())) {
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.MATCH, Constants.ErrorCodes.FAILED, "",
					type));
		} else {

			// 保存MatchBean中
			MatchBean mBean = parseResponse(response, MatchBean.class, isCache);
			// mBean is null when the code was not SUCCESS and no cache was used, or when the JSON
			// failed to parse; setMatch then keeps the stored list.
			matchCenter.setMatch(type, mBean, dragType);

			// With cached data, two events go out: this SUCCESS one, then the final one, which
			// still carries the network error code because parseResponse keeps it unless parsing
			// fails.
			if (isCache) {
				RyEvent.post(new MatchEvent(MatchEvent.EventCode.MATCH,
						Constants.ErrorCodes.SUCCESS, "", type));
			}

			// 保存MatchBean到本地
			if (!isUpPull) {
				// Only fresh, successful initial loads overwrite the cache; cached replies keep
				// their network error code and are never written back.
				if (response.getError() == Constants.ErrorCodes.SUCCESS) {
					DataCache.getInstance().setMatchCache(type,
							response.getData());
				}
			}
			// Posted for every non-empty reply, with the code as left by parseResponse, for
			// example NET_DATA_ERROR with 数据格式错误 after a parse failure.
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.MATCH,
					response.getError(), response.getErrorMessage(), type));
		}

	}

	private void onReplayResponse(Response response) {
		L.d("MatchTask.onReplayResponse()");
		String type = data.getString("k");
		String dragType = data.getString("t");

		boolean isCache = false;
		boolean isUpPull = ("0".equals(dragType) || "1".equals(dragType));
		if ((response.getError() == Constants.ErrorCodes.NET_DISCONNECT || response
				.getError() == Constants.ErrorCodes.NET_FAULT) && !isUpPull) {
			String cache = DataCache.getInstance().getReplayCache(type);
			response.setData(cache);
			isCache = true;
		}

		// Only an empty cache ends early here; an empty fresh reply still goes through parsing and
		// the final event.
		if (isCache && TextUtils.isEmpty(response.getData())) {
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.REPLAY, Constants.ErrorCodes.FAILED, "",
					type));
			return;
		}

		// 保存ReplayBean中
		ReplayBean mBean = parseResponse(response, ReplayBean.class, isCache);
		matchCenter.setReplay(type, mBean, dragType);

		if (isCache) {
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.REPLAY, Constants.ErrorCodes.SUCCESS,
					"", type));
		}
		// The cache is written only for a fresh, successful initial load.
		if (!isUpPull) {// 保存ReplayBean到本地
			if (response.getError() == Constants.ErrorCodes.SUCCESS) {
				DataCache.getInstance().setReplayCache(type, response.getData());
			}
		}
		RyEvent.post(new MatchEvent(MatchEvent.EventCode.REPLAY, response.getError(),
				response.getErrorMessage(), type));
	}

	private void onPersonalLiveResponse(Response response) {
		L.d("MatchTask.onPersonalLiveResponse()");
		String type = data.getString("k");
		String dragType = data.getString("t");

		boolean isCache = false;
		boolean isUpPull = ("0".equals(dragType) || "1".equals(dragType));
		if ((response.getError() == Constants.ErrorCodes.NET_DISCONNECT || response
				.getError() == Constants.ErrorCodes.NET_FAULT) && !isUpPull) {
			String cache = DataCache.getInstance().getPersonalLiveCache(type);
			response.setData(cache);
			isCache = true;
		}

		// 保存PersonalLiveBean中
		PersonalLiveBean mBean = parseResponse(response,
				PersonalLiveBean.class, isCache);
		// There is no empty-data check here: whatever the cache returns goes to parseResponse with
		// forced set, and the result decides what setPersonalLive stores.
		matchCenter.setPersonalLive(type, mBean, dragType);

		if (isCache) {
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.PERSONAL_LIVE,
					Constants.ErrorCodes.SUCCESS, "", type));
		}
		if (!isUpPull) {// 保存PersonalLiveBean到本地
			if (response.getError() == Constants.ErrorCodes.SUCCESS) {
				DataCache.getInstance().setPersonalLiveCache(type,
						response.getData());
			}
		}
		RyEvent.post(new MatchEvent(MatchEvent.EventCode.PERSONAL_LIVE,
				response.getError(), response.getErrorMessage(), type));
	}

	private void onTypeResponse(Response response) {
		L.d("MatchTask.onReplayResponse()");
		String module = data.getString("type");

		boolean isCache = false;
		// Type lists have no drag type, so any network failure falls back to the cached tag list
		// for the module.
		if (response.getError() == Constants.ErrorCodes.NET_DISCONNECT || response
				.getError() == Constants.ErrorCodes.NET_FAULT) {
			String cache = DataCache.getInstance().getMatchTagCache(module);
			response.setData(cache);
			isCache = true;
		}

		// 保存TypeBean中
		TypeBean mBean = parseResponse(response, TypeBean.class, isCache);
		matchCenter.setTypes(module, mBean);

		if (isCache) {
			RyEvent.post(new MatchEvent(MatchEvent.EventCode.TYPE, Constants.ErrorCodes.SUCCESS, "",
					module));
		}
		// The cache is written on any SUCCESS, because type requests have no pull case.
		if (response.getError() == Constants.ErrorCodes.SUCCESS) {
			DataCache.getInstance().setMatchTagCache(module, response.getData());
		}
		RyEvent.post(new MatchEvent(MatchEvent.EventCode.TYPE, response.getError(),
				response.getErrorMessage(), module));
	}

	/**
	 * Drops null values, so absent Bundle entries such as lastdate on a first load are simply not
	 * sent.
	 */
	private void putRequest(Map<String, String> request, String key,
			String value) {
		if (value != null) {
			request.put(key, value);
		}
	}

	private <T> T parseResponse(Response response, Class<T> cls) {
		return parseResponse(response, cls, false);
	}

	/**
	 * Parses only when forced or when the code is SUCCESS; otherwise it returns null and keeps the
	 * code. A top-level array is wrapped under an output key, for example [1,2] becomes
	 * {output:[1,2]}. On JsonSyntaxException, the code becomes NET_DATA_ERROR with a format
	 * message and null is returned. The code is written back to the response in every case, so
	 * callers read the final code from it afterwards.
	 */
	private <T> T parseResponse(Response response, Class<T> cls, boolean forced) {
		Object object = null;
		Constants.ErrorCodes code = response.getError();
		if (forced || code == Constants.ErrorCodes.SUCCESS) {
			try {
				String json = response.getData();
				// 顶层为数组时包一层对象
				if (json != null && json.startsWith("[")) {
					StringBuilder result = new StringBuilder("{output:");
					result.append(json).append("}");
					json = result.toString();
				}

				object = GsonUtil.parseObjectFromJson(json, cls);
			} catch (JsonSyntaxException e) {
				L.e(e);
				code = Constants.ErrorCodes.NET_DATA_ERROR;
				response.setErrorMessage("数据格式错误");
			}
		}
		response.setError(code);
		return (T) object;
	}
}
