/*
 * Parses JSON text into an instance of the given class with one shared Gson object; text that
 * doesn't fit the type throws JsonSyntaxException.
 */
package com.dalbevia.pubg.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Class Notes: json 解析
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 解析json为指定类型（宽松模式，键可以不带引号）
     */
    public static <T> T parseObjectFromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(json, clazz);
    }
}
