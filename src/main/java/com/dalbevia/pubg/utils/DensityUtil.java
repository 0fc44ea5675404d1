/*
 * Converts dp to pixels with the display density, rounding by adding 0.5 before truncation: 10 dp
 * at density 2.75 gives 28 px.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;

/**
 * Class Notes: 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
