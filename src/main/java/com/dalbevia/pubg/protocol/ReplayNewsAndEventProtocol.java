/*
 * Singleton front for ReplayNewsAndEventList: setBaseGameType writes the game type into that
 * singleton, and request has it run requestNewsAndEventList with the handler held by
 * FactoryFragment.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.ReplayNewsAndEventList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class ReplayNewsAndEventProtocol implements BaseProtocol {

	// 单例模式
	private static ReplayNewsAndEventProtocol instance = null;

	private ReplayNewsAndEventProtocol() {
	};

	public static ReplayNewsAndEventProtocol getInstance() {
		if (instance == null) {
			instance = new ReplayNewsAndEventProtocol();
		}
		return instance;
	}

	public void setBaseGameType( String gameType) {
		ReplayNewsAndEventList.getInstance().setGameType(gameType);
	}

	@Override
	public void request() {
		ReplayNewsAndEventList.getInstance().requestNewsAndEventList( FactoryFragment.getInstacne().getHandler());
	}

}
