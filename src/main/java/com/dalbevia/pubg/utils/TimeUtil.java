/*
 * Formats timestamps as date strings in the device's default time zone, or as a relative Chinese
 * phrase for recent times.
 */
package com.dalbevia.pubg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class Notes: 时间格式化
 */
public class TimeUtil {

    /**
     * 秒级时间戳 转 yyyy-MM-dd HH:mm
     */
    public static String getTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 秒级时间戳 转 yyyy-MM-dd
     */
    public static String getYearMonthDay(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 毫秒级时间戳 转 相对时间：刚刚、N分钟前、N小时前、N天前，再早显示日期
     */
    public static String getTimeBy(long millis) {
        // diff is in whole seconds, and a future time gives a negative diff, which shows 刚刚.
        // Example: 7,500 s ago gives 7500 / 3600 = 2, so the result is 2小时前; integer division
        // always rounds down.
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        } else if (diff < 30L * 24 * 60 * 60) {
            return diff / (24 * 60 * 60) + "天前";
        }
        // From 30 days on, the plain date is shown instead of a phrase.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
