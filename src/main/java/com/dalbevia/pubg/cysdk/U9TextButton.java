/*
 * A button for the Cyan comment toolbar that opens U9CyanPostCommentActivity when clicked, passing
 * along the topic details that were set on it. It sets a fixed view id so that U9ToolBarLayout can
 * find it and attach the click handler once the topic id is known.
 */
package com.dalbevia.pubg.cysdk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;

import com.sohu.cyan.android.sdk.ui.cmttoolbar.TextButton;

public class U9TextButton extends TextButton{
    /**
     * One id shared by every instance; U9ToolBarLayout passes it to findViewById to locate the
     * button.
     */
    @IdRes
    public static int BUTTON_ID = 0xFFEE;
    private String topicSourceId;
    private String topicUrl;
    private String topicTitle;
    private boolean isDota;
    private String commentType;

    public U9TextButton(Context context) {
        super(context);
        // Without this id, the lookup in U9ToolBarLayout.init would not find the button.
        setId(BUTTON_ID);
    }

    /**
     * The topic id is captured when this method is called. The other extras are read from the
     * fields at click time, so setters called after binding still affect the launched activity.
     */
    @Override
    public void bindCLickListener(final long topicId) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(U9TextButton.this.getContext(), U9CyanPostCommentActivity.class);
                intent.putExtra("topic_source_id", topicSourceId);
                intent.putExtra("topic_url", topicUrl);
                intent.putExtra("topic_title", topicTitle);
                intent.putExtra("topicId", topicId);
                intent.putExtra("isDota", isDota);
                intent.putExtra("commentType",commentType);
                U9TextButton.this.getContext().startActivity(intent);
            }
        });
    }

    public String getTopicSourceId() {
        return topicSourceId;
    }

    public void setTopicSourceId(String topicSourceId) {
        this.topicSourceId = topicSourceId;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public boolean isDota() {
        return isDota;
    }

    public void setIsDota(boolean isDota) {
        this.isDota = isDota;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }
}
