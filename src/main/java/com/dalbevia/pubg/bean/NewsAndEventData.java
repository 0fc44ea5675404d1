/*
 * Payload of the news-and-events response. Gson fills newsList from the JSON key "news" and
 * gameEventList from the key "tags". Only fields marked @Expose are read when the Gson instance is
 * set to exclude fields without that annotation.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsAndEventData {

    @Expose
    @SerializedName("news")
    private List<NewsData> newsList;
    @Expose
    @SerializedName("tags")
    private List<String> gameEventList;

    public List<NewsData> getNewsList() {
        return newsList;
    }
    public void setNewsList(List<NewsData> newsList) {
        this.newsList = newsList;
    }
    public List<String> getGameEventList() {
        return gameEventList;
    }

    public void setGameEventList(List<String> gameEventList) {
        this.gameEventList = gameEventList;
    }

}
