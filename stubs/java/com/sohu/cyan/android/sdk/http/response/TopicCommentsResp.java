/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; one page of a topic's comments. */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * A page of comments.
 */
public class TopicCommentsResp {
    /** Comments on the topic, replies included. */
    public int cmt_sum;
    /** The page's comments, newest first, each with its replies. */
    public ArrayList<Comment> comments;
}
