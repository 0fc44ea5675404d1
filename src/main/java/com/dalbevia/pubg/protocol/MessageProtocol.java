/*
 * Singleton front for MessageList: setBaseGameType stores the game type in the MessageList
 * singleton, and request asks it to load messages for the handler held by FactoryFragment.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.MessageList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class MessageProtocol implements BaseProtocol {

	private MessageProtocol() {
	};

	public static MessageProtocol getInstance() {
		if (instance == null) {
			instance = new MessageProtocol();
		}
		return instance;
	}

	// 单例模式
	private static MessageProtocol instance = null;

	@Override
	public void request() {
		MessageList.getInstance().requestMessageList(FactoryFragment.getInstacne().getHandler());
	}
	public void setBaseGameType(String gameType) {
		MessageList.getInstance().setGameType(gameType);
	}

}
