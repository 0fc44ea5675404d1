/*
 * Singleton front for NewsAndEventList: the game type is written into that singleton, and request
 * has it load the news and event list, with replies going to the handler held by FactoryFragment.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.NewsAndEventList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class NewsAndEventProtocol implements BaseProtocol {

	// 单例模式
	private static NewsAndEventProtocol instance = null;

	private NewsAndEventProtocol() {
	};

	public static NewsAndEventProtocol getInstance() {
		if (instance == null) {
			instance = new NewsAndEventProtocol();
		}
		return instance;
	}

	public void setBaseGameType(String gameType) {
		NewsAndEventList.getInstance().setGameType(gameType);
	}

	@Override
	public void request() {
		NewsAndEventList.getInstance().requestNewsAndEventList( FactoryFragment.getInstacne().getHandler());
	}

}
