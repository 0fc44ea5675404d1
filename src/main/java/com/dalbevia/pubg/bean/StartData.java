/*
 * Holds the splash image and the page url it opens, both plain strings read through getters.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 启动页数据：启动图片 img 与点击后打开的页面 url
 */
public class StartData {
    @Expose
    private String img;
    @Expose
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
