/*
 * Singleton front for PersonalLiveList: the game type and event go straight into that singleton,
 * and request has it load the personal live list for the FactoryFragment handler.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.PersonalLiveList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class PersonPlayerProtocol implements BaseProtocol {
	

	// 单例模式
	private static PersonPlayerProtocol personProtocol;

	private PersonPlayerProtocol() {
		
	};

	public static PersonPlayerProtocol getInstance() {
		if (personProtocol == null) {
			personProtocol = new PersonPlayerProtocol();
		}
		return personProtocol;
	}

	public void setBaseGameType(String gameType) {
		PersonalLiveList.getInstance().setGameType(gameType);
	}

	public void setBaseGameEvent(String gameEvent) {
		PersonalLiveList.getInstance().setGameEvent(gameEvent);
	}

	//动态刷新，0：上刷；1：下刷
	String dragType = null;

	/**
	 * dragType is package-private and null unless code in this package sets it; request passes it
	 * on unchanged.
	 */
	@Override
	public void request() {
		PersonalLiveList.getInstance().requestPersonalLiveList(FactoryFragment.getInstacne().getHandler(),dragType);
	}
	
}
