/*
 * Plain value object for one hero match record. It is built either empty and filled through
 * setters, or in one step through the full constructor. It carries no Gson annotations, and
 * toString prints every field.
 */
package com.dalbevia.pubg.bean;

/**
 * 英雄战绩
 */
public class FakerRecordBean {

    private int gameIco;// 英雄ID  资源文件
    private int kill;
    private int death;
    private int assist;
    private String time;
    private int mvp;
    private int friend;

    /**
     * Leaves every int at 0 and time at null.
     */
    public FakerRecordBean() {
    }

    /**
     * Six of the seven parameters are ints, so swapped arguments compile without error; the order
     * is gameIco, kill, death, assist, time, mvp, friend.
     */
    public FakerRecordBean(int gameIco, int kill, int death, int assist, String time, int mvp, int friend) {
        this.gameIco = gameIco;
        this.kill = kill;
        this.death = death;
        this.assist = assist;
        this.time = time;
        this.mvp = mvp;
        this.friend = friend;
    }

    @Override
    public String toString() {
        // Only time is quoted; new FakerRecordBean(5, 3, 1, 7, "t", 0, 1) prints
        // FakerRecordBean{gameIco=5, kill=3, death=1, assist=7, time='t', mvp=0, friend=1}.
        return "FakerRecordBean{" +
                "gameIco=" + gameIco +
                ", kill=" + kill +
                ", death=" + death +
                ", assist=" + assist +
                ", time='" + time + '\'' +
                ", mvp=" + mvp +
                ", friend=" + friend +
                '}';
    }

    public int getGameIco() {
        return gameIco;
    }

    public void setGameIco(int gameIco) {
        this.gameIco = gameIco;
    }

    public int getKill() {
        return kill;
    }

    public void setKill(int kill) {
        this.kill = kill;
    }

    public int getDeath() {
        return death;
    }

    public void setDeath(int death) {
        this.death = death;
    }

    public int getAssist() {
        return assist;
    }

    public void setAssist(int assist) {
        this.assist = assist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMvp() {
        return mvp;
    }

    public void setMvp(int mvp) {
        this.mvp = mvp;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }
}
