/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the page events of an
 * X5 web view; sdk.WebView hands the system web view's events on to it. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Page events of an X5 web view; the defaults let the web view go on as usual.
 */
public class WebViewClient {

    /**
     * Returns true when the app takes over the url; false lets the web view load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * A form would be posted again: by default it is not.
     */
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }
}
