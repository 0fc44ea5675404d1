/* Stand-in for the Tencent X5 web view SDK (not served by any registry): the cookie manager,
 * handed on to android.webkit.CookieManager. */
package com.tencent.smtt.sdk;

/**
 * Cookie settings of the X5 web views.
 */
public class CookieManager {

    private static CookieManager sInstance;

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    /**
     * Third-party cookies for the system web view inside the given X5 view.
     */
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance()
                .setAcceptThirdPartyCookies((android.webkit.WebView) webView.getView(), accept);
    }
}
