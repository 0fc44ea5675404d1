/*
 * Process-wide singleton that runs tasks on a cached thread pool and remembers the current Caller
 * for service tasks. getInstance creates and initialises the instance once, under double-checked
 * locking. onCallerChanged updates the stored caller, and submitService(task) stamps that caller
 * onto each task before queuing it; the two-argument overload uses the caller passed in instead.
 * Pool threads are non-daemon, run at priority 5 and are named from the prefix.
 */
package com.zennodor.platform.core.task;

import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.listener.CallerChangedListener;
import com.zennodor.platform.core.util.L;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理器
 */
public class TaskController implements CallerChangedListener {
	private static final String POOL_PREFIX = "ry-pool-";
	/** Single instance */
	private static volatile TaskController singletonInstance;
	/** Thread pool that runs the submitted tasks */
	private Executor taskExecutor;
	/** 调用者 */
	private Caller caller;

	/**
	 * 获取单例实例
	 * 
	 * @return 单例实例
	 */
	public static TaskController getInstance() {
		if (singletonInstance == null) {
			synchronized (TaskController.class) {
				if (singletonInstance == null) {
					// The executor is set up before the instance is published to the volatile
					// field, so no thread can see it without one.
					TaskController instance = new TaskController();
					instance.init();
					singletonInstance = instance;
				}
			}
		}

		return singletonInstance;
	}

	/**
	 * 构造函数
	 */
	private TaskController() {
	}

	/**
	 * 初始化线程管理器
	 */
	private void init() {
		// A cached pool starts threads on demand and reuses idle ones, so a submitted task never
		// waits for a free worker.
		taskExecutor = Executors.newCachedThreadPool(createThreadFactory(5, POOL_PREFIX));
	}

	/**
	 * 提交任务
	 * 
	 * @param task
	 *            任务对象
	 */
	public void submitService(ServiceTaskBase task) {
		L.d("TaskController.submit");
		// The caller is copied when the task is submitted, so a later onCallerChanged does not
		// affect tasks already submitted.
		task.setCaller(caller);
		this.submit((Runnable) task);
	}

	/**
	 * 提交任务
	 * 
	 * @param task
	 *            任务对象
	 * @param caller
	 *            调用者
	 */
	public void submitService(ServiceTaskBase task, Caller caller) {
		L.d("TaskController.submit");
		task.setCaller(caller);
		this.submit((Runnable) task);
	}

	/**
	 * 提交任务
	 * 
	 * @param r
	 *            任务对象
	 */
	public void submit(Runnable r) {
		L.d("TaskController.submit");
		this.taskExecutor.execute(r);
	}

	/**
	 * 创建任务默认线程池工厂
	 * 
	 * @param threadPriority
	 *            创建的线程优先级
	 * @param threadNamePrefix
	 *            创建的线程名称前缀
	 * @return 线程池工厂
	 */
	private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
		return new DefaultThreadFactory(threadPriority, threadNamePrefix);
	}

	@Override
	public void onCallerChanged(Caller caller) {
		if (this.caller != caller) {
			this.caller = caller;
		}
	}

	/**
	 * 线程池工厂
	 */
	private static class DefaultThreadFactory implements ThreadFactory {
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;
		private final int threadPriority;

		DefaultThreadFactory(int threadPriority, String threadNamePrefix) {
			this.threadPriority = threadPriority;
			group = Thread.currentThread().getThreadGroup();
			// Each factory takes the next pool number, so the first one names its threads
			// ry-pool-1-thread-1, ry-pool-1-thread-2, and so on.
			namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
		}

		public Thread newThread(Runnable r) {
			Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			if (t.isDaemon())
				t.setDaemon(false);
			t.setPriority(threadPriority);
			return t;
		}
	}
}
