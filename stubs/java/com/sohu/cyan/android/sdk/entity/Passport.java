/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; who wrote a comment. */
package com.sohu.cyan.android.sdk.entity;

/**
 * Author of a comment.
 */
public class Passport {
    public String isv_refer_id;
    public String nickname;
    public String img_url;
}
