/*
 * Hosts the guess web page in a WebView and adds a query suffix to the URL. The suffix carries the
 * session token and user id when logged in, or guest values otherwise, plus a fixed cid and the
 * app version. initDatas builds the first suffix, sets up the WebView and loads the page. Login
 * and logout events, and WebEvent, rebuild the suffix and reload. Links under the guess base URL
 * load in the WebView with the suffix added. Other http(s) links and payment-scheme links open
 * outside activities, and a loading overlay hides at 90% progress.
 */
package com.dalbevia.pubg.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.LoginEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.net.WebEvent;
import com.dalbevia.pubg.utils.U9Utils;

public class GuessWebFragment extends BaseFragment {

    private WebView wv_guess_web_main;
    private View fragmentView;
    private RelativeLayout relative_frag_guess_web;
    String url = "http://guess.example/m/";
    private Context context = getActivity();
    private boolean isLogin;
    private String session;
    /**
     * Begins with '?'. Loads and link handling share it, and initDatas sets it before installing
     * the WebViewClient that reads it.
     */
    String suffix;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        fragmentView = inflater.inflate(R.layout.fragment_guess_web, null);
        wv_guess_web_main = (WebView) fragmentView.findViewById(R.id.wv_guess_web_main);
        relative_frag_guess_web = (RelativeLayout) fragmentView.findViewById(R.id.relative_frag_guess_web);
        // initDatas needs both views found first, because it configures the WebView and its
        // progress callback hides the overlay.
        initDatas();

        return fragmentView;
    }

    public void onEventMainThread(LoginEvent event) {
        // On logout, the page's u9logout script runs before the guest reload. For other event
        // codes, the suffix changes only if the user center reports a login; otherwise isLogin and
        // suffix keep their previous values, and the page is reloaded with them.
        if (event.getEventCode() == LoginEvent.EventCode.LOGOUT) {
            wv_guess_web_main.loadUrl("javascript:u9logout()");
            isLogin = false;
            suffix = "?cid=u9_android&version=" + U9Utils.getInstance().getCurrentVersion() + "&sessionId=guest&userid=0";

        } else if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            isLogin = true;
            session = RyPlatform.getInstance().getUserCenter().getSession().getAccessToken();
            suffix = "?sessionId=" + session + "&cid=u9_android&userid=" + RyPlatform.getInstance().getUserCenter().getAccount().getUserId() + "&version=" + U9Utils.getInstance().getCurrentVersion();

        }

        System.out.println("登录状态变化请求：：" + isLogin);
        wv_guess_web_main.loadUrl("http://guess.example/m/" + suffix);
    }

    public void onEventMainThread(WebEvent event) {
        // Shows the loading overlay again; onProgressChanged hides it once the reload reaches 90.
        relative_frag_guess_web.setVisibility(View.VISIBLE);
        System.out.println("刷新竞猜请求：：" + event.toString());
        // Branches on the cached isLogin flag rather than asking the user center, but re-reads the
        // access token so the current one is sent.
        if (isLogin) {
            session = RyPlatform.getInstance().getUserCenter().getSession().getAccessToken();
            suffix = "?sessionId=" + session + "&cid=u9_android&userid=" + RyPlatform.getInstance().getUserCenter().getAccount().getUserId() + "&version=" + U9Utils.getInstance().getCurrentVersion();
        } else {
            suffix = "?cid=u9_android&version=" + U9Utils.getInstance().getCurrentVersion() + "&sessionId=guest&userid=0";
        }
        wv_guess_web_main.loadUrl("http://guess.example/m/" + suffix);
        // Prints the base url field, not the full address that was loaded.
        System.out.println("a加载的网址：：" + url);
    }

    @SuppressLint("JavascriptInterface")
    private void initDatas() {
        if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            session = RyPlatform.getInstance().getUserCenter().getSession().getAccessToken();
            suffix = "?sessionId=" + session + "&cid=u9_android&userid=" + RyPlatform.getInstance().getUserCenter().getAccount().getUserId() + "&version=" + U9Utils.getInstance().getCurrentVersion();
            isLogin = true;
        } else {
            isLogin = false;
            suffix = "?cid=u9_android&version=" + U9Utils.getInstance().getCurrentVersion() + "&sessionId=guest&userid=0";
        }
        wv_guess_web_main.getSettings().setJavaScriptEnabled(true);
        wv_guess_web_main.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network.
        wv_guess_web_main.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = wv_guess_web_main.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The mixed-content and third-party-cookie calls exist only from API 21, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_guess_web_main.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv_guess_web_main, true);
        }

        // Exposes this fragment to page scripts under the name "android". On API 17 and later,
        // only methods marked @JavascriptInterface can be called.
        wv_guess_web_main.addJavascriptInterface(this, "android");
        wv_guess_web_main.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is handed to an outside activity as ACTION_VIEW; with no activity that
                // handles it, startActivity throws.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 竞猜页面的链接附带会话参数
                    if (url.startsWith("http://guess.example/m/")) {
                        if (url.contains("?")) {
                            view.loadUrl(url + suffix.replace("?", "&"));
                        } else {
                            view.loadUrl(url + suffix);
                        }
                        System.out.println("进入的网站1：" + url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }

                // Returns true for every URL, so the WebView never follows a link by itself; links
                // whose scheme is neither the payment scheme nor http are silently dropped.
                return true;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Leaves the decision to the default WebViewClient handling.
                super.onReceivedSslError(view, handler, error);

            }
        });

        wv_guess_web_main.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                System.out.println("加载进度：" + newProgress);
                // 90 is treated as loaded enough to hide the overlay, so it can disappear before
                // the page finishes.
                if (newProgress >= 90) {
                    relative_frag_guess_web.setVisibility(View.GONE);
                }
            }
        });
        System.out.println("加载的网址：" + url);
        // The first load uses the url field followed by the suffix built above.
        wv_guess_web_main.loadUrl(url + suffix);

    }


    //实现父类方法
    @Override
    protected void onRequestData() {


    }

}
