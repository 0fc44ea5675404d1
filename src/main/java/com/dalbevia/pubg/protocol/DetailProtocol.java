/*
 * Singleton that holds the state of one match detail: the match id, plus follow, online and status
 * values stored by callers. It also sends the detail requests for that match. Call setMatchId
 * before request or getTargetUrl, since both pass the stored id on and it starts as null.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.MatchDetail;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.factory.FactoryFragment;

public class DetailProtocol implements BaseProtocol {
	
	//单例模式
	private static DetailProtocol instance=null;
	private DetailProtocol(){};
	public static DetailProtocol getInstance(){
		if(instance==null){
			instance=new DetailProtocol();
		}
		return instance;
	}

	private long followCount;
	private long  onlineCount;
	private String matchId=null;
	public long getFollowCount() {
		return followCount;
	}
	public void setFollowCount(long followCount) {
		this.followCount = followCount;
	}
	public long getOnlineCount() {
		return onlineCount;
	}
	public void setOnlineCount(long onlineCount) {
		this.onlineCount = onlineCount;
	}
	public String getMatchId() {
		return matchId;
	}
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	public String getTargetUrl() {
		return MatchDetail.getInstance().getTargetUrl(matchId);
	}
	private long  matchStatus;
	public long getMatchStatus() {
		return matchStatus;
	}
	public void setMatchStatus(long matchStatus) {
		this.matchStatus = matchStatus;
	}
	@Override
	public void request() {
		FactoryFragment factory=FactoryFragment.getInstacne();
		// Sends two requests for the same match, one for the detail and one for the comment count,
		// and both reply to the FactoryFragment handler.
		MatchDetail.getInstance().requestMatchDetail( factory.getHandler(),matchId);
		U9CySdk.getInstance(factory.getFragmentActivity()).getCommentCount( factory.getHandler(),matchId);
	}

}
