/*
 * Keeps the schedule list in a singleton created on first use and grows it page by page. A caller
 * sets gameType and gameEvent, then calls requestMatchList with a drag type; that value is stored
 * and decides the lastdate parameter. update must follow with the matching response, because it
 * reads the same stored drag type to choose between replacing the list, appending to it, or
 * reversing the page and prepending it. After each change the date-header flags are recomputed and
 * showLocation is reset.
 */
package com.dalbevia.pubg.bean;

import android.os.Handler;
import android.os.Message;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.NetUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛程列表单例
 */
public class MatchList {
	
	private static MatchList instance = null;

	/**
	 * Null until the first successful update; later pages are merged into this same list object.
	 */
	private List<MatchData> list = null;

	// 缓存变量，调用requestMatchList方法前将对应值赋值
	private String gameType = null;
	private String gameEvent = null;

	// 控制刷新的变量，若dragType == null 则为第一次请求
	private String dragType = null;

	// 控制刷新状态和位置的变量
	private int showLocation = -1;

	private MatchList() {
	}

	public static MatchList getInstance() {
		if (instance == null) {
			instance = new MatchList();
		}
		return instance;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getGameEvent() {
		return gameEvent;
	}

	public void setGameEvent(String gameEvent) {
		this.gameEvent = gameEvent;
	}

	public int getShowLocation() {
		return showLocation;
	}

	// ===========================获取赛程列表======================================

	/**
	 * 获取赛程列表数据
	 */
	public void requestMatchList(Handler handler, String dragType) {
		Message message;
		Map<String, String> getMap = new HashMap<String, String>();

		try {
			// Stored first so that update can later merge the response in this direction; a newer
			// call overwrites it before the older response arrives.
			this.dragType = dragType;
			// 赛事分类id，未设置时为"0"
			String cid = (gameType != null && !gameType.isEmpty()) ? gameType : "0";
			getMap.put("cid", cid);

			long lastDate = 0;
			// For "0" the last item's start date is sent and for "1" the first item's; null, any
			// other value, or a null or empty list all send 0.
			if (list != null && !list.isEmpty()) {
				MatchData md = null;
				if ("0".equals(dragType)) {
					md = list.get(list.size() - 1);
				} else if ("1".equals(dragType)) {
					md = list.get(0);
				}
				// dragType == null 为第一次下载，此时将lastdate设为0
				if (md != null) {
					lastDate = md.getStartDate();
				}
			}
			getMap.put("lastdate", String.valueOf(lastDate));
			// On a first request t maps to null, which HashMap allows.
			getMap.put("t", dragType);
			if (gameEvent != null){
				getMap.put("k", gameEvent);
			}
			U9Application.getTtApi().requestMatchList(handler, getMap);
		} catch (Exception e) {
			message = handler.obtainMessage();
			message.what = MessageWhat.MATCH_REQUEST_SUCCESS;
			handler.sendMessage(message);

			e.printStackTrace();

		} finally {
			// Checked after every attempt, so an offline device also receives NET_UNAVAILABLE.
			if (!NetUtil.isNetworkConnected()) {
				// 通过handler将信息反馈到view层
				message = handler.obtainMessage();
				message.what = MessageWhat.NET_UNAVAILABLE;
				handler.sendMessage(message);
			}
		}
	}

	public boolean update(MatchBean bean) {
		boolean updated = true;
		if ((bean == null) || (bean.getOutput() == null)) {
			return false;
		}

		List<MatchData> mList = bean.getOutput();
		// A null drag type replaces the list, "0" appends, and "1" reverses the page and puts it
		// in front; any other stored value leaves the list unchanged and returns false.
		if (dragType == null) {
			System.out.println("---drag null");
			setList(mList);
		} else if ("0".equals(dragType)) {
			System.out.println("---drag up");
			pushBack(mList);
		} else if ("1".equals(dragType)) {
			System.out.println("---drag down");
			// reverseList reverses the response list in place before prepending it, so the bean's
			// own output list ends up reversed too.
			pushFront(this.reverseList(mList));
		} else {
			updated = false;
		}

		return updated;
	}


	// ==========================get/set方法=================================

	/**
	 * 获取赛程列表数据
	 */
	public List<MatchData> getList() {
		return list;
	}

	/**
	 * 设置赛程列表数据
	 */
	public void setList(List<MatchData> list) {
		this.list = list;
		setDateVisible(this.list);
		setShowLocation(false);
	}

	/**
	 * 直接将数据放入赛程集合中，不进行排序
	 */
	public List<MatchData> pushBack(List<MatchData> list) {
		// Appends into the existing list object, which must be modifiable; when there is no list
		// yet, the argument itself is adopted and later pages mutate it.
		if (this.list != null) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
		setDateVisible(this.list);
		// Passing true sets showLocation to -1 after every append and prepend.
		setShowLocation(true);
		return this.list;
	}

	/**
	 * 直接将数据放入赛程集合最前面，不进行排序
	 */
	public List<MatchData> pushFront(List<MatchData> list) {
		if (this.list != null) {
			this.list.addAll(0, list);
		} else {
			this.list = list;
		}
		setDateVisible(this.list);
		setShowLocation(true);
		return this.list;
	}

	/**
	 * 数据倒序
	 */
	private List<MatchData> reverseList(List<MatchData> mList) {
		try {
			Collections.reverse(mList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 比较各赛程的日期，确定是否需要显示日期
	 */
	private void setDateVisible(List<MatchData> list) {
		if (list != null) {
			String lastDate = "";
			MatchData md;
			for (int i = 0; i < list.size(); i++) {
				md = list.get(i);
				// Within each run of equal consecutive dates, compared ignoring case, only the
				// first item is flagged to show its date: dates A, a, B give visible, hidden,
				// visible.
				if(lastDate.compareToIgnoreCase(md.getDate()) == 0) {
					md.setDateVisible(false);
					md.setDateShouldDisplay(false);
				} else {
					md.setDateVisible(true);
					md.setDateShouldDisplay(true);
				}
				lastDate = md.getDate();
			}
		}
	}

	/**
	 * 设置数据刷新后位置变动
	 */
	private void setShowLocation(boolean forceDefault){
		int location = -1;
		if(list!=null&&!forceDefault){
			// Scans at most size minus 3 items and stops at the first one that has not ended;
			// showLocation becomes the index just after the last leading ended item. For example,
			// statuses end, end, live in a 10-item list give 2, and a list of 3 or fewer items
			// gives 0.
			for(int i=0;i<list.size()-3;i++){
				MatchData md = list.get(i);
				if(md.getStatus()==Contants.GAME_STATUS_END){
					location = i;
				}else{
					break;
				}
			}
			showLocation = location+1;
		}else{
			showLocation = location;
		}
	}
	public void printList(){
		System.out.println("=======printList01========");
		System.out.println(list.toString());
		System.out.println("=======printList02========");
	}
}
