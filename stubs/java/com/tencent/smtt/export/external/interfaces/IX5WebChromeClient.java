/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the chrome client
 * interface's custom view callback, handed on to android.webkit's callback by sdk.WebView. */
package com.tencent.smtt.export.external.interfaces;

/**
 * Chrome client interface of the X5 core; only its custom view callback is used.
 */
public interface IX5WebChromeClient {

    /**
     * Told when a full-screen custom view (e.g. a video) has been hidden.
     */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
