/*
 * Holds a page of match entries that Gson reads from the JSON key output, and merges later pages
 * into it. A caller gets a paging mark from the start date of the first or last entry. It then
 * merges the next response with pushBack, which appends it, or with pushFront, which reverses it
 * and puts it in front. Each merge and each updateBean call reruns the date pass. That pass flags
 * only the first entry of each run of equal dates, and the same calls reset or recompute
 * showLocation, the list position kept beside the data.
 */
package com.dalbevia.pubg.net.match.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalbevia.pubg.config.Contants;

import java.util.Collections;
import java.util.List;

public final class MatchBean {
	/**
	 * Stays null when the key is absent, so the paging, merge and flag methods test for null
	 * before they touch the list.
	 */
	@SerializedName("output")
	@Expose
	private List<MatchData> matchData;
    private int showLocation = -1;//默认控制台显示位置
	
	public List<MatchData> getMatchData() {
		return matchData;
	}

	public void setMatchData(List<MatchData> matchData) {
		this.matchData = matchData;
	}

    public int getShowLocation() {
        return showLocation;
    }

    /**
     * 根据刷新类型取得分页标记。
     * @param dragType 刷新类型
     * @return 刷新类型不匹配或数据为空时，返回 0
     */
    public String getRefreshMark(String dragType) {
        // With start dates 100, 200 and 300, a dragType of "0" gives "300", "1" gives "100", and
        // any other value gives "0".
        long lastDate = 0;

        if (matchData != null && !matchData.isEmpty()) {
            MatchData md = null;

            // 向底部刷新，根据返回的集合最后一项的 startDate 执行下一页
            if ("0".equals(dragType)) {
                md = matchData.get(matchData.size() - 1);
            }
            // 向上刷新，根据返回的集合第一项的 startDate 执行上一页
            else if ("1".equals(dragType)) {
                md = matchData.get(0);
            }
            if (md != null) lastDate = md.getStartDate();
        }

        return String.valueOf(lastDate);
    }

    public void updateBean() {
        // Recomputes the date flags over the whole list. Unlike a merge, it then works
        // showLocation out from the entry statuses instead of resetting it.
        setDateVisible(matchData);
        setShowLocation(false);//更新内容
    }

    /**
     * Appends the next page in the order it arrives. If no list is stored yet, the incoming bean's
     * list object is taken as it is, so both beans then refer to one list.
     */
    public List<MatchData> pushBack(MatchBean bean) {
        if (matchData != null) {
            matchData.addAll(bean.getMatchData());
        } else {
            matchData = bean.getMatchData();
        }
        // The pass covers the joined list, so the first appended item is compared with the last
        // old item's date, and its flags are cleared when that date repeats across the join.
        setDateVisible(matchData);
        // Passing true sets showLocation to -1 without scanning any status.
        setShowLocation(true);
        return matchData;
    }

    /**
     * The incoming page is expected in the opposite order to the stored list. For example, stored
     * C, D and incoming B, A become A, B, C, D.
     */
    public List<MatchData> pushFront(MatchBean bean) {
        // 倒序集合
        List<MatchData> list = reverseList(bean.getMatchData());

        if (matchData != null) {
            // Inserting at index 0 places the whole reversed block ahead of every existing item in
            // one step.
            matchData.addAll(0, list);
        } else {
            matchData = list;
        }
        setDateVisible(matchData);
        setShowLocation(true);
        return matchData;
    }

