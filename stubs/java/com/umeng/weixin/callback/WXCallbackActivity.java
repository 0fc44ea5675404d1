/* Stand-in for the Umeng share SDK's Weixin part (not served by any registry): the screen that
 * Weixin returns to; there is no Weixin here to return anything, so it closes at once. */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the answers of Weixin and hands them to the share SDK.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
