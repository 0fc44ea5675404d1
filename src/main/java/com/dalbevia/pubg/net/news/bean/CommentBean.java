package com.dalbevia.pubg.net.news.bean;

import com.google.gson.annotations.Expose;

/**
 * Gson model for an article's comment reply: count is the number of comments.
 */
public final class CommentBean {

    @Expose
    private int count;

    public int getCount() {
        return count;
    }
}
