/*
 * Read-only player record parsed from JSON, plus one mutable selection flag for the list.
 */
package com.dalbevia.pubg.bean;

/**
 * 信仰（支持的职业选手）：选手头像、名字、战队与队标（普通 Gson 解析）。
 * isSelected 为列表中的选中状态，仅本地使用。
 */
public class FaithBean {
    private int id;
    // 选手头像
    private String head;
    // 选手名
    private String name;
    // 战队名
    private String team;
    // 战队图标
    private String logo;
    // 列表中是否选中，仅本地使用
    private transient boolean isSelected;

    public int getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getTeam() {
        return team;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Gson skips transient fields, so the flag is never read from or written to JSON and starts
     * false on every parsed object; this setter is its only way to change.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
