/*
 * Gson model of the score history reply, read only through getters. Each Output entry carries its
 * record id, the reason, a signed credit amount and a time in seconds. There are no setters and no
 * logic.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 积分记录（普通 Gson 解析）：output 为按时间倒序的积分变动
 */
public class ScoreHistoryBean {
    private List<Output> output;

    public List<Output> getOutput() {
        return output;
    }

    /**
     * 一条积分变动
     */
    public static class Output {
        // 记录编号，用作翻页标记
        private String id;
        // 积分变动原因
        private String reason;
        // 积分变动，正为增加，负为扣除
        private int credit;
        // 时间，单位秒
        private long time;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public int getCredit() {
            return credit;
        }

        public long getTime() {
            return time;
        }
    }
}
