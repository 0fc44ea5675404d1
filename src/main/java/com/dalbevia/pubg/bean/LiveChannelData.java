/*
 * Parsed record for one live channel, in which only status can change after parsing.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 直播节点：id 对应 ping 的频道，no 为节点序号，status 由 ping 结果更新
 */
public class LiveChannelData {
    @Expose
    private long id;
    @Expose
    private long no;
    @Expose
    private String name;
    @Expose
    private String url;
    @Expose
    private int status;

    public long getId() {
        return id;
    }

    public long getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets a later measurement overwrite the parsed status; id and no are longs that read 0 when
     * absent.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
