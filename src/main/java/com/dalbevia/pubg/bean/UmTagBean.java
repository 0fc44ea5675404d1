/*
 * ORMLite entity with one column: the tag name is the primary key, so a given tag can be stored
 * only once.
 */
package com.dalbevia.pubg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送标签，存于 "umtag" 表，以标签名为主键。
 */
@DatabaseTable(tableName = "umtag")
public class UmTagBean {

    public static final String FIELD_UMTAG_TAG = "UmTag_tag";

    @DatabaseField(columnName = FIELD_UMTAG_TAG, id = true)
    private String tag;

    public UmTagBean() {
    }
}
