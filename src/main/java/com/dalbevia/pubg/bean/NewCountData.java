/*
 * Wraps one Gson-filled count that reads 0 when the field is absent.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 新增条数：num 为新内容的数量
 */
public class NewCountData {
    @Expose
    private int num;

    public int getNum() {
        return num;
    }
}
