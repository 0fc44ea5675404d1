/*
 * Shows a screen with the shared title bar, labelled from string resources. Only the left text
 * does anything, and it closes the screen.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dalbevia.pubg.R;

/**
 * 推广码页面
 */
public class CodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        initViews();
    }

    private void initViews() {
        // Must run after setContentView so the title-bar IDs resolve, because the lines below need
        // the views it binds.
        initView();//获取控件ID
        left_text.setText(getResources().getString(R.string.title_left2));
        right_text.setVisibility(View.INVISIBLE);
        right_text.setText("");
        title_middle_framelayout.setVisibility(View.GONE);
        middle_text.setVisibility(View.VISIBLE);
        middle_text.setText(getResources().getString(R.string.setting_layout_str8));

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    void leftTextClick(View view) {
        // Both left_text and ivBack lead here through BaseActivity.onClick.
        finish();
    }

    @Override
    void rightTextClick() {
    }
}
