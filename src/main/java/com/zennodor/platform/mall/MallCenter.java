/*
 * Provides one shared MallCenter instance, created lazily by getInstance.
 */
package com.zennodor.platform.mall;

/**
 * 商城管理中心类
 */
public class MallCenter {
	/** 单例实例化对象 */
	private static MallCenter singletonInstance;
	/** 是否已初始化 */
	private boolean isInitialized;

	/**
	 * 构造函数
	 */
	private MallCenter() {
	}

	/**
	 * 获取类实例
	 * 
	 * @return 返回唯一的实例对象(单例模式)
	 */
	public static MallCenter getInstance() {
		// The first check skips the lock once the instance exists, and the second check inside the
		// lock stops two threads from both creating one.
		if (singletonInstance == null) {
			synchronized (MallCenter.class) {
				if (singletonInstance == null) {
					singletonInstance = new MallCenter();
				}
			}
		}

		return singletonInstance;
	}

	/**
	 * 初始化商城管理中心
	 */
	public void init() {
	}

	/**
	 * 数据库初始化
	 */
	public static void initDatabase() {
	}
}
