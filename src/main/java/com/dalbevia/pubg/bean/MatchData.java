/*
 * Parsed schedule entry with two teams, a status, start time, date heading and follower count,
 * plus two display flags set locally after parsing.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 赛程列表中的一场比赛（MatchBean 的 output 列表项）
 */
public class MatchData {
    @Expose
    private String name;
    @Expose
    private String team1;
    @Expose
    private String team2;
    @Expose
    private String icon1;
    @Expose
    private String icon2;
    @Expose
    private long status;
    @Expose
    private String statusMsg;
    // 开始时间，单位秒
    @Expose
    private long startDate;
    // 日期标题
    @Expose
    private String date;
    @Expose
    private String time;
    /**
     * followCount is a long and reads 0 when absent.
     */
    @Expose
    private long followCount;

    public String getName() {
        return name;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public long getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public long getStartDate() {
        // Seconds, so multiply by 1000 before building a java.util.Date or comparing with
        // System.currentTimeMillis().
        return startDate;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public long getFollowCount() {
        return followCount;
    }

    private boolean isDateVisible;
    private boolean isDateShouldDisplay;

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
