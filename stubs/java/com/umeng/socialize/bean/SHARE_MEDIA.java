/* Stand-in for the Umeng share SDK (not served by any registry): the social platforms. */
package com.umeng.socialize.bean;

/**
 * Social platforms that share and sign-in go to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
