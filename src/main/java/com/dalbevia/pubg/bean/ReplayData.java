/*
 * Parsed replay item with start seconds and a date heading, plus two local display flags.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 回看列表中的一项（ReplayBean 的 output 列表项）
 */
public class ReplayData {
    // 开始时间，单位秒
    @Expose
    private long startDate;
    // 日期标题
    @Expose
    private String date;

    /**
     * Seconds, so multiply by 1000 for a millisecond timestamp.
     */
    public long getStartDate() {
        return startDate;
    }

    public String getDate() {
        return date;
    }

    /**
     * Both start false and change only through the setters below.
     */
    private boolean isDateVisible;
    private boolean isDateShouldDisplay;

    public void setDateVisible(boolean dateVisible) {
        isDateVisible = dateVisible;
    }

    public void setDateShouldDisplay(boolean dateShouldDisplay) {
        isDateShouldDisplay = dateShouldDisplay;
    }
}
