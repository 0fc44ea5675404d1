/*
 * Holds the output of a detail response: one RoomData and a list of ScoreData.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Json data 实体类 output 字段
 */
public class DetailData {
    @Expose
    private RoomData room;
    /**
     * Gson reads and writes this list under the JSON key result, not scoreList.
     */
    @Expose
    @SerializedName("result")
    private List<ScoreData> scoreList;

    public RoomData getRoom() {
        return room;
    }

    public void setRoom(RoomData room) {
        this.room = room;
    }

    public List<ScoreData> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreData> scoreList) {
        this.scoreList = scoreList;
    }
}
