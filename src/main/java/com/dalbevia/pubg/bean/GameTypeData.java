/*
 * Read-only game category parsed from JSON; id is a string, so the all-games value must be
 * compared as text, not as a number.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 游戏类型：id（"0" 全部）、名称与图标
 */
public class GameTypeData {
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
