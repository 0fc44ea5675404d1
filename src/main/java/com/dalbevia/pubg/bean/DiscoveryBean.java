/*
 * Plain holder filled by Gson reflection; no field carries @Expose, so a Gson set to require that
 * mark would leave every field at its default.
 */
package com.dalbevia.pubg.bean;

/**
 * 发现页的一个网站入口（普通 Gson 解析）：system 为 android/all 且 ishow 为 1 时显示，type 为 2 时用外部浏览器打开
 */
public class DiscoveryBean {
    private String icon;
    private String title;
    private String url;
    /**
     * type and ishow read 0 when absent from the JSON.
     */
    private int type;
    private String system;
    private int ishow;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getSystem() {
        return system;
    }

    public int getIshow() {
        return ishow;
    }
}
