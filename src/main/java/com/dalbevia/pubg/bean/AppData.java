/*
 * Holds three Gson-filled strings for one recommended app; they cannot change after parsing, since
 * only getters exist.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 应用推荐列表中的一项：图标、名称与下载页地址
 */
public class AppData {
    @Expose
    private String icon;
    @Expose
    private String name;
    @Expose
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
