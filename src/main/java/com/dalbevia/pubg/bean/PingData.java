/*
 * Pairs a channel id and host with a latency grade that starts as common and is regraded from each
 * measured average delay.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;
import com.dalbevia.pubg.config.Contants;

/**
 * 一个直播节点的 ping 目标与结果。id 对应 LiveChannelData.id，url 为主机名，
 * status 为 Contants.LIVE_STATUS_* 之一（未测时为默认状态）。
 */
public class PingData {
    /**
     * 平均延迟低于此值(ms)为流畅
     */
    private static final float SMOOTH_DELAY = 100;
    /**
     * 平均延迟低于此值(ms)为一般，否则为卡顿
     */
    private static final float COMMON_DELAY = 500;

    @Expose
    private long id;
    @Expose
    private String url;
    /**
     * Reported as common until updateStatus runs.
     */
    @Expose
    private int status = Contants.LIVE_STATUS_COMMON;

    public PingData(long id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * 根据平均延迟更新状态
     * @param delay 平均延迟(ms)，小于 0 表示不可达
     */
    public void updateStatus(float delay) {
        // Bands are half-open: -1 gives unreachable, 99.9 smooth, 100 and 499 common, 500 slow; a
        // NaN delay fails every test and lands in slow.
        if (delay < 0) {
            status = Contants.LIVE_STATUS_UNREACHABLE;
        } else if (delay < SMOOTH_DELAY) {
            status = Contants.LIVE_STATUS_SMOOTH;
        } else if (delay < COMMON_DELAY) {
            status = Contants.LIVE_STATUS_COMMON;
        } else {
            status = Contants.LIVE_STATUS_SLOW;
        }
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

}
