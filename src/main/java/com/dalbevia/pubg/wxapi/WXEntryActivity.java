/*
 * An activity whose behaviour all comes from WXCallbackActivity; it adds nothing.
 */
package com.dalbevia.pubg.wxapi;

import android.os.Bundle;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires calling super here; omitting it throws SuperNotCalledException.
        super.onCreate(savedInstanceState);
    }
}
