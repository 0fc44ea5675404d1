/*
 * Groups player rows under a title; both are filled from JSON by field name, and only title can be
 * replaced afterwards.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 职业选手状态列表(赛事状态页)
 */
public class LolPlayerStateBean {
    private String title;
    /**
     * Null when the JSON has no playerList, so callers must check before iterating.
     */
    private List<player> playerList;

    public String getTitle() {
        return title;
    }

    /**
     * The only setter, so the heading can be set apart from the parsed list.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public List<player> getPlayerList() {
        return playerList;
    }

    /**
     * 一位选手:战队、头像、KDA和当前状态(状态图为空或"-"时不显示)
     */
    public static class player {
        private String id;
        private String teamIcon;
        private String teamName;
        private String playerIcon;
        private String playerName;
        /**
         * KDA arrives as a finished string; nothing here computes it from kills, deaths or
         * assists.
         */
        private String kda;
        private String status;
        private String statusImg;

        public String getId() {
            return id;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getPlayerIcon() {
            return playerIcon;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getKda() {
            return kda;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusImg() {
            return statusImg;
        }
    }
}
