/*
 * Submits business requests to a TaskController held through weak references set by init.
 * getProspect wraps the given id in a Bundle under the key "id" and submits a BizTask for the
 * prospect service, so init must run first.
 */
package com.zennodor.platform.u9;

import android.content.Context;
import android.os.Bundle;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.u9.task.BizTask;

import java.lang.ref.WeakReference;

public class U9Center {

	/** 线程管理器 */
	private WeakReference<TaskController> taskController;
	/** 上下文信息 */
	private WeakReference<Context> context;

	public void init(TaskController taskController, Context context) {
		this.taskController = new WeakReference<TaskController>(taskController);
		this.context = new WeakReference<Context>(context);
	}

	public void getProspect(String data) {

		Bundle bundle = new Bundle();
		bundle.putString("id", data);
		taskController.get().submitService(new BizTask(Constants.Services.MSG_PROSPECT, bundle));
	}

}
