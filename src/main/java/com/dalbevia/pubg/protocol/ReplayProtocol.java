/*
 * Singleton front for ReplayList: the game type and event are written into that singleton, and
 * request has it load the replay list for the FactoryFragment handler.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.ReplayList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class ReplayProtocol implements BaseProtocol {
	
	//单例模式
	private static ReplayProtocol  instance=null;
	private ReplayProtocol(){};
	public static ReplayProtocol getInstance(){
		if(instance==null){
			instance=new  ReplayProtocol();
		}
		return instance;
	}

	public void setBaseGameType(String gameType) {
		ReplayList.getInstance().setGameType(gameType);
	}

	public void setBaseGameEvent(String gameEvent) {
		ReplayList.getInstance().setGameEvent(gameEvent);
	}

	//动态刷新，0：上刷；1：下刷
	String dragType = null;

	/**
	 * dragType is package-private and null unless code in this package sets it, so by default
	 * request passes null to requestReplayList.
	 */
	@Override
	public void request() {
		ReplayList.getInstance().requestReplayList(FactoryFragment.getInstacne().getHandler(),dragType);
	}
	
}
