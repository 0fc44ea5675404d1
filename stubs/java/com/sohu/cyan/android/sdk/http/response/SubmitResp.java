/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the answer to posting a comment. */
package com.sohu.cyan.android.sdk.http.response;

/**
 * A posted comment.
 */
public class SubmitResp {
    /** Id of the new comment. */
    public long id;
}
