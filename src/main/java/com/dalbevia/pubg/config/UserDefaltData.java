/*
 * Wraps one SharedPreferences file, named by Contants.SP_TYPE and opened in private mode through
 * the context held by U9Utils, as a lazily created singleton. The constructor opens the file once
 * through Init, and every later read and write goes through that same handle; the string methods
 * fall back to a default or do nothing while the handle is null.
 */
package com.dalbevia.pubg.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevia.pubg.utils.U9Utils;

import java.util.HashSet;
import java.util.Map;

/**
 * Class Notes: 用于维护 sp文件的数据
 */

public class UserDefaltData {

    private static UserDefaltData g_instance = null;
    private SharedPreferences sp_type = null;

    public static UserDefaltData getInstance() {
        if (g_instance == null) {
            g_instance = new UserDefaltData();
        }
        return g_instance;
    }

    /**
     * 初始化，获取到shareperference的句柄
     */
    private boolean Init() {
        if (sp_type == null) {
            // U9Utils must already hold a context when getInstance is first called, since the
            // handle is fetched only here.
            sp_type = U9Utils.getInstance().getContext().getSharedPreferences(Contants.SP_TYPE,
                    Context.MODE_PRIVATE);
        }
        return true;
    }

    private UserDefaltData() {
        Init();
    }

    /**
     * 获得指定key的value,string
     *
     * @param key————想要查询的key
     * @return——————返回相应的keyvalue,如果不存在，则返回空
     */
    public String getStringByKey(String key) {
        if (sp_type == null) return "";
        return sp_type.getString(key, "");
    }

    public String getStringByKey(String key, String pDefaultStr) {
        if (sp_type == null) return pDefaultStr;
        return sp_type.getString(key, pDefaultStr);
    }

    /**
     * 判断key是否已经存在
     */
    public boolean isExsitKey(String key) {
        if (sp_type == null) return false;
        // A key stored with an empty string is reported as missing, the same as an absent key.
        if ("".equals(sp_type.getString(key, ""))) return false;
        return true;
    }

    /**
     * 写入指定key的value,string
     *
     * @param key   ——————想要写入的key
     * @param value ——————写入的value
     */
    public void writeString(String key, String value) {
        if (sp_type == null) return;
        SharedPreferences.Editor editor = sp_type.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its success result is
        // ignored.
        editor.commit();
    }


    /**
     * 简单写数据 SET String
     */
    public void writeSetString(String key, HashSet<String> setlist) {
        // A null set is skipped rather than stored, so the key keeps its earlier value.
        if (setlist == null)
            return;
        SharedPreferences.Editor edit = sp_type.edit();
        edit.putStringSet(key, setlist);
        edit.commit();
    }

    /**
     * 获取列表数据
     */
    public HashSet<String> getSetString(String key) {
        // Copies the stored set so callers can modify the result; a missing key yields an empty
        // set.
        return new HashSet<String>(sp_type.getStringSet(key, new HashSet<String>()));
    }

    /**
     * 打印sp文件中的所有数据
     */
    public void printAllData() {
        Map<String, ?> allContent = sp_type.getAll();
        for (Map.Entry<String, ?> entry : allContent.entrySet()) {
            System.out.println("key:" + entry.getKey() + "value:" + entry.getValue());
        }
    }


}
