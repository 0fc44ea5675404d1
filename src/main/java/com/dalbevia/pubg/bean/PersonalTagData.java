/*
 * Holds the parsed tag names; the list is null when the reply has no tags.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 主播分类标签数据：tags 为标签名列表
 */
public class PersonalTagData {
    @Expose
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
