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
 * 
 * @Description U9盒子直播节点列表类 
 */
public class LiveChannelList {

	/**
	 * Lazily created without synchronization, so getInstance should be called from one thread
	 * only.
	 */
	private static LiveChannelList instance = null;
	private List<LiveChannelData> list = null;
	private List<PingData> pingList = null;
	private LiveChannelBean lastBean = null;
	/**
	 * 当前获取的是哪的matchId
	 */
	private String matchId = "";
	
	private LiveChannelList(){
		
	}
	
	public static LiveChannelList getInstance(){
		if(instance == null){
			instance = new LiveChannelList();
		}
		return instance;
	}
	
	/**
	 * 发起一个http请求直播节点信息
	 * @param handler 
	 * @param matchId 比赛id
	 */
	public void requestLiveChannelList(Handler handler,String matchId){
		Map<String, String> getMap = new HashMap<String, String>();
		Message message;
		try {
			// A repeat request for the same id, ignoring case, replays lastBean as message 12297
			// without a network call once a response for that id has arrived.
			if(this.matchId.compareToIgnoreCase(matchId) == 0 && lastBean != null){//当前列表就是
				message = handler.obtainMessage();
				message.what = MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS;
				message.obj = lastBean;
				handler.sendMessage(message);
			}else{
				// matchId is stored before the request succeeds; lastBean is cleared so a failed
				// request makes later calls for this id request again.
				this.matchId = matchId;
				lastBean = null;
				getMap.put("id", matchId);
				U9Application.getTtApi().requestLiveChannelList(handler, getMap);
			}
		} catch (Exception e) {
			// On an exception, 12297 is sent with a null obj, so handlers must accept a null
			// payload.
			message = handler.obtainMessage();
			message.what = MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS;
			handler.sendMessage(message);
			e.printStackTrace();
		} finally{
			
			// Runs after either branch, so offline callers can get both 12297 and 20480.
			if (!NetUtil.isNetworkConnected()) {
				message = handler.obtainMessage();
				message.what = MessageWhat.NET_UNAVAILABLE;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * 通过Http请求回来的数据更新直播节点列表
	 * @param info
	 * @return
	 */
	public boolean update(LiveChannelBean info){
		boolean ret = false;
		// A null bean or null output leaves the previous list and lastBean untouched and returns
		// false.
		if(info != null && info.getOutput() != null){
			lastBean = info;
			List<LiveChannelData>list = info.getOutput();
			setList(list);
			ret  = true;
		}
		return ret;
	} 

	public List<LiveChannelData> getList() {
		return list;
	}

	public void setList(List<LiveChannelData> list) {
		this.list = list;
	}
	/**
	 * 更新列表中每个条目的状态，是否包含在ping数据列表中有数据
	 */
	public void updateLiveStatus(){
		if(list != null && !list.isEmpty()){
			// Mutates the items in place, so the list from the last update reflects the new
			// statuses.
			for(int i=0;i < list.size();i++){
				LiveChannelData data = list.get(i);
				long id = data.getId();
				int status = PingManager.getInstance().getStatusById(id);
				data.setStatus(status);
			}
		}
	}

	public void printList(){
		System.out.println(list.toString());
	}
	
}
