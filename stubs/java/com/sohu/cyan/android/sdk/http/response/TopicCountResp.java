/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; the comment count of one topic. */
package com.sohu.cyan.android.sdk.http.response;

/**
 * Comment count of a topic.
 */
public class TopicCountResp {
    /** Comments on the topic, replies included; 0 for a topic not yet loaded. */
    public int count;
}
