/*
 * Gson model of an anchor live list that pages in both directions. getRefreshMark turns the
 * startDate of the last or first item into the cursor for the next request. pushBack and pushFront
 * merge a fetched page into this bean's list, change it in place and return it. After each merge
 * the date header flags are recomputed over the whole list, while updateBean reruns only that
 * header pass.
 */
package com.dalbevia.pubg.net.match.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;

import java.util.Collections;
import java.util.List;

/**
 * 主播直播列表，output 为按开播时间排列的直播；翻页合并与日期标题的规则同 ReplayBean。
 */
public final class PersonalLiveBean {
	@SerializedName("output")
	@Expose
	private List<PersonalLiveData> personalLiveData;

	public List<PersonalLiveData> getPersonalLiveData() {
		return personalLiveData;
	}

	/**
	 * 根据刷新类型取得分页标记。
	 * @param dragType 刷新类型
	 * @return 刷新类型不匹配或数据为空时，返回 0
	 */
	public String getRefreshMark(String dragType) {
		// Stays 0 for a null or empty list, or for a dragType other than "0" or "1", so the mark
		// is then "0". For example, dragType "0" with a last item whose startDate is 1500 gives
		// "1500".
		long lastDate = 0;

		if (personalLiveData != null && !personalLiveData.isEmpty()) {
			PersonalLiveData md = null;

			// 向底部刷新，根据返回的集合最后一项的 startDate 执行下一页
			if ("0".equals(dragType)) {
				md = personalLiveData.get(personalLiveData.size() - 1);
			}
			// 向上刷新，根据返回的集合第一项的 startDate 执行上一页
			else if ("1".equals(dragType)) {
				md = personalLiveData.get(0);
			}
			if (md != null) lastDate = md.getStartDate();
		}

		return String.valueOf(lastDate);
	}

	/**
	 * 重新计算日期标题的显示
	 */
	public void updateBean() {
		// The header flags start false after parsing, so a freshly parsed page needs this pass
		// before its headers show.
		setDateVisible(personalLiveData);
	}

	/**
	 * 上拉得到的下一页接在后面
	 */
	public List<PersonalLiveData> pushBack(PersonalLiveBean bean) {
		if (personalLiveData != null) {
			personalLiveData.addAll(bean.getPersonalLiveData());
		} else {
			// With no list yet, this bean takes the other bean's list object, so both beans then
			// refer to the same list.
			personalLiveData = bean.getPersonalLiveData();
		}
		// Headers are recomputed across the join. A page whose first item has the same date as the
		// current last item therefore shows no header on that item.
		setDateVisible(personalLiveData);
		return personalLiveData;
	}

	/**
	 * 下滑得到的上一页（按时间倒序返回）倒序后放在前面
	 */
	public List<PersonalLiveData> pushFront(PersonalLiveBean bean) {
		// 倒序集合
		List<PersonalLiveData> list = reverseList(bean.getPersonalLiveData());

		if (personalLiveData != null) {
			// Example: a page [c, b, a] is reversed to [a, b, c] and inserted at index 0, so the
			// list reads a, b, c and then the old items.
			personalLiveData.addAll(0, list);
		} else {
			personalLiveData = list;
		}
		setDateVisible(personalLiveData);
		return personalLiveData;
	}

	private List<PersonalLiveData> reverseList(List<PersonalLiveData> list) {
		try {
			// Collections.reverse works in place, so the other bean's own list is reversed too.
			// Any exception, such as one from a null list, is printed and the list is returned as
			// it was given.
			Collections.reverse(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 相同日期连续出现时，只有第一项显示日期标题
	 */
	private void setDateVisible(List<PersonalLiveData> list) {
		if (list != null) {
			// Starts empty, so the first item gets a header unless its own date is the empty
			// string.
			String lastDate = "";

			for (int i = 0; i < list.size(); i++) {
				PersonalLiveData md = list.get(i);

				// The comparison ignores case: dates "Mon", "mon", "Tue" give header flags true,
				// false, true.
				if (lastDate.compareToIgnoreCase(md.getDate()) == 0) {
					md.setDateVisible(false);
					md.setDateShouldDisplay(false);
				} else {
					md.setDateVisible(true);
					md.setDateShouldDisplay(true);
				}
				// Each item is compared only with the one just before it, so dates "A", "B", "A"
				// give all three a header.
				lastDate = md.getDate();
			}
		}
	}

	/**
	 * 一个主播的直播。followed 为本地的关注状态。
	 */
	public static class PersonalLiveData {
		@Expose
		private String id;
		// 日期标题
		@Expose
		private String date;
		// 开播时间文字
		@Expose
		private String time;
		// 开播时间，单位秒
		@Expose
		private long startDate;
		// 主播头像
		@Expose
		private String icon;
		// 主播名
		@Expose
		private String name;
		// 直播标题
		@Expose
		private String title;
		// 主播等级
		@Expose
		private String level;
		// 直播平台，对应 Contants.LIVE_CHANNEL_*
		@Expose
		private long channel;
		@Expose
		private String channelName;
		// 直播平台 App 的包名
		@Expose
		private String targetApp;
		// 播放页地址
		@Expose
		private String targetUrl;
		// 打开直播平台 App 时带的参数
		@Expose
		private String params;
		@Expose
		private long status;
		@Expose
		private long viewCount;
		@Expose
		private long followCount;

		public String getId() {
			return id;
		}

		public String getDate() {
			return date;
		}

		public String getTime() {
			return time;
		}

		public long getStartDate() {
			return startDate;
		}

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getLevel() {
			return level;
		}

		public long getChannel() {
			return channel;
		}

		public String getChannelName() {
			return channelName;
		}

		public String getTargetApp() {
			return targetApp;
		}

		public String getTargetUrl() {
			return targetUrl;
		}

		public String getParams() {
			return params;
		}

		public long getStatus() {
			return status;
		}

		public long getViewCount() {
			return viewCount;
		}

		public long getFollowCount() {
			return followCount;
		}

		public void setFollowCount(long followCount) {
			this.followCount = followCount;
		}

		private boolean followed;
		private boolean isDateVisible;
		private boolean isDateShouldDisplay;

		/**
		 * 直播平台的图标，未知平台返回 0
		 */
		public int getChannelIcon() {
			if (channel == Contants.LIVE_CHANNEL_DOUYU) {
				return R.drawable.channel_douyu;
			} else if (channel == Contants.LIVE_CHANNEL_HUOMAO) {
				return R.drawable.channel_huomao;
			} else if (channel == Contants.LIVE_CHANNEL_LONGZHU) {
				return R.drawable.channel_longzhu;
			} else if (channel == Contants.LIVE_CHANNEL_HUYA) {
				return R.drawable.channel_huya;
			} else if (channel == Contants.LIVE_CHANNEL_ZHANQI) {
				return R.drawable.channel_zhanqi;
			} else if (channel == Contants.LIVE_CHANNEL_KK) {
				return R.drawable.channel_kk;
			}
			// Any channel outside 1 to 6 gets 0, which is never a valid Android resource id, so a
			// caller can test for it.
			return 0;
		}

		public boolean isFollowed() {
			return followed;
		}

		public void setFollowed(boolean followed) {
			this.followed = followed;
		}

		public boolean isDateVisible() {
			return isDateVisible;
		}

		public void setDateVisible(boolean dateVisible) {
			isDateVisible = dateVisible;
		}

		public void setDateShouldDisplay(boolean dateShouldDisplay) {
			isDateShouldDisplay = dateShouldDisplay;
		}
	}
}
