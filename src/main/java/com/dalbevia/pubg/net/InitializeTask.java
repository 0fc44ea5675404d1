/*
 * Runnable that initializes the mall, news and match centers in that order, then reports success
 * to a weakly held listener.
 */
package com.dalbevia.pubg.net;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.utils.L;

import java.lang.ref.WeakReference;

/**
 * 初始化任务
 *
 */
public final class InitializeTask implements Runnable {

	/**
	 * Weak, so the pending task does not keep the listener alive. It stays null when no listener
	 * was passed.
	 */
	private WeakReference<InitializeListener> listener;

	private NetPlatform netPlatform;

	public InitializeTask(NetPlatform netPlatform, InitializeListener listener) {
		this.netPlatform = netPlatform;

		if (listener != null) {
			this.listener = new WeakReference<InitializeListener>(listener);
		}
	}

	@Override
	public void run() {
		L.d("InitializeTask.run()");
		// Needs NetPlatform.init to have set the config, its context and all three centers before
		// this runs.
		netPlatform.getMallCenter().init(netPlatform.getTaskController(), netPlatform.getConfig().getContext());
		netPlatform.getNewsCenter().init(netPlatform.getTaskController(), netPlatform.getConfig().getContext(),
				netPlatform.getConfig());
		netPlatform.getMatchCenter().init(netPlatform.getTaskController(), netPlatform.getConfig().getContext(),
				netPlatform.getConfig());

		// SUCCESS is reported once the three init calls return. Nothing is sent if the listener
		// has been collected.
		if (listener != null && listener.get() != null) {
			listener.get().onInitFinished(Constants.ErrorCodes.SUCCESS, "init ok");
		}
	}
}
