/*
 * Keeps the most recently stored match detail in a singleton that is created on first use and
 * shared by every caller. requestMatchDetail only passes the handler and an id parameter to the
 * application's API object; storing a result is a separate step, done by update with a DetailBean.
 * The room, score-list and target-URL accessors all read the stored DetailData and return null
 * until update has succeeded at least once.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛程详情单例
 */
public class MatchDetail {
	
	private static MatchDetail instance = null;
	
	private DetailData data = null;
	
	private MatchDetail() {
	}
	
	public static MatchDetail getInstance() {
		if (instance == null) {
			instance = new MatchDetail();
		}
		return instance;
	}
	
	/**
	 * 获取赛程详情数据
	 */
	public void requestMatchDetail(Handler handler, String matchId) {
		Message message;
		Map<String, String> getMap = new HashMap<String, String>();
		
		try {
			getMap.put("id", matchId);
			U9Application.getTtApi().requestMatchDetail(handler, getMap);

		} catch (Exception e) {
			message = handler.obtainMessage();
			message.what = MessageWhat.DETAIL_REQUEST_SUCCESS;
			handler.sendMessage(message);

			e.printStackTrace();

		} finally {
			// Runs whether or not the request was handed off, so an offline device gets a
			// NET_UNAVAILABLE message in addition to anything else sent.
			if (!NetUtil.isNetworkConnected()) {
				message = handler.obtainMessage();
				message.what = MessageWhat.NET_UNAVAILABLE;
				handler.sendMessage(message);
			}
		}
	}

	
	/**
	 * 更新赛程数据
	 */
	public boolean update(DetailBean bean) {
		boolean updated = false;
		// A null bean or a null output leaves the earlier data in place and returns false.
		if ((bean != null)&&(bean.getOutput()!=null)) {
			DetailData data = bean.getOutput();
			setData(data);
		
			updated = true;
		}
		return updated;
	}
	
	/*=====================get/set方法==========================*/
	/**
	 * 获取对战数据
	 */
	public RoomData getRoomData(){
		return data!=null?data.getRoom():null;
	}
	/**
	 * 获取比分数据
	 */
	public List<ScoreData> getScoreList(){
		return data!=null?data.getScoreList():null;
	}
	/**
	 * 获取赛程详情总数据
	 */
	public DetailData getData() {
		return data;
	}

	public void setData(DetailData data) {
		this.data = data;
	}

	public String getTargetUrl(String id){
		return getRoomData()==null?null:getRoomData().getTargetUrl( id);
	}
	
	public void printList(){
		System.out.println(getRoomData().toString());
		System.out.println(getScoreList().toString());
	}
}
