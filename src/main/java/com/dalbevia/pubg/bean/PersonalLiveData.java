/*
 * Parsed live item with a status, start time in seconds and a date heading, plus two local display
 * flags.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 主播直播列表中的一项（PersonalLiveBean 的 output 列表项）
 */
public class PersonalLiveData {
    @Expose
    private long status;
    // 开始时间，单位秒
    @Expose
    private long startDate;
    // 日期标题
    @Expose
    private String date;

    public long getStatus() {
        return status;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getDate() {
        return date;
    }

    private boolean isDateVisible;
    private boolean isDateShouldDisplay;

    public void setDateVisible(boolean dateVisible) {
        isDateVisible = dateVisible;
    }

    public void setDateShouldDisplay(boolean dateShouldDisplay) {
        isDateShouldDisplay = dateShouldDisplay;
    }
}
