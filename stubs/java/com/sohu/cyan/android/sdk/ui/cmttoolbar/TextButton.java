/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the "write a comment" box of the toolbar; once the topic is loaded a tap opens the post
 * screen for it (the app's sign-in screen of the Config instead, when no account is signed in). */
package com.sohu.cyan.android.sdk.ui.cmttoolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;

/**
 * Write box of the comment toolbar.
 */
public class TextButton extends TextView {

    String topicSourceId;
    String topicUrl;
    String topicTitle;

    public TextButton(Context context) {
        super(context);
        Config config = CyanSdk.getInstance(context).getConfig();
        setText("写评论...");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#888888"));
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        bg.setStroke(Math.max(1, pad / 8), config.ui.toolbar_btn);
        setBackground(bg);
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Makes a tap open the post screen for the loaded topic.
     */
    public void bindCLickListener(final long topicId) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CyanSdk sdk = CyanSdk.getInstance(getContext());
                Class<?> target = CyanPostCommentActivity.class;
                if (sdk.getAccountInfo() == null && sdk.getConfig().login.loginActivityClass != null) {
                    target = sdk.getConfig().login.loginActivityClass;
                }
                Intent intent = new Intent(getContext(), target);
                intent.putExtra("topicId", topicId);
                intent.putExtra("topic_source_id", topicSourceId);
                intent.putExtra("topic_url", topicUrl);
                intent.putExtra("topic_title", topicTitle);
                getContext().startActivity(intent);
            }
        });
    }
}
