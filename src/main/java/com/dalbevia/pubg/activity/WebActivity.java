/*
 * Hosts one X5 WebView that loads the url extra, keeps links inside itself, and mirrors the page
 * title and load progress in the title bar. The WebView clients keep currentUrl and currentTitle
 * up to date, and rightTextClick uses both when sharing a news page. The back arrow and the back
 * key step back through page history before closing, while the left text closes at once. onDestroy
 * blanks and detaches the WebView before destroying it.
 */
package com.dalbevia.pubg.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;

/**
 * 通用网页:X5 WebView打开extra "url",标题栏显示网页标题,返回键先回退网页,"关闭"直接退出。
 * extra "type"为Contants.WEB_TYPE_NEWS时按资讯页处理,标题栏可以分享当前页面。
 */
public class WebActivity extends BaseActivity {
    /**
     * 分享资讯的每日任务编号
     */
    private static final String TASK_SHARE_NEWS = "5";

    private WebView web;
    private ProgressBar progressBar;
    private String url;
    /**
     * Address of the page now loading or loaded, which changes as links are followed; url stays
     * the start page.
     */
    private String currentUrl;
    private String currentTitle;
    /**
     * Set once from the type extra; it decides both whether the share icon shows and whether
     * rightTextClick shares.
     */
    private boolean isNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
    }

    private void initViews() {
        initView();
        // 左边:箭头回退网页,文字"关闭"直接退出
        ivBack.setVisibility(View.VISIBLE);
        // The left text acts as the close action; leftTextClick tells it apart from the arrow by
        // comparing the clicked view.
        left_text.setText("关闭");
        right_text.setVisibility(View.GONE);

        url = getIntent().getStringExtra("url");
        isNews = getIntent().getIntExtra("type", 0) == Contants.WEB_TYPE_NEWS;
        ivShare.setVisibility(isNews ? View.VISIBLE : View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        web = (WebView) findViewById(R.id.web_webview);
        // Turns on scripts and DOM storage, and lays pages out with a wide viewport zoomed to fit.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // 页面里的链接都在本页打开
                if (link.startsWith("http")) {
                    // http and https links load in this same view; other schemes skip the load,
                    // and returning true stops the WebView from handling them itself, so they are
                    // ignored.
                    view.loadUrl(link);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                currentUrl = link;
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                // Updated again when loading finishes, so after redirects currentUrl holds the
                // final address.
                currentUrl = link;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                currentTitle = title;
                setMiddleTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // From 90 percent on, the bar is hidden so it does not linger while the last
                // resources load; below that it shows the exact progress.
                if (progress >= 90) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });

        // A missing or empty extra loads a blank page instead of passing null to loadUrl.
        if (TextUtils.isEmpty(url)) {
            url = "about:blank";
        }
        currentUrl = url;
        web.loadUrl(url);
    }

    /**
     * 网页能后退就后退,否则关闭
     */
    private void goBack() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    void leftTextClick(View v) {
        // The arrow steps back through page history; any other view passed here, such as the close
        // text, finishes the activity at once.
        if (v == ivBack) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    void rightTextClick() {
        // 只有资讯页显示分享
        if (isNews) {
            // Until a title arrives, the app name is used as the share title.
            String title = TextUtils.isEmpty(currentTitle) ? getString(R.string.app_name) : currentTitle;
            showShareDialog(currentUrl, title, "", "", TASK_SHARE_NEWS);
        }
    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            // The page is blanked, detached from its layout and destroyed, all before
            // super.onDestroy.
            web.loadUrl("about:blank");
            ViewGroup parent = (ViewGroup) web.getParent();
            if (parent != null) {
                parent.removeView(web);
            }
            web.destroy();
        }
        super.onDestroy();
    }
}
