/*
 * Groups a title, a player's profile and a list of that player's battle records. setDateVisible
 * walks the battles in list order and marks a battle's date visible only when its playTime
 * differs, ignoring case, from the battle just before it, so a display can show one date header
 * per run of equal times. The flags are stored on the Battle objects themselves. They are not
 * refreshed when the list or a playTime changes, so setDateVisible must run again after such
 * changes.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

public class LolPlayerBean {
    private String title;
    private Player player;
    /**
     * Order matters here: setDateVisible compares each entry only with the one before it.
     */
    private List<Battle> battleList;

    /**
     * Does nothing when battleList is null; a null entry or a null playTime throws
     * NullPointerException, since compareToIgnoreCase needs a non-null argument.
     */
    public void setDateVisible() {
        if (battleList != null) {
            // Starts empty, so the first battle is shown unless its own playTime is the empty
            // string.
            String lastDate = "";
            Battle md = null;
            for (int i = 0; i < battleList.size(); i++) {
                md = battleList.get(i);
                // Example with playTimes A, a, B, A: A differs from the empty start and shows, a
                // equals A ignoring case and hides, B shows, and the last A shows again because
                // only the neighbour is compared, so equal times that are not adjacent each get a
                // header.
                if (lastDate.compareToIgnoreCase(md.getPlayTime()) == 0) {
                    md.setIsDataVisible(false);
                    md.setIsDataVisible(false);
                } else {
                    md.setIsDataVisible(true);
                    md.setIsDataVisible(true);
                }

                // The current time becomes the base for the next comparison, whether or not this
                // battle was shown.
                lastDate = md.getPlayTime();
            }
        }
    }

    /**
     * Leaves title, player and battleList null; setDateVisible then does nothing until a list is
     * set.
     */
    public LolPlayerBean() {
    }

    /**
     * Stores the given list reference as it is; the date flags of its battles are not computed
     * here.
     */
    public LolPlayerBean(String title, Player player, List<Battle> battleList) {
        this.title = title;
        this.player = player;
        this.battleList = battleList;
    }

    /**
     * Player and Battle print through their own toString; a null player or list prints as null.
     */
    @Override
    public String toString() {
        return "LolPlayerBean{" +
                "title='" + title + '\'' +
                ", player=" + player +
                ", battleList=" + battleList +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it affect later
     * setDateVisible calls.
     */
    public List<Battle> getBattleList() {
        return battleList;
    }

    /**
     * Replacing the list keeps whatever isDataVisible values its battles already carry.
     */
    public void setBattleList(List<Battle> battleList) {
        this.battleList = battleList;
    }

    /**
     * Profile data for one player. Every value, including league points, ranking and the win and
     * lose values, is held as a String, so any numeric use needs parsing.
     */
    public static class Player {
        private String id;
        private String teamIcon;
        private String teamName;
        private String playerIcon;
        private String playerName;
        private String userName;
        private String tier;
        private String leaguePoints;
        private String tierIcon;
        private String ranking;
        private String intro;
        /**
         * The list reference is stored and returned as given, with no copy.
         */
        private List<String> remarkArray;
        private String recentlyLose;
        private String recentlyWin;
        private String seasonLose;
        private String seasonWin;
        
        /**
         * Taken as the last argument of the full constructor, after seasonWin.
         */
        private String nationalFlagUrl;

        /**
         * Leaves every field null.
         */
        public Player() {
        }

        /**
         * Sixteen of the seventeen parameters are Strings, so arguments given in the wrong order
         * still compile; the order follows the field declarations.
         */
        public Player(String id, String teamIcon, String teamName, String playerIcon, String playerName,
                String userName, String tier, String leaguePoints, String tierIcon, String ranking, String intro,
                List<String> remarkArray, String recentlyLose, String recentlyWin, String seasonLose,
                String seasonWin,String nationalFlagUrl) {
            this.id = id;
            this.teamIcon = teamIcon;
            this.teamName = teamName;
            this.playerIcon = playerIcon;
            this.playerName = playerName;
            this.userName = userName;
            this.tier = tier;
            this.leaguePoints = leaguePoints;
            this.tierIcon = tierIcon;
            this.ranking = ranking;
            this.intro = intro;
            this.remarkArray = remarkArray;
            this.recentlyLose = recentlyLose;
            this.recentlyWin = recentlyWin;
            this.seasonLose = seasonLose;
            this.seasonWin = seasonWin;
            this.nationalFlagUrl = nationalFlagUrl;
        }

        @Override
        public String toString() {
            // String fields are quoted, and remarkArray is printed by the list's own toString, so
            // a null list prints as null.
            return "Player{" +
                    "id='" + id + '\'' +
                    ", teamIcon='" + teamIcon + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", playerIcon='" + playerIcon + '\'' +
                    ", playerName='" + playerName + '\'' +
                    ", userName='" + userName + '\'' +
                    ", tier='" + tier + '\'' +
                    ", leaguePoints='" + leaguePoints + '\'' +
                    ", tierIcon='" + tierIcon + '\'' +
                    ", ranking='" + ranking + '\'' +
                    ", intro='" + intro + '\'' +
                    ", remarkArray=" + remarkArray +
                    ", recentlyLose='" + recentlyLose + '\'' +
                    ", recentlyWin='" + recentlyWin + '\'' +
                    ", seasonLose='" + seasonLose + '\'' +
                    ", seasonWin='" + seasonWin + '\'' +
                    ", nationalFlagUrl='" + nationalFlagUrl + '\'' +
                    '}';
        }

        /**
         * @return the nationalFlagUrl
         */
        public String getNationalFlagUrl() {
            return nationalFlagUrl;
        }

        /**
         * @param nationalFlagUrl the nationalFlagUrl to set
         */
        public void setNationalFlagUrl(String nationalFlagUrl) {
            this.nationalFlagUrl = nationalFlagUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public void setTeamIcon(String teamIcon) {
            this.teamIcon = teamIcon;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getPlayerIcon() {
            return playerIcon;
        }

        public void setPlayerIcon(String playerIcon) {
            this.playerIcon = playerIcon;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTier() {
            return tier;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public String getLeaguePoints() {
            return leaguePoints;
        }

        public void setLeaguePoints(String leaguePoints) {
            this.leaguePoints = leaguePoints;
        }

        public String getTierIcon() {
            return tierIcon;
        }

        public void setTierIcon(String tierIcon) {
            this.tierIcon = tierIcon;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<String> getRemarkArray() {
            return remarkArray;
        }

        public void setRemarkArray(List<String> remarkArray) {
            this.remarkArray = remarkArray;
        }

        public String getRecentlyLose() {
            return recentlyLose;
        }

        public void setRecentlyLose(String recentlyLose) {
            this.recentlyLose = recentlyLose;
        }

        public String getRecentlyWin() {
            return recentlyWin;
        }

        public void setRecentlyWin(String recentlyWin) {
            this.recentlyWin = recentlyWin;
        }

        public String getSeasonLose() {
            return seasonLose;
        }

        public void setSeasonLose(String seasonLose) {
            this.seasonLose = seasonLose;
        }

        public String getSeasonWin() {
            return seasonWin;
        }

        public void setSeasonWin(String seasonWin) {
            this.seasonWin = seasonWin;
        }
    }

    /**
     * One match record for the player. All values, including win, the counts and the times, are
     * Strings, and isDataVisible is a display flag set by LolPlayerBean.setDateVisible.
     */
    public static class Battle {
        private String id;

        private String gameId;
        private String championId;
        private String championName;
        private String championImg;
        private String win;
        private String gameType;
        private String killNum;
        private String deathNum;
        private String assistsNum;
        private String playTime;
        private String totalPlayTime;

        /**
         * False until setDateVisible or the setter sets it; neither constructor touches it.
         */
        private boolean isDataVisible;

        public Battle() {
        }

        /**
         * Twelve String parameters in field order, so any swap compiles; isDataVisible is left
         * false.
         */
        public Battle(String id, String gameId, String championId, String championName, String championImg, String win,
                String gameType, String killNum, String deathNum, String assistsNum, String playTime,
                String totalPlayTime) {
            this.id = id;
            this.gameId = gameId;
            this.championId = championId;
            this.championName = championName;
            this.championImg = championImg;
            this.win = win;
            this.gameType = gameType;
            this.killNum = killNum;
            this.deathNum = deathNum;
            this.assistsNum = assistsNum;
            this.playTime = playTime;
            this.totalPlayTime = totalPlayTime;
        }

        @Override
        public String toString() {
            // Prints every String field in quotes but leaves out isDataVisible.
            return "Battle{" +
                    "id='" + id + '\'' +
                    ", gameId='" + gameId + '\'' +
                    ", championId='" + championId + '\'' +
                    ", championName='" + championName + '\'' +
                    ", championImg='" + championImg + '\'' +
                    ", win='" + win + '\'' +
                    ", gameType='" + gameType + '\'' +
                    ", killNum='" + killNum + '\'' +
                    ", deathNum='" + deathNum + '\'' +
                    ", assistsNum='" + assistsNum + '\'' +
                    ", playTime='" + playTime + '\'' +
                    ", totalPlayTime='" + totalPlayTime + '\'' +
                    '}';
        }

        /**
         * True when this battle's playTime differs, ignoring case, from the previous battle's, as
         * of the last setDateVisible run.
         */
        public boolean isDataVisible() {
            return isDataVisible;
        }

        public void setIsDataVisible(boolean isDataVisible) {
            this.isDataVisible = isDataVisible;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * gameId is a separate field from id; both are Strings, and neither is used by
         * setDateVisible.
         */
        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getChampionId() {
            return championId;
        }

        public void setChampionId(String championId) {
            this.championId = championId;
        }

        public String getChampionName() {
            return championName;
        }

        public void setChampionName(String championName) {
            this.championName = championName;
        }

        public String getChampionImg() {
            return championImg;
        }

        public void setChampionImg(String championImg) {
            this.championImg = championImg;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getGameType() {
            return gameType;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        /**
         * Kill, death and assist counts are Strings; parse them before any arithmetic, for example
         * Integer.parseInt("3") gives 3.
         */
        public String getKillNum() {
            return killNum;
        }

        public void setKillNum(String killNum) {
            this.killNum = killNum;
        }

        public String getDeathNum() {
            return deathNum;
        }

        public void setDeathNum(String deathNum) {
            this.deathNum = deathNum;
        }

        public String getAssistsNum() {
            return assistsNum;
        }

        public void setAssistsNum(String assistsNum) {
            this.assistsNum = assistsNum;
        }

        /**
         * This is the key that setDateVisible compares, ignoring case, with the previous battle's
         * playTime.
         */
        public String getPlayTime() {
            return playTime;
        }

        /**
         * Changing it after setDateVisible leaves the flags on this battle and the next one as
         * they were, until the method runs again.
         */
        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        /**
         * totalPlayTime plays no part in the date comparison.
         */
        public String getTotalPlayTime() {
            return totalPlayTime;
        }

        public void setTotalPlayTime(String totalPlayTime) {
            this.totalPlayTime = totalPlayTime;
        }
    }
}
