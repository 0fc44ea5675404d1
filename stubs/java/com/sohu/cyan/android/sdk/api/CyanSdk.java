/* Stand-in for the Changyan (Cyan) comment SDK (not served by any registry): a small working
 * replacement that keeps topics and comments in memory. A topic is found by its source id, else
 * by its url, and made when first loaded; comments are kept newest first, replies under the
 * comment they answer; pages, counts and hot comments are read from what was posted, so a posted
 * comment is then loaded and counted. Comments are posted as the account set by setAccountInfo,
 * or anonymously with the anonymous token of the Config. Listeners are called on the main thread. */
package com.sohu.cyan.android.sdk.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.TopicsCountResp;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.CommentBtn;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.CountView;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.TextButton;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.ToolBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the comment service.
 */
public class CyanSdk {

    private static final int DEFAULT_PAGE_SIZE = 30;
    private static final String ANONYMOUS_NAME = "匿名用户";

    private static CyanSdk sInstance;

    /** A commented page: where it is found and its comments, newest first. */
    private static class Topic {
        long id;
        String sourceId;
        String url;
        String title;
        final List<Comment> comments = new ArrayList<Comment>();
        int sum;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Topic> mTopics = new ArrayList<Topic>();
    private long mNextTopicId = 1;
    private long mNextCommentId = 1;
    private Config mConfig = new Config();
    private AccountInfo mAccount;

    private CyanSdk() {
    }

