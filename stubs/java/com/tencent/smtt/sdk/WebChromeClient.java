/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the browser-chrome
 * events of an X5 web view (title, progress, full-screen views); sdk.WebView hands the system web
 * view's events on to it. */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Browser-chrome events of an X5 web view; the defaults do nothing.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * The view shown while a video loads; none by default.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }
}
