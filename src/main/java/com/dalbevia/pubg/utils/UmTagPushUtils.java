package com.dalbevia.pubg.utils;

/**
 * Class Notes: 推送标签的同步锁（JPushTagUtils 创建实例时锁定本类）
 */
public class UmTagPushUtils {

    private UmTagPushUtils() {
    }
}
