/*
 * Lazily creates one shared instance and joins a FaithBean's team and name with another name.
 */
package com.dalbevia.pubg.utils;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.bean.FaithBean;

public class FaithUtil {
	private FaithBean faithBeanGet;
	private static FaithUtil faithUtil;
	public static FaithUtil getInstance(){
		if (faithUtil==null){
			// The second null check inside the lock keeps two threads from creating two instances.
			synchronized (RyPlatform.class){
				if (faithUtil==null){faithUtil=new FaithUtil();}
			}
		}return faithUtil;
	}

	public String combineName(FaithBean faithBean, String name){
		String name1;
		// For team A, bean name B and name C, the result is AB、C.
		name1=faithBean.getTeam()+faithBean.getName()+"、"+name;
		return name1;
	}
}
