package com.dalbevia.pubg.utils;

import android.util.Base64;

/**
 * Class Notes: 编码工具
 */
public class BaseUtil {

    /**
     * Base64 编码（不换行）
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