    /**
     * Reverses in place with Collections.reverse, so the list passed in, and therefore the source
     * bean's list, is changed too. Any exception, such as one from a list that cannot be modified,
     * is printed and the list is returned as it stands.
     */
    private List<MatchData> reverseList(List<MatchData> list) {
        try {
            Collections.reverse(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Walks the list once and keeps the previous item's date. An item whose date equals that one,
     * ignoring case, gets both flags set to false, and any other item gets both set to true. For
     * dates Mon, MON and Tue, the second item is hidden and the third is shown.
     */
    private void setDateVisible(List<MatchData> list) {
        if (list != null) {
            String lastDate = "";

            for (int i = 0; i < list.size(); i++) {
                MatchData md = list.get(i);

                if (lastDate.compareToIgnoreCase(md.getDate()) == 0) {
                    md.setDateVisible(false);
                    md.setDateShouldDisplay(false);
                } else {
                    md.setDateVisible(true);
                    md.setDateShouldDisplay(true);
                }
                // This is updated for hidden items as well, so every item after the first in a run
                // of equal dates stays hidden.
                lastDate = md.getDate();
            }
        }
    }

    /**
     * With forceDefault true, or with no list, the result is -1. Otherwise the scan stops at the
     * first entry whose status is not GAME_STATUS_END, and the result is one past the last ended
     * entry it saw.
     */
    private void setShowLocation(boolean forceDefault) {
        int location = -1;

        if (matchData != null && !forceDefault) {
            // Only indices below size minus 3 are scanned, so a list of three or fewer items gives
            // 0. Six items with statuses ended, ended, other give location 1 and showLocation 2.
            // Six items that have all ended stop after index 2 and give 3.
            for (int i = 0; i < matchData.size() - 3; i++) {
                MatchData md = matchData.get(i);

                if (md.getStatus() != Contants.GAME_STATUS_END) break;

                location = i;
            }

            // Adding 1 turns the last ended index into a count, and turns -1 into 0 when the first
            // entry has not ended.
            showLocation = location +1;
        }else{
            showLocation = location;
        }
    }

	public static class MatchData {

        @SerializedName("friendlydate")
        @Expose
		private String time;
        @Expose
		private String id;
        @SerializedName("attennum")
        @Expose
		private long followCount;
        @SerializedName("linenum")
        @Expose
		private long onlineCount;
        @Expose
		private String name;
        @Expose
		private long status;
        @SerializedName("statusmsg")
        @Expose
		private String statusMsg;
        @SerializedName("aimg")
        @Expose
		private String icon1;
        @SerializedName("bimg")
        @Expose
		private String icon2;
        @SerializedName("lostatus")
        @Expose
        private int lotterySwitch;
        @Expose
        private String front_report;
        @Expose
        private String background;
        @Expose
        private String weekdate;
        @Expose
        private String monthdate;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getWeekdate() {
            return weekdate;
        }

        public void setWeekdate(String weekdate) {
            this.weekdate = weekdate;
        }

        public String getMonthdate() {
            return monthdate;
        }

        public void setMonthdate(String monthdate) {
            this.monthdate = monthdate;
        }

        public String getFront_report() {
            return front_report;
        }

        public void setFront_report(String front_report) {
            this.front_report = front_report;
        }

        public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getStatus() {
			return status;
		}

		public void setStatus(long status) {
			this.status = status;
		}

		public String getStatusMsg() {
			return statusMsg;
		}

		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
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

        public int getLotterySwitch() {
            return lotterySwitch;
        }

        public void setLotterySwitch(int lotterySwitch) {
            this.lotterySwitch = lotterySwitch;
        }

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

        @SerializedName("form")
        @Expose
        private int liveType;

		public int getLiveType() {
			return liveType;
		}

		public void setLiveType(int liveType) {
			this.liveType = liveType;
		}

		private boolean isDateVisible;
        private boolean isDateShouldDisplay;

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

        @Override
		public String toString() {
			return "MatchData{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", status=" + status +
					", statusMsg='" + statusMsg + '\'' +
					", team1='" + team1 + '\'' +
					", team2='" + team2 + '\'' +
					", startDate=" + startDate +
					", date='" + date + '\'' +
					", time='" + time + '\'' +
					", followCount=" + followCount +
					", onlineCount=" + onlineCount +
					", icon1='" + icon1 + '\'' +
					", icon2='" + icon2 + '\'' +
					", lotterySwitch=" + lotterySwitch +
					", liveType=" + liveType +
                    ", front_report='" + front_report + '\'' +
                    ", background='" + background + '\'' +
                    ", weekdate='" + weekdate + '\'' +
                    ", monthdate='" + monthdate + '\'' +
                    ", isDateVisible=" + isDateVisible +
					", isDateShouldDisplay=" + isDateShouldDisplay +
					'}';
		}
	}
}
