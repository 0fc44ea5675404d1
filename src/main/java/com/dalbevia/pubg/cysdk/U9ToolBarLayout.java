/*
 * Loads the Cyan topic for a source id, URL and title through CyanSdk. On success it binds the
 * toolbar's U9TextButton to the returned topic id, so tapping it opens the comment screen for that
 * topic. On failure it shows the SDK's error message.
 */
package com.dalbevia.pubg.cysdk;

import android.content.Context;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.ToolBarLayout;

public class U9ToolBarLayout extends ToolBarLayout{
    public U9ToolBarLayout(Context context) {
        super(context);
    }
    @Override
    public void init(String sourceId, String sourceUrl, String title) {
        // Only sourceId, sourceUrl and title come from the caller; every other loadTopic argument
        // is fixed as null, empty or zero.
        CyanSdk.getInstance(getContext()).loadTopic(sourceId, sourceUrl, title, (String) null, 0, 0,
                (String) null, "", 0, 0, new CyanRequestListener() {
            @Override
            public void onRequestSucceeded(Object responseBody) {
                TopicLoadResp topicLoadResp = (TopicLoadResp) responseBody;
                // Relies on a U9TextButton carrying BUTTON_ID somewhere inside this layout; the
                // cast and the call that follows assume it.
                U9TextButton txtbtn = (U9TextButton) findViewById(U9TextButton.BUTTON_ID);
                txtbtn.bindCLickListener(topicLoadResp.topic_id);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // The failure path shows the exception's error_msg as a short toast and binds no
                // topic id.
                Toast.makeText(U9ToolBarLayout.this.getContext(),e.error_msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
