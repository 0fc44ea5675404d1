/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory; one comment, with its author and the replies to it. */
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

/**
 * A comment on a topic.
 */
public class Comment {
    public long comment_id;
    public String content;
    /** When it was written, in ms. */
    public long create_time;
    public int support_count;
    public Passport passport;
    /** The replies to it, oldest first; null while it has none. */
    public ArrayList<Comment> comments;
}
