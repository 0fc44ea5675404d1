/*
 * Keeps one shared store of match, replay, personal-live and type lists, and sends the requests
 * that fill them. Callers run init once to supply the task controller, context and configuration.
 * Each request method then packs its arguments into a Bundle and submits a MatchTask through the
 * controller with the current Caller. When that task's reply arrives, it calls back into the
 * matching setter, which keeps one bean per key and merges pages by drag type, so the next request
 * can read a refresh mark from the stored bean.
 */
package com.dalbevia.pubg.net.match;

import android.content.Context;
import android.os.Bundle;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.CallerFactory;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.core.task.TaskController;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.net.match.bean.ReplayBean;
import com.dalbevia.pubg.net.match.bean.TypeBean;
import com.dalbevia.pubg.utils.L;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 比赛管理中心
 */
public class MatchCenter {
	/**
	 * Set after the first successful init; later init calls only log and change nothing.
	 */
	private boolean isInitialized;
	/**
	 * Held weakly, so this long-lived singleton does not keep the configuration, context or
	 * controller strongly reachable.
	 */
	private WeakReference<Configuration> config;
	private WeakReference<Context> context;
	/**
	 * submitService dereferences this, so init must have run first; before that it is null.
	 */
	private WeakReference<TaskController> taskController;
	/**
	 * Transport for every submitted task; set by init through onCallerChanged and replaceable
	 * later.
	 */
	private Caller caller;

	/**
	 * These per-key stores are created lazily by the first non-null setter call, so the getters
	 * return null until then. The three lists are keyed by typeid (k), and types by module.
	 */
	private Map<String, MatchBean> match;
	private Map<String, ReplayBean> replay;
	private Map<String, PersonalLiveBean> personalLive;
	private Map<String, TypeBean> types;

	private static MatchCenter singletonInstance;

	/**
	 * Builds the single instance lazily, with a second check inside a lock on the class, so the
	 * lock is taken only while no instance exists yet.
	 */
	public static MatchCenter getInstance() {
		if (singletonInstance == null) {
			synchronized (MatchCenter.class) {
				if (singletonInstance == null) {
					singletonInstance = new MatchCenter();
				}
			}
		}
		return singletonInstance;
	}

	private MatchCenter() {

	}

	/**
	 * If any argument is null, the first call throws NullPointerException and leaves the center
	 * uninitialised, so it can be retried. After a successful call, later calls are ignored even
	 * when they pass different arguments. The caller is built from the configuration's caller
	 * type, client config and none-crypto config.
	 */
	public void init(TaskController taskController, Context context,
			Configuration config) {
		L.d("MatchCenter.init()");
		if (!isInitialized) {
			if (taskController == null || context == null || config == null) {
				throw new NullPointerException(
						"taskController or context or config is null");
			}
			this.context = new WeakReference<Context>(context);
			this.taskController = new WeakReference<TaskController>(
					taskController);
			this.config = new WeakReference<Configuration>(config);
			onCallerChanged(CallerFactory.createCaller(
					config.getCallerType(), config.getClientConfig(),
					config.getNoneCryptoConfig()));

			isInitialized = true;
		}
	}

	/**
	 * The comparison is by reference; tasks submitted after this call use the new caller.
	 */
	public void onCallerChanged(Caller caller) {
		if (this.caller == caller) {
			return;
		}
		this.caller = caller;
	}

	/**
	 * 
	 * @param dragType
	 *            1：下滑 0：上拉 其他：初始
	 */
	public void requestMatch(String typeid, String gametypeid, String dragType) {
		L.d("MatchCenter.requestMatch");
		// Bundle keys are cid (game type id), k (list type, also the store and cache key) and t
		// (drag type). lastdate is added only when a bean is already stored for this typeid; on a
		// first load it is absent, and putRequest then sends no lastdate.
		Bundle data = new Bundle();
		data.putString("cid", gametypeid);
		data.putString("k", typeid);
		data.putString("t", dragType);
		MatchBean mBean = getMatch(typeid);
		if (mBean != null) {
			data.putString("lastdate", mBean.getRefreshMark(dragType));
		}
		// Sent as GET; the reply reaches MatchTask.onMatchResponse, which calls setMatch with the
		// same k and t.
		submitService(new MatchTask(Constants.Services.U9_MATCH_MATCH, this, data));
	}

	/**
	 * 
	 * @param dragType
	 *            1：下滑 0：上拉 其他：初始
	 */
	public void requestReplay(String typeid, String gametypeid, String dragType) {
		L.d("MatchCenter.requestReplay");
		// Same parameters as requestMatch, with the refresh mark taken from the stored ReplayBean
		// for this typeid.
		Bundle data = new Bundle();
		data.putString("cid", gametypeid);
		data.putString("k", typeid);
		data.putString("t", dragType);
		ReplayBean rBean = getReplay(typeid);
		if (rBean != null) {
			data.putString("lastdate", rBean.getRefreshMark(dragType));
		}
		submitService(new MatchTask(Constants.Services.U9_MATCH_REPLAY, this, data));
	}

	/**
	 * 
	 * @param dragType
	 *            1：下滑 0：上拉 其他：初始
	 */
	public void requestPersonalLive(String typeid, String gametypeid,
			String dragType) {
		L.d("MatchCenter.requestPersonalLive");
		Bundle data = new Bundle();
		data.putString("cid", gametypeid);
		data.putString("k", typeid);
		data.putString("t", dragType);
		// lastdate comes from the stored PersonalLiveBean for this typeid and the given drag type.
		PersonalLiveBean pBean = getPersonalLive(typeid);
		if (pBean != null) {
			data.putString("lastdate", pBean.getRefreshMark(dragType));
		}

		submitService(new MatchTask(Constants.Services.U9_MATCH_PEERSONAL_LIVE, this,
				data));
	}

