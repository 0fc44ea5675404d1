/*
 * Singleton front for MatchList: the game type and event setters write straight into the MatchList
 * singleton, and request asks it to load matches for the FactoryFragment handler.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.MatchList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class MatchProtocol implements BaseProtocol {
	

	private MatchProtocol() {
	};

	public static MatchProtocol getInstance() {
		if (instance == null) {
			instance = new MatchProtocol();
		}
		return instance;
	}

	// 单例模式
	private static MatchProtocol instance = null;

	public void setBaseGameType(String gameType) {
		MatchList.getInstance().setGameType(gameType);
	}

	public void setBaseGameEvent(String gameEvent) {
		MatchList.getInstance().setGameEvent(gameEvent);
	}

	//动态刷新，0：上刷；1：下刷
	String dragType = null;

	/**
	 * dragType is package-private and null unless code in this package sets it, so by default
	 * request passes null.
	 */
	@Override
	public void request() {
		MatchList.getInstance().requestMatchList(FactoryFragment.getInstacne().getHandler(),dragType);
	}
	
}