    /**
     * Registers the app with its settings.
     */
    public static synchronized void register(Context context, String appId, String appKey, String redirectUrl,
            Config config) throws CyanException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new CyanException("appId and appKey are required");
        }
        if (sInstance == null) {
            sInstance = new CyanSdk();
        }
        sInstance.mConfig = config != null ? config : new Config();
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CyanSdk();
        }
        return sInstance;
    }

    /** The settings given at registration. */
    public Config getConfig() {
        return mConfig;
    }

    /** The signed-in account, or null. */
    public synchronized AccountInfo getAccountInfo() {
        return mAccount;
    }

    /** Signs in as the app's user; it needs the user id. */
    public void setAccountInfo(final AccountInfo info, final CallBack callBack) {
        final CyanException error;
        synchronized (this) {
            if (info == null || TextUtils.isEmpty(info.isv_refer_id)) {
                error = new CyanException("isv_refer_id is required");
            } else {
                error = null;
                mAccount = info;
            }
        }
        if (callBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callBack.success();
                    } else {
                        callBack.error(error);
                    }
                }
            });
        }
    }

    public synchronized void logOut() throws CyanException {
        mAccount = null;
    }

    /**
     * Loads the topic of the source id (else the url), making it when new: its id, count, first
     * page and hot comments.
     */
    public void loadTopic(String sourceId, String url, String title, String categoryId, int pageSize, int hotSize,
            String orderBy, String style, int depth, int subSize, CyanRequestListener<TopicLoadResp> listener) {
        TopicLoadResp resp = null;
        CyanException error = null;
        synchronized (this) {
            if (TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(url)) {
                error = new CyanException("topic source id or url is required");
            } else {
                Topic topic = find(url, sourceId, 0);
                if (topic == null) {
                    topic = new Topic();
                    topic.id = mNextTopicId++;
                    topic.sourceId = TextUtils.isEmpty(sourceId) ? null : sourceId;
                    mTopics.add(topic);
                }
                if (TextUtils.isEmpty(topic.url) && !TextUtils.isEmpty(url)) {
                    topic.url = url;
                }
                if (TextUtils.isEmpty(topic.title) && !TextUtils.isEmpty(title)) {
                    topic.title = title;
                }
                resp = new TopicLoadResp();
                resp.topic_id = topic.id;
                resp.cmt_sum = topic.sum;
                resp.comments = page(topic, pageSize, 0);
                resp.hots = hots(topic, hotSize);
            }
        }
        deliver(listener, resp, error);
    }

    /**
     * One page (numbered from 1; page 0 is the first page too) of a topic's comments, newest first.
     */
    public void getTopicComments(long topicId, int pageSize, int page, String orderBy, String style, int depth,
            int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        TopicCommentsResp resp = null;
        CyanException error = null;
        synchronized (this) {
            Topic topic = find(null, null, topicId);
            if (topic == null) {
                error = new CyanException("topic not found: " + topicId);
            } else {
                resp = new TopicCommentsResp();
                resp.cmt_sum = topic.sum;
                resp.comments = page(topic, pageSize, page);
            }
        }
        deliver(listener, resp, error);
    }

    /**
     * Comment count of the topic with the id, else the source id, else the url.
     */
    public void getCommentCount(String url, String sourceId, long topicId, CyanRequestListener<TopicCountResp> listener) {
        TopicCountResp resp = null;
        CyanException error = null;
        synchronized (this) {
            if (topicId <= 0 && TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(url)) {
                error = new CyanException("topic id, source id or url is required");
            } else {
                Topic topic = find(url, sourceId, topicId);
                resp = new TopicCountResp();
                resp.count = topic == null ? 0 : topic.sum;
            }
        }
        deliver(listener, resp, error);
    }

    /**
     * Comment counts of several topics, the lists read side by side.
     */
    public void getCommentCount(List<String> urls, List<String> sourceIds, List<Long> topicIds,
            CyanRequestListener<TopicsCountResp> listener) {
        TopicsCountResp resp = new TopicsCountResp();
        resp.result = new LinkedHashMap<String, Integer>();
        int n = Math.max(size(urls), Math.max(size(sourceIds), size(topicIds)));
        synchronized (this) {
            for (int i = 0; i < n; i++) {
                String url = i < size(urls) ? urls.get(i) : null;
                String sourceId = i < size(sourceIds) ? sourceIds.get(i) : null;
                Long topicId = i < size(topicIds) ? topicIds.get(i) : null;
                Topic topic = find(url, sourceId, topicId == null ? 0 : topicId);
                String key = !TextUtils.isEmpty(sourceId) ? sourceId
                        : !TextUtils.isEmpty(url) ? url : String.valueOf(topicId);
                resp.result.put(key, topic == null ? 0 : topic.sum);
            }
        }
        deliver(listener, resp, null);
    }

    /**
     * Posts a comment (a reply when replyId is a comment's id) as the signed-in account.
     *
     * @throws CyanException when no account is signed in
     */
    public void submitComment(long topicId, String content, long replyId, String attach, int appType, float score,
            String accessToken, CyanRequestListener<SubmitResp> listener) throws CyanException {
        AccountInfo account = getAccountInfo();
        if (account == null) {
            throw new CyanException("not signed in");
        }
        Passport passport = new Passport();
        passport.isv_refer_id = account.isv_refer_id;
        passport.nickname = account.nickname;
        passport.img_url = account.img_url;
        submit(topicId, content, replyId, passport, listener);
    }

    /**
     * Posts a comment without an account; it must carry the anonymous token of the Config.
     */
    public void anonymousSubmitComment(long topicId, String content, long replyId, String attach, int appType,
            float score, String meta, String token, CyanRequestListener<SubmitResp> listener) throws CyanException {
        String expected = mConfig.comment.anonymous_token;
        if (TextUtils.isEmpty(expected) || !expected.equals(token)) {
            deliver(listener, null, new CyanException("anonymous comments are not allowed with this token"));
            return;
        }
        Passport passport = new Passport();
        passport.nickname = ANONYMOUS_NAME;
        passport.img_url = "";
        submit(topicId, content, replyId, passport, listener);
    }

    /**
     * Puts the SDK's comment toolbar (write box and comment count button) into the container.
     */
    public void addCommentToolbar(ViewGroup container, String sourceId, String title, String url) {
        Context context = container.getContext();
        ToolBarLayout toolbar = new ToolBarLayout(context);
        toolbar.addView(new TextButton(context));
        CommentBtn commentBtn = new CommentBtn((android.app.Activity) context, sourceId, title);
        commentBtn.addView(new CountView(context));
        toolbar.addView(commentBtn);
        toolbar.init(sourceId, url, title);
        container.addView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the comments of the source id's topic in a dialog, replies under their comment.
     */
    public void viewComment(String sourceId, String title, Context context) {
        StringBuilder text = new StringBuilder();
        synchronized (this) {
            Topic topic = find(null, sourceId, 0);
            if (topic != null) {
                for (Comment c : topic.comments) {
                    text.append(c.passport.nickname).append(": ").append(c.content).append('\n');
                    if (c.comments != null) {
                        for (Comment r : c.comments) {
                            text.append("    ").append(r.passport.nickname).append(": ").append(r.content).append('\n');
                        }
                    }
                }
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text.length() == 0 ? "暂无评论" : text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void submit(long topicId, String content, long replyId, Passport passport,
            CyanRequestListener<SubmitResp> listener) {
        SubmitResp resp = null;
        CyanException error = null;
        synchronized (this) {
            Topic topic = find(null, null, topicId);
            Comment parent = topic == null || replyId <= 0 ? null : findComment(topic.comments, replyId);
            if (topic == null) {
                error = new CyanException("topic not found: " + topicId);
            } else if (content == null || content.trim().length() == 0) {
                error = new CyanException("comment is empty");
            } else if (replyId > 0 && parent == null) {
                error = new CyanException("comment to reply to not found: " + replyId);
            } else {
                Comment c = new Comment();
                c.comment_id = mNextCommentId++;
                c.content = content;
                c.create_time = System.currentTimeMillis();
                c.passport = passport;
                if (parent != null) {
                    if (parent.comments == null) {
                        parent.comments = new ArrayList<Comment>();
                    }
                    parent.comments.add(c);
                } else {
                    topic.comments.add(0, c);
                }
                topic.sum++;
                resp = new SubmitResp();
                resp.id = c.comment_id;
            }
        }
        deliver(listener, resp, error);
    }

    /** The topic with the id, else the source id, else the url. */
    private Topic find(String url, String sourceId, long topicId) {
        for (Topic t : mTopics) {
            if (topicId > 0 ? t.id == topicId
                    : !TextUtils.isEmpty(sourceId) ? sourceId.equals(t.sourceId)
                    : !TextUtils.isEmpty(url) && url.equals(t.url)) {
                return t;
            }
        }
        return null;
    }

    private static Comment findComment(List<Comment> comments, long id) {
        if (comments == null) {
            return null;
        }
        for (Comment c : comments) {
            if (c.comment_id == id) {
                return c;
            }
            Comment r = findComment(c.comments, id);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static ArrayList<Comment> page(Topic topic, int pageSize, int page) {
        int size = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
        int from = (Math.max(page, 1) - 1) * size;
        int to = Math.min(from + size, topic.comments.size());
        return from >= to ? new ArrayList<Comment>() : new ArrayList<Comment>(topic.comments.subList(from, to));
    }

    private static ArrayList<Comment> hots(Topic topic, int hotSize) {
        ArrayList<Comment> hots = new ArrayList<Comment>();
        for (Comment c : topic.comments) {
            if (c.support_count > 0) {
                hots.add(c);
            }
        }
        Collections.sort(hots, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return b.support_count - a.support_count;
            }
        });
        return hotSize > 0 && hots.size() > hotSize ? new ArrayList<Comment>(hots.subList(0, hotSize))
                : hotSize > 0 ? hots : new ArrayList<Comment>();
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    private <T> void deliver(final CyanRequestListener<T> listener, final T resp, final CyanException error) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRequestFailed(error);
                } else {
                    listener.onRequestSucceeded(resp);
                }
            }
        });
    }
}
