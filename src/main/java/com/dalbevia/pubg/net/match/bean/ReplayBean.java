/*
 * Holds a page of replay entries that Gson reads from the JSON key output, and merges further
 * pages into it. getRefreshMark reads the start date of the last or first entry. pushBack appends
 * the next page, and pushFront reverses the previous page and puts it in front. Every merge and
 * every updateBean call reruns the date pass, which flags only the first entry of each run of
 * equal dates.
 */
package com.dalbevia.pubg.net.match.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class ReplayBean {
	/**
	 * Stays null when the key is absent, and the paging, merge and flag methods test for that
	 * first.
	 */
	@SerializedName("output")
	@Expose
	private List<ReplayData> replayData;

	public List<ReplayData> getReplayData() {
		return replayData;
	}

	public void setReplayData(List<ReplayData> replayData) {
		this.replayData = replayData;
	}

	/**
	 * 根据刷新类型取得分页标记。
	 * @param dragType 刷新类型
	 * @return 刷新类型不匹配或数据为空时，返回 0
	 */
	public String getRefreshMark(String dragType) {
		// For start dates 10, 20 and 30, a dragType of "0" yields "30" and "1" yields "10".
		long lastDate = 0;

		if (replayData != null && !replayData.isEmpty()) {
			ReplayData md = null;

			// 向底部刷新，根据返回的集合最后一项的 startDate 执行下一页
			if ("0".equals(dragType)) {
				md = replayData.get(replayData.size() - 1);
			}
			// 向上刷新，根据返回的集合第一项的 startDate 执行上一页
			else if ("1".equals(dragType)) {
				md = replayData.get(0);
			}
			if (md != null) lastDate = md.getStartDate();
		}

		return String.valueOf(lastDate);
	}

	/**
	 * Only reruns the date flags, because this bean keeps no display position.
	 */
	public void updateBean() {
		setDateVisible(replayData);
	}

	/**
	 * Appends in the order received. If no list is stored, it takes the incoming list object, so
	 * both beans then share that list.
	 */
	public List<ReplayData> pushBack(ReplayBean bean) {
		if (replayData != null) {
			replayData.addAll(bean.getReplayData());
		} else {
			replayData = bean.getReplayData();
		}
		// The pass covers the joined list, so an appended item that repeats the previous last date
		// gets its flags cleared.
		setDateVisible(replayData);
		return replayData;
	}

	/**
	 * The incoming items are reversed in place before being inserted at index 0. Stored X, Y plus
	 * incoming W, V become V, W, X, Y.
	 */
	public List<ReplayData> pushFront(ReplayBean bean) {
		// 倒序集合
		List<ReplayData> list = reverseList(bean.getReplayData());

		if (replayData != null) {
			replayData.addAll(0, list);
		} else {
			replayData = list;
		}
		setDateVisible(replayData);
		return replayData;
	}

	/**
	 * Any exception from Collections.reverse is printed, and the list is returned without further
	 * handling.
	 */
	private List<ReplayData> reverseList(List<ReplayData> list) {
		try {
			Collections.reverse(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Compares each date with the one before it, ignoring case. Equal dates clear both flags, and
	 * different dates set both. For dates Jan, jan and Feb, the second item is hidden and the
	 * third is shown.
	 */
	private void setDateVisible(List<ReplayData> list) {
		if (list != null) {
			String lastDate = "";

			for (int i = 0; i < list.size(); i++) {
				ReplayBean.ReplayData md = list.get(i);

				if (lastDate.compareToIgnoreCase(md.getDate()) == 0) {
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
	 * The JSON keys id and rid fill videoId and roomId, while video and source use their field
	 * names as keys.
	 */
	public static class ReplayData {
		@SerializedName("id")
		@Expose
		private String videoId;
		@SerializedName("rid")
		@Expose
		private String roomId;
		@SerializedName("videoname")
		@Expose
		private String videoName;
		@SerializedName("gamename")
		@Expose
		private String gameName;
		@SerializedName("aname")
		@Expose
		private String team1;
		@SerializedName("bname")
		@Expose
		private String team2;
		@SerializedName("startdate")
		@Expose
		private long startDate;
		@SerializedName("showdate")
		@Expose
		private String date;
		@SerializedName("friendlydate")
		@Expose
		private String time;
		@SerializedName("count")
		@Expose
		private long viewCount;
		@SerializedName("aimg")
		@Expose
		private String icon1;
		@SerializedName("bimg")
		@Expose
		private String icon2;
		@Expose
		private String video;
		@Expose
		private String source;
		@SerializedName("image")
		@Expose
		private String image;

		/**
		 * Returns the source field, which has no getter or setter under its own name.
		 */
		public String getTargetUrl() {
			return source;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getRoomId() {
			return roomId;
		}

		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}

		public String getVideoName() {
			return videoName;
		}

		public void setVideoName(String videoName) {
			this.videoName = videoName;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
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

		public long getStartDate() {
			return startDate;
		}

		public void setStartDate(long startDate) {
			this.startDate = startDate;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public long getViewCount() {
			return viewCount;
		}

		public void setViewCount(long viewCount) {
			this.viewCount = viewCount;
		}

		public String getIcon1() {
			return icon1;
		}

		public void setIcon1(String icon1) {
			this.icon1 = icon1;
		}

		public String getIcon2() {
			return icon2;
		}

		public void setIcon2(String icon2) {
			this.icon2 = icon2;
		}

		public String getVideo() {
			return video;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		public boolean isDateVisible() {
			return isDateVisible;
		}

		public void setDateVisible(boolean dateVisible) {
			isDateVisible = dateVisible;
		}

		public boolean isDateShouldDisplay() {
			return isDateShouldDisplay;
		}

		public void setDateShouldDisplay(boolean dateShouldDisplay) {
			isDateShouldDisplay = dateShouldDisplay;
		}

		private boolean isDateVisible;
		private boolean isDateShouldDisplay;

		@Override
		public String toString() {
			return "ReplayData{" +
					"videoId='" + videoId + '\'' +
					", roomId='" + roomId + '\'' +
					", videoName='" + videoName + '\'' +
					", gameName='" + gameName + '\'' +
					", team1='" + team1 + '\'' +
					", team2='" + team2 + '\'' +
					", startDate=" + startDate +
					", date='" + date + '\'' +
					", time='" + time + '\'' +
					", viewCount=" + viewCount +
					", icon1='" + icon1 + '\'' +
					", icon2='" + icon2 + '\'' +
					", video='" + video + '\'' +
					", source='" + source + '\'' +
					", image='" + image + '\'' +
					", isDateVisible=" + isDateVisible +
					", isDateShouldDisplay=" + isDateShouldDisplay +
					'}';
		}
	}
}
