/*
 * Flips immersive full screen on or off for an activity by XOR-ing three system UI flags on its
 * decor view, so a second call restores the first state; the flags must start all set or all
 * clear.
 */
package com.dalbevia.pubg.utils;

import android.app.Activity;
import android.view.View;

/**
 * Class Notes: 全屏切换
 */
public class FullScreenUtils {

    /**
     * 切换状态栏和导航栏的显示（沉浸式全屏与普通状态之间切换）
     */
    public static void toggleHideyBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
