/*
 * Carries one Gson-filled url string, read through its only getter.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 活动页数据：url 为活动页面地址
 */
public class ActionData {
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
