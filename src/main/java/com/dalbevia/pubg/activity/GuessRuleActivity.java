/*
 * Shows the guess rules page in a WebView with JavaScript enabled, keeping every link the user
 * follows inside that same WebView. The back icon finishes the activity.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalbevia.pubg.R;

public class GuessRuleActivity extends BaseActivity implements View.OnClickListener {

    ImageView guessRuleBack;//返回按钮

    WebView guessRuleWebView;//帮助网页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_rule);

        initGuessRuleView();
    }

    public void initGuessRuleView(){
        guessRuleBack=(ImageView) findViewById(R.id.iv_GuessRule_Back);
        guessRuleWebView=(WebView)findViewById(R.id.wb_Guess_Rule);
        guessRuleBack.setOnClickListener(this);
        fillWebView();
    }

    private void fillWebView() {
        guessRuleWebView.getSettings().setJavaScriptEnabled(true);
        guessRuleWebView.loadUrl("http://lol.portal.example/201601/509424.shtml");
        guessRuleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v==guessRuleBack){
            finish();
        }
    }
    public void onEvent(Object object) {

    }
    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    void leftTextClick(View view) {

    }

    @Override
    void rightTextClick() {

    }
}
