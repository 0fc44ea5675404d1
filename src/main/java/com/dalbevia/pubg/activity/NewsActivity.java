/*
 * Shows one news article in an X5 WebView and wraps it with back and close navigation, a comment
 * counter, a comment input dialog, sharing and a right-swipe gesture that goes back. The page
 * address, id, title and category come from intent extras, or from a data URI when no url extra is
 * given. Comments take one of two paths chosen by isDotaNews: the Dota path uses NewsCenter with
 * EventBus events and an in-web comment page, the other path uses U9CySdk with a "lol_" prefixed
 * id and handler messages read in updateUi. Page script can rewrite id, topicUrl, topicTitle and
 * the share fields through the "android" bridge, while originalUrl and currentUrl decide what back
 * and close do. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dalbevia.pubg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.net.news.NewsEvent;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.utils.U9Utils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private static final String DOTA_NEWS_DOMAIN = "dota2.gamesite.example";
    private static final String COMMENT_DOMAIN = "newcomment.gamesite.example";
    private static final String APP_CACHE_DIRNAME = "/webcache";//web缓存目录
    /**
     * Message codes that the JavaScript bridge methods post to handler, so their UI work happens
     * later in updateUi.
     */
    private static final int RETURN_JS_SHARE_RESULT = 0xa001;
    private static final int RETURN_JS_COMMENT_RESULT = 0xa002;

    private RelativeLayout loadingView;
    private RelativeLayout commentArea;
    private LinearLayout commentToolbar;
    private ImageView backView;
    private ImageView closeView;
    private TextView commentCountView;
    private ImageView shareView;
    private ProgressBar progressBar;
    private NewsCenter newsCenter;
    private String loadType = "";

    private WebView web;
    private String id;
    private String topicTitle;
    private String topicUrl;
    /**
     * Copy of id taken once in initViews, so the share page keeps the id the activity opened with
     * even if commentCallback later replaces id.
     */
    private String shareTopicId;
    private String shareUrl = null;
    private String shareTitle = null;
    private String shareContent = null;
    private String shareimgUrl = null;
    /**
     * Topic id passed to comment submission. It stays 0 until updateUi receives the message whose
     * what is 1193046.
     */
    private long topicId;
    private long realTopicId;
    /**
     * When non-null this alone decides isDotaNews; only a null classId falls back to checking the
     * URL domain.
     */
    private String classId; //Dota新闻使用
    private boolean isLunBo;
    private boolean commentToolbarAdded = false;
    private String url = "";
    private LinearLayout linearMain;
    /**
     * Address first loaded. Stays null when the start URL is empty, so the close button then shows
     * on every page and back never stops early.
     */
    private String originalUrl;
    private String currentUrl;
    private String source;
    private static final String DOTA = "2";
    private static final String LOL = "1";
    private static final String LS = "3";
    private static final String CSGO = "4";
    private static final String FBYX = "5";
    // 评论输入
    private LinearLayout linear_news_comment_insert;
    private Dialog dialogInsert;
    /**
     * Set by onConfigurationChanged: true for portrait, false for landscape.
     */
    private boolean isLandport = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        EventBus.getDefault().register(this);
        newsCenter = NetPlatform.getInstance().getNewsCenter();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // newsCenter and id are already set because onCreate runs before onResume. Reloading the
        // comment page refreshes it after the user returns, for example from the login screen.
        getCommentCount();
        if (web != null && isCommentPage()) {
            web.reload();
        }
    }

    private static final String ALL = "0";

    private void initViews() {
        // Must run before the insert listener below can fire, because that listener shows
        // dialogInsert.
        initDialogView();
        gestureDetector = new GestureDetector(this, this);
        progressBar = (ProgressBar) findViewById(R.id.news_progressbar);
        backView = (ImageView) findViewById(R.id.iv_back);
        closeView = (ImageView) findViewById(R.id.iv_close);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        loadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        web = (WebView) findViewById(R.id.x5_web_webview);
        commentToolbar = (LinearLayout) findViewById(R.id.ll_comment_toolbar);
        shareView = (ImageView) findViewById(R.id.iv_share);
        commentArea = (RelativeLayout) findViewById(R.id.rl_comment_area);
        linearMain = (LinearLayout) findViewById(R.id.ll);
        linear_news_comment_insert = (LinearLayout) findViewById(R.id.linear_news_comment_insert);
        linear_news_comment_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the input dialog; others are sent to SignLoginActivity and
                // must tap again after returning.
                if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                    dialogInsert.show();
                } else {
                    // 跳转登录界面
                    Intent intent1 = new Intent(NewsActivity.this, SignLoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewComment();
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = topicUrl;
                // For this one source literal the article address is shared with the "?from=app"
                // marker removed. Any other source shares a share page built from shareTopicId.
                if (source != null && source.equals("游久网")) {
                    shareUrl = shareUrl.replace("?from=app", "");
                } else {
                    shareUrl = "http://live.gamesite.example/Share/shareNews?id=" + shareTopicId;
                }
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = "P城办事处咨询";
                }
                showShareDialog(shareUrl, topicTitle + " - P城办事处", shareContent, "", FBYX);
            }
        });

        web.getSettings().setJavaScriptEnabled(true);
        // Serves cached copies whenever they exist, even stale ones, and goes to the network only
        // on a cache miss.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        // 设置DOM storage API 是否开启
        web.getSettings().setDomStorageEnabled(true);
        // 是否允许开启数据库存储
        web.getSettings().setDatabaseEnabled(true);
        // 设置数据库路径。
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i("cachePath", cacheDirPath);
        web.getSettings().setDatabasePath(cacheDirPath);
        // 设置应用缓存路径。
        web.getSettings().setAppCachePath(cacheDirPath);
        // 是否允许开启应用缓存
        web.getSettings().setAppCacheEnabled(true);
        //设置背景为透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Log.i("databasepath", web.getSettings().getDatabasePath());
        // Exposes this activity to page script as "android"; only the @JavascriptInterface methods
        // callback and commentCallback are reachable from it.
        web.addJavascriptInterface(this, "android");
        web.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(0);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);

            // When the X5 wrapper is backed by the system WebView, the same mixed-content and
            // third-party-cookie settings are also applied to that inner view.
            if (web.getView() instanceof android.webkit.WebView) {
                android.webkit.WebView contentView = (android.webkit.WebView) web.getView();
                if (contentView != null) {
                    contentView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(contentView, true);
                }
            }

        }
        web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("网站：" + url);
                // Returning true keeps every navigation inside this WebView. URLs that do not
                // start with http are neither loaded here nor handed to another app.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                // The close button appears only after the user navigates away from the first page,
                // since back already leaves the activity there.
                if (TextUtils.equals(currentUrl, originalUrl)) {
                    closeView.setVisibility(View.GONE);
                } else {
                    closeView.setVisibility(View.VISIBLE);
                }
                dismissLoadingView();
                if (isDotaNews()) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentArea.setVisibility(View.VISIBLE);
                    // Calls the page's getcomment_android function. If the page then calls
                    // commentCallback, that posts RETURN_JS_COMMENT_RESULT, and updateUi builds
                    // the toolbar with the page's id.
                    web.loadUrl("javascript:getcomment_android()");
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentArea.setVisibility(View.VISIBLE);
                    // Runs on every finished page. addCommentToolbar clears the toolbar first, so
                    // repeated loads do not stack views.
                    addCommentToolbar();
                }

                // This loadType literal, like id "0" below, hides the comment bar and zeroes the
                // content margins, so the page fills the space the bar used.
                if (loadType != null && loadType.equals("微博")) {
                    commentCountView.setVisibility(View.GONE);
                    commentArea.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearMain.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    linearMain.requestLayout();
                }
                // A link containing ".apk" is handed to the system with ACTION_VIEW once the page
                // finishes, so another app handles the download.
                if (url.contains(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                if (ALL.equals(id)) {
                    commentCountView.setVisibility(View.GONE);
                    commentArea.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearMain.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);// 通过自定义坐标来放置你的控件
                    linearMain.requestLayout();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The comment bar is hidden for each new page until onPageFinished decides whether
                // to show it again.
                currentUrl = url;
                showLoadingView();
                commentCountView.setVisibility(View.GONE);
                commentArea.setVisibility(View.GONE);
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                L.d("---onReceivedTitle");
                // The page's title replaces the intent title, so shares and comment URLs use
                // whatever page is currently shown.
                topicTitle = title;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Forces portrait when fullscreen video closes, which also makes onFling's
                // portrait check pass afterwards.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                Log.e("tags", "加载进度:i:" + i + "------");

                // The bar is hidden from 90 percent on, so it disappears before the page fully
                // finishes.
                if (i >= 90) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(100);
                    progressBar.setProgress(i);
                }
            }
        });

        url = getIntent().getStringExtra("url");
        shareimgUrl = getIntent().getStringExtra("imgUrl");
        shareContent = getIntent().getStringExtra("content");
        id = getIntent().getStringExtra("id");
        topicUrl = url;
        topicTitle = getIntent().getStringExtra("title");
        classId = getIntent().getStringExtra("classId");
        loadType = getIntent().getStringExtra("loadType");
        isLunBo = getIntent().getBooleanExtra("isLunBo", false);
        source = getIntent().getStringExtra("source");
        // With no url extra, fields are parsed from the intent's data URI after its scheme text is
        // replaced. Each value runs from the end of its marker to the start of the next one, so
        // markers must appear in the order &classid, &id, &title, &info. Example: a tail
        // "&classid=2&id=55&title=Hi&info=Text" gives classId "2", id "55", title "Hi" and content
        // "Text", and the URL is cut just before "&classid". A missing marker makes substring
        // throw; the exception is printed and the intent values are kept.
        if ((url == null || url.equals(""))) {
            try {
                String link = getIntent().getData().toString();
                link = link.replace("myapp", "http");
                String linkTitle = decode(link.substring(link.indexOf("&title") + 7, link.indexOf("&info")));
                String linkId = decode(link.substring(link.indexOf("&id") + 4, link.indexOf("&title")));
                String linkContent = decode(link.substring(link.indexOf("&info") + 6, link.length()));
                String linkClassId = decode(link.substring(link.indexOf("&classid") + 9, link.indexOf("&id=")));
                link = link.substring(0, link.indexOf("&classid"));
                topicTitle = linkTitle;
                id = linkId;
                shareContent = linkContent;
                classId = linkClassId;
                url = link;
                topicUrl = url;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shareTopicId = id;
        Log.d("NewsActivity", "url" + url + "----");
        Log.d("NewsActivity", "topicTitle" + topicTitle + "----");
        Log.d("NewsActivity", "id" + id + "----" + shareTopicId);
        Log.d("NewsActivity", "shareContent" + shareContent + "----");
        Log.d("NewsActivity", "classId" + classId + "-----");
        Log.d("NewsActivity", "source" + source + "-----");

        // 尝试请求CY的评论数
        if (!isDotaNews())
            U9CySdk.getInstance(NewsActivity.this).testGetCommentCount(handler, "lol_" + id);

        // The "?from=app" marker is added only for this source literal. Id "0" (ALL) strips it
        // again and also hides the comment bar in onPageFinished.
        if (source != null && source.equals("游久网"))
            url = url + "?from=app";

        if (!TextUtils.isEmpty(id) && id.equals(ALL))
            url = url.replace("?from=app", "");

        // An empty address loads about:blank and leaves originalUrl unset.
        if (TextUtils.isEmpty(url)) {
            url = "about:blank";
        } else {
            originalUrl = url;
        }
        currentUrl = url;

        L.d("news url:%s", url);
        web.loadUrl(url);
    }

    /**
     * Dota news asks NewsCenter, and the count comes back in onEventMainThread on a GET_COMMENT
     * event. Other news asks U9CySdk, and the count comes back as a CYSDK_COMMENT_COUNT message.
     */
    private void getCommentCount() {
        if (isDotaNews()) {
            newsCenter.getComment(id);
        } else {
            U9CySdk.getInstance(NewsActivity.this).getCommentCount(handler, "lol_" + id);
        }
    }

    @Override
    void leftTextClick(View v) {
    }

    @Override
    void rightTextClick() {
    }

    @Override
    void onClicks(View v) {
    }


    private void viewComment() {
        L.d("id:%s", id);

        // Dota comments open as a web page inside this same WebView, so back returns to the
        // article. Other comments open CommentsViewActivity with the prefixed id.
        if (isDotaNews()) {
            web.loadUrl(getDotaCommentUrl());
        } else {
            // 开启CY评论界面
            Intent intent = new Intent(this, CommentsViewActivity.class);
            intent.putExtra("id", "lol_" + id);
            startActivity(intent);
        }
    }

    private void addCommentToolbar() {
        // Does nothing while id is empty, which includes the time before commentCallback supplies
        // one on pages without an id extra.
        if (!TextUtils.isEmpty(id)) {
            L.d("id:%s", id);
            L.d("topicTitle:%s", topicTitle);
            L.d("topicUrl:%s", topicUrl);
            commentToolbar.removeAllViews();

            if (isDotaNews()) {
                linear_news_comment_insert.setVisibility(View.GONE);
                // Dota newsId逻辑
                U9CySdk.getInstance(NewsActivity.this).addSpecialCommentToolbar(commentToolbar,
                        id, topicTitle, topicUrl, isDotaNews(), CSGO);
            } else {
                // Both branches give the same layout: the toolbar hidden and the tap-to-comment
                // bar shown. Login is checked again when the bar is tapped.
                if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                    commentToolbar.setVisibility(View.GONE);
                    linear_news_comment_insert.setVisibility(View.VISIBLE);
                } else {
                    commentToolbar.setVisibility(View.GONE);
                    linear_news_comment_insert.setVisibility(View.VISIBLE);
                    Log.e("NewsActivity", "未登录使用的sourceId:lol_" + id + ":topicUrl:" + topicUrl);
                }
            }
            getCommentCount();
        }
    }

    private boolean isDotaNews() {
        // classId takes priority. Example: classId "1" gives false even for a URL on the Dota
        // domain, and only a null classId with a Dota-domain topicUrl gives true.
        return classId != null ? classId.equals(DOTA) : topicUrl != null && topicUrl.toLowerCase().contains(DOTA_NEWS_DOMAIN);
    }

    private boolean isCommentPage() {
        return currentUrl != null && currentUrl.toLowerCase().contains(COMMENT_DOMAIN);
    }

    private String getDotaCommentUrl() {
        // id is appended as is, while the URL and the title are encoded in gb2312 by urlEncode.
        StringBuilder sb = new StringBuilder("http://newcomment.gamesite.example/MobileComment/Action/commionAction.aspx?site=pcgame&channelid=1201");
        sb.append("&aid=").append(id).append("&url=").append(urlEncode(topicUrl)).append("&title=")
                .append(urlEncode(topicTitle));
        return sb.toString();
    }

    private String urlEncode(String data) {
        String str = null;
        try {
            // Returns null if gb2312 is unsupported; the StringBuilder in getDotaCommentUrl would
            // then append the text "null".
            str = URLEncoder.encode(data, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Goes back to the first address and wipes history, cache, form data, find matches and SSL
     * choices, so back navigation starts over from originalUrl.
     */
    private void resetWeb() {
        web.loadUrl(originalUrl);
        web.clearHistory();
        web.clearView();
        web.clearCache(true);
        web.clearFormData();
        web.clearMatches();
        web.clearSslPreferences();
    }

    private void showLoadingView() {
        // The WebView stays hidden from onPageStarted to onPageFinished, and the loading layout
        // shows in its place.
        loadingView.setVisibility(View.VISIBLE);
        web.setVisibility(View.GONE);
    }

    private void dismissLoadingView() {
        loadingView.setVisibility(View.GONE);
        web.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread because of its method name, so the view can be
     * updated directly.
     */
    public void onEventMainThread(NewsEvent event) {
        L.d("NewsEvent ErrorMsg %s", event.getErrorMessage());
        boolean isSuccess;
        switch (event.getEventCode()) {
            case GET_COMMENT:
                isSuccess = event.getErrorCode() == Constants.ErrorCodes.SUCCESS ? true : false;
                if (isSuccess) {
                    int count = newsCenter.getCommentCount();
                    L.d("---count:%d", count);
                    commentCountView.setText(String.valueOf(count) + getString(R.string.comment));
                } else {
                    showToast(event.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void callback(String strjson) {
        JSONObject json;
        try {
            json = new JSONObject(strjson);
            shareTitle = json.getString("shareTitle");
            shareContent = json.getString("descContent");
            shareimgUrl = json.getString("imgUrl");
            shareUrl = json.getString("lineLink");
            handler.sendEmptyMessage(RETURN_JS_SHARE_RESULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void commentCallback(String strjson) {
        JSONObject json;
        try {
            json = new JSONObject(strjson);
            id = json.getString("topicId");
            topicUrl = json.getString("topicUrl");
            topicTitle = json.getString("topicTitle");
            L.d("--comment id:%s", id);
            L.d("--comment topicUrl:%s", topicUrl);
            L.d("--comment topicTitle:%s", topicTitle);
            handler.sendEmptyMessage(RETURN_JS_COMMENT_RESULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            // Loading about:blank before destroy stops the current page's scripts and media first.
            web.loadUrl("about:blank");
            web.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        System.out.println("onBackPressed----");
        // Walks the web history back only while off the first page. On the first page the activity
        // finishes even if history exists, such as after an in-page redirect.
        if (web.canGoBack() && !TextUtils.equals(currentUrl, originalUrl)) {
            web.goBack();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
        // Started without a live main screen, as from a deep link, closing the article opens
        // MainActivity so the user does not leave the app.
        if (!MainActivity.isActivityAvailable) {
            // 主界面不存在时重新打开主界面
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    protected void updateUi(Message msg) {
        // Dispatches on msg.what. The two RETURN_JS codes come from the bridge methods, and the
        // CYSDK codes and 1193046 come from U9CySdk calls given handler.
        if (msg.what == RETURN_JS_SHARE_RESULT) {
            showShareDialog(shareUrl, shareTitle, shareContent, shareimgUrl, LOL);
        } else if (msg.what == RETURN_JS_COMMENT_RESULT) {
            addCommentToolbar();
        } else if (msg.what == MessageWhat.CYSDK_COMMENT_COUNT) {
            int count = (Integer) msg.obj;
            commentCountView.setText(String.valueOf(count) + getString(R.string.comment));
        } else if (msg.what == 1193046) {
            realTopicId = Long.parseLong(msg.obj.toString());
        } else if (msg.what == MessageWhat.CYSDK_COMMENT_SUCESS) {
            // After a successful comment the count is fetched again and a daily task is reported
            // with CSGO.
            getCommentCount();
            U9Application.getInstance().dailyTask(CSGO, this);
        } else if (msg.what == MessageWhat.CYSDK_COMMENT_FAILED) {
            showToast("评论失败");
        }
    }

    GestureDetector gestureDetector;

    /**
     * Both thresholds are in dp and are scaled by dp2Px. At density 2, a swipe needs more than 200
     * px to the right, more than 400 px/s and less than 200 px of vertical drift.
     */
    private static final float XDISTANCE_MIN = 100f; // 滑动的距离
    private static final float XSPEED_MIN = 200f; // 滑动的速度

    @Override
    public boolean onDown(MotionEvent e) {
        L.d("G-onDown");
        // Returning true on down lets GestureDetector keep tracking the gesture, which onFling
        // needs.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        L.d("G-onFling");
        boolean handled = false;
        // 仅竖屏时处理
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (e2.getRawX() - e1.getRawX() > dp2Px(XDISTANCE_MIN) && velocityX > dp2Px(XSPEED_MIN)
                    && Math.abs(e2.getRawY() - e1.getRawY()) < dp2Px(XDISTANCE_MIN)) {
                // 右滑返回
                onBackPressed();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * dp转px
     */
    private float dp2Px(float dp) {
        float density = U9Utils.getInstance().getDensity();
        // A density of zero or less falls back to 1, so the thresholds never become zero.
        density = density > 0.0f ? density : 1.0f;
        return dp * density;
    }

    private String decode(String uString) {
        String str = null;
        try {
            str = URLDecoder.decode(uString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }


    private void initDialogView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText et = new EditText(this);
        et.setFocusable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String comments = et.getText().toString();
                // Empty input leaves the dialog open and submits nothing. The submit uses
                // realTopicId, which is still 0 if no id message has arrived.
                if (comments != null && comments.length() > 0) {
                    U9CySdk.getInstance(NewsActivity.this).commentsTestSubmitComment(handler,
                            realTopicId, comments, 0, "", 0);
                    dialogInsert.dismiss();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInsert.dismiss();
            }
        });

        builder.setView(et).setCancelable(true);
        builder.setTitle("输入评论内容");
        dialogInsert = builder.create();
        dialogInsert.setCancelable(true); //设置Dialog可取消
        dialogInsert.setCanceledOnTouchOutside(true);//设置点击空白处Dialog消失
        //设置dialog弹出时键盘直接弹出
        dialogInsert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) NewsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                // Opens the keyboard on the EditText as soon as the dialog shows, without a second
                // tap.
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        //设置dialog消失时键盘直接消失
        dialogInsert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) NewsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogInsert.getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Only orientation is tracked here. This runs only for changes the activity declares
            // it handles itself; other changes recreate the activity.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// land
                System.out.println("横屏news Acticity:orientation:ORIENTATION_LANDSCAPE");
                isLandport = false;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // port
                System.out.println("竖屏news Acticity:orientation:ORIENTATION_PORTRAIT");
                isLandport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector for swipe-back, but it never consumes one; the
        // normal dispatch below still runs.
        gestureDetector.onTouchEvent(ev);

        // 获取当前焦点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            // 判断用户输入点是否在输入法上，不是则收起
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户的点击事件，不在输入上
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // A touch strictly inside the view's window bounds keeps the keyboard; any other focused
        // view type never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 收起输入框
     */
    private void hideSoftInput(IBinder token) {
        // A null token (no focused view) skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share dialogs started from this screen can finish
        // their flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
