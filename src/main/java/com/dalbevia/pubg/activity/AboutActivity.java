/*
 * Shows the about page. After the layout is set, initViews binds the shared title bar, labels it
 * from string resources, hides the right text and the middle frame, and loads the about page
 * address into a WebView. Clicking the back text closes the screen, and the other hooks do
 * nothing.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity {
    private String url = "file:///android_asset/webview/about_us.html";
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }
    private void initViews() {
        initView();//获取控件ID
        // Runs after initView, which binds left_text and the other title views that this method
        // sets.
        left_text.setText(getResources().getString(R.string.title_left2));
        right_text.setVisibility(View.INVISIBLE);
        right_text.setText("");
        title_middle_framelayout.setVisibility(View.GONE);
        middle_text.setVisibility(View.VISIBLE);
        middle_text.setText(getResources().getString(R.string.about_title));
        mWebview = (WebView) findViewById(R.id.ac_about_webview);
        mWebview.loadUrl(Contants.ABOUT_PAGE_URL);
    }
    @Override
    void onClicks(View v) {

    }

    @Override
    void updateUi(Message msg) {

    }
    @Override
    void leftTextClick(View view) {
        finish();
    }
    @Override
    void rightTextClick() {
    }
}
