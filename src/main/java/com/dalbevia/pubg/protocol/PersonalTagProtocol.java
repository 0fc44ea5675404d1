/*
 * Singleton front for PersonalTagList: setBaseGameType writes the game type into that singleton,
 * and request has it load the tag list, replying to the handler held by FactoryFragment.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.PersonalTagList;
import com.dalbevia.pubg.factory.FactoryFragment;

public class PersonalTagProtocol implements BaseProtocol {
	//单例模式
	private static PersonalTagProtocol instance=null;
	private PersonalTagProtocol(){};
	public static PersonalTagProtocol getInstance(){
		if(instance==null){
			instance=new PersonalTagProtocol();
		}
		return instance;
	}
	public void setBaseGameType(  String gameType) {
		PersonalTagList.getInstance().setGameType(gameType);
	}

	@Override
	public void request() {
		PersonalTagList.getInstance().requestPersonalTagList( FactoryFragment.getInstacne().getHandler());
	}
	
}
