/*
 * Parsed match-room record: team names and icons, scores kept as strings, start time in seconds, a
 * live type code and share texts. Besides the getters, it builds the live page address and gives a
 * short toString.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;
import com.dalbevia.pubg.config.Contants;

/**
 * 赛程详情的对战数据（DetailData 的 room 字段）：双方队名、图标、比分、开赛时间、直播类型与分享信息
 */
public class RoomData {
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
    /**
     * Scores are strings, so "2" and "10" compare as text unless parsed first.
     */
    @Expose
    private String score1;
    @Expose
    private String score2;
    // 开始时间，单位秒
    @Expose
    private long startDate;
    // 直播类型 0:无直播 1:图文 2:视频 3:战况集锦
    @Expose
    private int liveType;
    @Expose
    private String shareTitle;
    @Expose
    private String shareContent;
    @Expose
    private String shareUrl;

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

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 该场比赛的直播页地址
     * @param id 比赛id
     */
    public String getTargetUrl(String id) {
        // Uses no field of this object: the address is LIVE_URL, then the given id, then
        // URL_POSTFIX, e.g. id "88" gives LIVE_URL + "88" + URL_POSTFIX; a null id inserts the
        // text "null".
        return Contants.LIVE_URL + id + Contants.URL_POSTFIX;
    }

    @Override
    public String toString() {
        // Omits icons and the three share fields.
        return "RoomData{" +
                "name='" + name + '\'' +
                ", team1='" + team1 + '\'' +
                ", team2='" + team2 + '\'' +
                ", score1='" + score1 + '\'' +
                ", score2='" + score2 + '\'' +
                ", startDate=" + startDate +
                ", liveType=" + liveType +
                '}';
    }
}
