package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 每日任务列表（普通 Gson 解析）：output 为各任务的积分与完成进度
 */
public class EverydayTaskBean {
    private List<Output> output;

    public List<Output> getOutput() {
        return output;
    }

    /**
     * 一个每日任务
     */
    public static class Output {
        // 任务编号 0:打开应用 1:分享赛事 3:邀请 4:评论新闻 5:分享新闻 6:竞猜 7:评论赛事
        private String task;
        // 完成一次获得的积分
        private String credit;
        // 今日已完成次数
        private int count;
        // 每日上限
        private int max;

        public String getTask() {
            return task;
        }

        public String getCredit() {
            return credit;
        }

        public int getCount() {
            return count;
        }

        public int getMax() {
            return max;
        }
    }
}