	/**
	 * There is no refresh mark here, because setTypes replaces the stored bean whole. module is
	 * also the key in setTypes and the cache key in MatchTask.
	 */
	public void requestTypes(String module, String gameType) {
		L.d("MatchCenter.requestTypes:" + module + ":gameType:" + gameType);
		Bundle data = new Bundle();
		data.putString("gid", gameType);
		data.putString("type", module);
		submitService(new MatchTask(Constants.Services.U9_MATCH_TYPE, this, data));
	}

	/**
	 * Sets GET on the task, then hands it to the task controller with the current caller.
	 */
	public void submitService(ServiceTaskBase task) {
		L.d("MatchCenter.submit");
		task.setHttpMethod("get");
		taskController.get().submitService(task, caller);
	}

	/**
	 * Follows the same path as submitService, but sets the HTTP method to post.
	 */
	public void submitPostService(ServiceTaskBase task) {
		L.d("MatchCenter.submit");
		task.setHttpMethod("post");
		taskController.get().submitService(task, caller);
	}

	public MatchBean getMatch(String type) {
		return (match == null ? null : match.get(type));
	}

	/**
	 * A null bean is ignored, so a failed parse leaves the stored list unchanged. For "1", an
	 * existing bean absorbs the page with pushFront; for "0", with pushBack. With any other drag
	 * type, or when nothing is stored yet, updateBean runs on the new bean and it replaces the
	 * entry. Example: setMatch("a", b, "0") with nothing stored for "a" calls b.updateBean() and
	 * stores b.
	 */
	public void setMatch(String type, MatchBean match, String dragType) {
		if (match != null) {
			if (this.match == null) {
				this.match = new HashMap<String, MatchBean>();
			}
			MatchBean mBean = this.match.get(type);
			if ("1".equals(dragType)) {
				// 下滑
				if (mBean != null) {// mBean不为空，当前bean与原mBean相关
					mBean.pushFront(match);
				} else {
					if (match != null) {
						match.updateBean();
						this.match.put(type, match);
					}
				}
			} else if ("0".equals(dragType)) {
				// 上拉
				if (mBean != null) {
					mBean.pushBack(match);
				} else {
					if (match != null) {
						match.updateBean();
						this.match.put(type, match);
					}
				}
			} else {
				// 初始
				if (match != null) {
					match.updateBean();
					this.match.put(type, match);
				}
			}

		}
	}

	public ReplayBean getReplay(String type) {
		return (replay == null ? null : replay.get(type));
	}

	/**
	 * Uses the same merge rules as setMatch, applied to replay beans.
	 */
	public void setReplay(String type, ReplayBean replay, String dragType) {
		if (replay != null) {
			if (this.replay == null) {
				this.replay = new HashMap<String, ReplayBean>();
			}
			ReplayBean rBean = this.replay.get(type);
			if ("1".equals(dragType)) {
				// 下滑
				if (rBean != null) {
					rBean.pushFront(replay);
				} else {
					if (replay != null) {
						replay.updateBean();
						this.replay.put(type, replay);
					}
				}
			} else if ("0".equals(dragType)) {
				// 上拉
				if (rBean != null) {
					rBean.pushBack(replay);
				} else {
					if (replay != null) {
						replay.updateBean();
						this.replay.put(type, replay);
					}
				}
			} else {
				// 初始
				if (replay != null) {
					replay.updateBean();
					this.replay.put(type, replay);
				}
			}

		}

	}

	public PersonalLiveBean getPersonalLive(String type) {
		return (personalLive == null ? null : personalLive.get(type));
	}

	/**
	 * Uses the same merge rules as setMatch, applied to personal-live beans.
	 */
	public void setPersonalLive(String type, PersonalLiveBean personalLive,
			String dragType) {
		if (personalLive != null) {
			if (this.personalLive == null) {
				this.personalLive = new HashMap<String, PersonalLiveBean>();
			}
			PersonalLiveBean pBean = this.personalLive.get(type);
			if ("1".equals(dragType)) {
				// 下滑
				if (pBean != null) {
					pBean.pushFront(personalLive);
				} else {
					if (personalLive != null) {
						personalLive.updateBean();
						this.personalLive.put(type, personalLive);
					}
				}
			} else if ("0".equals(dragType)) {
				// 上拉
				if (pBean != null) {
					pBean.pushBack(personalLive);
				} else {
					if (personalLive != null) {
						personalLive.updateBean();
						this.personalLive.put(type, personalLive);
					}
				}
			} else {
				// 初始
				if (personalLive != null) {
					personalLive.updateBean();
					this.personalLive.put(type, personalLive);
				}
			}
		}
	}

	/**
	 * The argument is the module key that setTypes stores under.
	 */
	public TypeBean getTypes(String type) {
		return (types == null ? null : types.get(type));
	}

	/**
	 * Keyed by module; a non-null bean always replaces the previous one, with no merging by drag
	 * type.
	 */
	public void setTypes(String module, TypeBean types) {
		if (types != null) {
			if (this.types == null) {
				this.types = new HashMap<String, TypeBean>();
			}
			this.types.put(module, types);
		}
	}

	public static void initDatabase() {
	}
}
