/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the toolbar's comment button: it shows the topic's comment count in its CountView and a
 * tap shows the topic's comments. */
package com.sohu.cyan.android.sdk.ui.cmttoolbar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;

/**
 * Comment button of a topic, holding its count badge.
 */
public class CommentBtn extends RelativeLayout {

    private final String mSourceId;

    public CommentBtn(final Activity activity, final String sourceId, final String title) {
        super(activity);
        mSourceId = sourceId;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        TextView label = new TextView(activity);
        label.setText("评论");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(CyanSdk.getInstance(activity).getConfig().ui.toolbar_btn);
        label.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.rightMargin = pad * 2;
        addView(label, lp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CyanSdk.getInstance(activity).viewComment(sourceId, title, activity);
            }
        });
    }

    /** The badge sits at the top right, over the label. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof CountView) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_TOP);
            params = lp;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshCount();
    }

    /** Shows the topic's comment count in the badge. */
    void refreshCount() {
        CyanSdk.getInstance(getContext()).getCommentCount(null, mSourceId, 0,
                new CyanRequestListener<TopicCountResp>() {
                    @Override
                    public void onRequestSucceeded(TopicCountResp response) {
                        showCount(response.count);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                    }
                });
    }

    void showCount(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CountView) {
                ((CountView) getChildAt(i)).setCount(count);
            }
        }
    }
}
