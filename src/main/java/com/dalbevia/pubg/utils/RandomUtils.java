/*
 * Produces random integers and percentages from Math.random and formats percents with the default
 * locale.
 */
package com.dalbevia.pubg.utils;

import java.text.NumberFormat;

/**
 * 随机数生成类
 *
 */
public class RandomUtils {
    /**
     * 获得一个随机int 值
     * @param max
     * @return
     */
    public static int getRandomInt(int max,int min) {
        if (max < min) {
            max = 0;
        } else if (max == min) {

        } else {
            // For min 3 and max 5, random times 3 lies in [0,3); adding 3 gives [3,6), which
            // truncates to 3, 4 or 5. A max below min returns 0, and an equal max is returned as
            // is.
            max = (int) (min + Math.random() * (max - min + 1));//[a,a+d]
        }
        return max;
    }

    /**
     * 生成随机小数百分比
     * @param max
     * @param min
     * @return
     */
    public static String getRandomDoublePercent(int max,int min){
        NumberFormat nt = NumberFormat.getPercentInstance();
        int t = (int) (min + Math.random() * (max - min + 1));

        // t/100 formats as a whole percent, e.g. 37 gives 37%.
        return nt.format(t / 100.0);
    }
    public static double getRandomDoublePercent(double max,double min) {
        // The range is [min, max+1) before dividing, e.g. 40 and 60 give 0.40 up to just below
        // 0.61.
        double v = Math.random() * (max - min + 1) + min;
        return v/100;
    }

    /**
     * 获取格式化的小数百分比。用来格式化比如指定的胜率，英雄的各项指标
     * @param percent
     * @return
     */
    public static String getFormatPercent(double percent){
        NumberFormat nt = NumberFormat.getPercentInstance();
        // Maximum fraction digits stay at the percent default of zero, so 0.4567 formats as 46%.
        nt.setMinimumFractionDigits(0);
        return nt.format(percent);
    }
}
