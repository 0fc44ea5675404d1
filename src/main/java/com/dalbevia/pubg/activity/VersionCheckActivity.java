/*
 * Shows a static screen from activity_versioncheck under the title bar that BaseActivity's
 * initView sets up: the left text comes from title_left2, the right text is hidden and blanked,
 * and the middle frame is replaced by a plain about_title text. initViews must run after
 * setContentView so those views exist, and the left-text handler finishes the activity.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dalbevia.pubg.R;

public class VersionCheckActivity extends BaseActivity {
    @Override
    void leftTextClick(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versioncheck);
        initViews();
    }

    private void initViews() {
        initView();
        left_text.setText(getResources().getString(R.string.title_left2));
        right_text.setVisibility(View.INVISIBLE);
        right_text.setText("");
        title_middle_framelayout.setVisibility(View.GONE);
        middle_text.setVisibility(View.VISIBLE);
        middle_text.setText(getResources().getString(R.string.about_title));
    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }
}
