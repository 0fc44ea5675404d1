/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the comment toolbar under a page: init loads the page's topic, binds the write box to it and
 * shows its comment count. */
package com.sohu.cyan.android.sdk.ui.cmttoolbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * Comment toolbar: write box and comment button in a row.
 */
public class ToolBarLayout extends LinearLayout {

    public ToolBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        Config config = CyanSdk.getInstance(context).getConfig();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(config.ui.toolbar_bg);
        bg.setStroke(1, config.ui.toolbar_border);
        setBackground(bg);
    }

    /**
     * Loads the topic of the page and binds the toolbar to it.
     */
    public void init(final String sourceId, final String sourceUrl, final String title) {
        CyanSdk.getInstance(getContext()).loadTopic(sourceId, sourceUrl, title, null, 0, 0, null, null, 0, 0,
                new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp response) {
                        bind(ToolBarLayout.this, response, sourceId, sourceUrl, title);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Toast.makeText(getContext(), e.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static void bind(ViewGroup group, TopicLoadResp topic, String sourceId, String url, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextButton) {
                TextButton button = (TextButton) child;
                button.topicSourceId = sourceId;
                button.topicUrl = url;
                button.topicTitle = title;
                button.bindCLickListener(topic.topic_id);
            } else if (child instanceof CommentBtn) {
                ((CommentBtn) child).showCount(topic.cmt_sum);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child, topic, sourceId, url, title);
            }
        }
    }
}
