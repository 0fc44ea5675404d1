/*
 * Holds one shared set of web-screen values (target URL, match id, team names, an auto-play flag
 * and a reply handler) in a single lazily created instance. redirect and openVideo store a URL
 * with the flag off or on, then switch the fragment factory to the web fragment. request fetches
 * the live channel list for the current match id, so setMatchId has to be called before it.
 */
package com.dalbevia.pubg.protocol;

import android.os.Handler;

import com.dalbevia.pubg.bean.LiveChannelList;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;

public class WebProtocol implements BaseProtocol{

	/**
	 * Created on the first getInstance call and returned by every later call, so values set here
	 * stay in place across screens.
	 */
	private static WebProtocol instance = null;
	private WebProtocol(){}
	public static WebProtocol getInstance(){
		if(instance == null){
			instance = new WebProtocol();
		}
		return instance;
	}


	private String targetUrl = null;
	private String matchId = "";
	private String team1;
	private String team2;
	private boolean autoOpenVideo = false;
	private Handler handler;
	public void setTargetUrl(String targetUrl){
		// The stored value is what Contants.buildUrl returns, not the raw argument.
		this.targetUrl = Contants.buildUrl(targetUrl);
	}
	public String getTargetUrl(){
		return targetUrl;
	}
	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}


	public String getTeam1() {
		return team1;
	}
	public void setTeam1(String team1) {
		this.team1 = team1;
	}
	public String getTeam2() {
		return team2;
	}
	public void setTeam2(String team2) {
		this.team2 = team2;
	}
	public boolean isAutoOpenVideo() {
		return autoOpenVideo;
	}

	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	// 不自动打开视频
	public void redirect(String url){
		System.out.println("---redirect:"+url);
		// A null or empty URL is ignored: no field changes and the fragment is not switched.
		if(url != null && !url.isEmpty()){
			autoOpenVideo = false;
			setTargetUrl(url);
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_WEB);
		}
	}
	// 自动打开视频
	public void openVideo(String url){
		System.out.println("---openVideo:"+url);
		if(url != null && !url.isEmpty()){
			autoOpenVideo = true;
			// Unlike redirect, the URL is stored as given and does not pass through
			// Contants.buildUrl.
			targetUrl = url;
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_WEB);
		}
	}
	@Override
	public void request() {
		// The replies go to the main screen, which shows the web fragment; matchId defaults to "".
		setHandler(FactoryFragment.getInstacne().getHandler());
		// Uses the handler assigned just above, so the field is replaced on every request.
		LiveChannelList.getInstance().requestLiveChannelList(handler, matchId);
	}
}
