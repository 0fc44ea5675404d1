/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the answer to loading a topic: its id, comment count, first page and hot comments. */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * A loaded topic.
 */
public class TopicLoadResp {
    public long topic_id;
    /** Comments on the topic, replies included. */
    public int cmt_sum;
    /** First page of comments, newest first. */
    public ArrayList<Comment> comments;
    /** Most supported comments. */
    public ArrayList<Comment> hots;
}
