/*
 * Keeps the app's news state in one shared instance and sends its news requests. Callers ask for a
 * home page, the type lists or comments. Each request packs its parameters into a Bundle and
 * submits a NewsTask through the task controller, using the current caller. The task writes its
 * reply back here through setHome, setTypes or setCommentCache, and listeners learn of it from a
 * posted NewsEvent. init must run before any request, because submitting reads the controller and
 * config that init stores.
 */
package com.dalbevia.pubg.net.news;

import android.content.Context;
import android.os.Bundle;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.CallerFactory;
import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.listener.CryptoConfigChangedListener;
import com.zennodor.platform.core.task.ServiceTaskBase;
import com.zennodor.platform.core.task.TaskController;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.net.news.bean.CommentBean;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.utils.L;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NewsCenter {

    /**
     * Page size, sent as the sn parameter of each home request.
     */
    public final static int COUNT_PER_PAGE = 20;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static NewsCenter singletonInstance;
    private WeakReference<Context> context;
    private WeakReference<TaskController> taskController;
    private WeakReference<Configuration> config;
    private TypeBean types;
    /**
     * Home pages cached per cid; stays null until the first non-null page is stored.
     */
    private Map<String, HomeBean> home;
    private Caller caller;
    /**
     * Holds the reply to the most recent comment request, replaced whole each time one arrives.
     */
    private CommentBean commentCache;
    private boolean isInitialized;
    private Bundle newsReadCache;

    /**
     * 网络请求的单例
     *
     * @return
     */
    public static NewsCenter getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each making an instance.
        if (NewsCenter.singletonInstance == null) {
            synchronized (NewsCenter.class) {
                if (NewsCenter.singletonInstance == null) {
                    NewsCenter.singletonInstance = new NewsCenter();
                }
            }
        }
        return NewsCenter.singletonInstance;
    }

    /**
     * 构造函数
     */
    private NewsCenter() {

    }

    /**
     * 初始化
     *
     * @param taskController
     * @param context
     * @param config
     */
    public void init(final TaskController taskController,
                     final Context context, final Configuration config) {
        L.d("NewsCenter.init()");
        // Only the first call takes effect. Later calls are ignored even with other arguments, so
        // the null check applies only to that first call.
        if (!this.isInitialized) {

            if (taskController == null || context == null || config == null) {
                throw new NullPointerException(
                        "taskController or context or config is null");
            }

            this.context = new WeakReference<Context>(context);

            this.taskController = new WeakReference<TaskController>(
                    taskController);

            this.config = new WeakReference<Configuration>(config);

            // Builds the caller from the config's caller type and client settings, starting with
            // the non-crypto config; each later submit sets the crypto config it needs.
            this.onCallerChanged(CallerFactory.createCaller(
                    config.getCallerType(), config.getClientConfig(),
                    config.getNoneCryptoConfig()));

            this.isInitialized = true;
        }
    }

    public void onCallerChanged(final Caller caller) {
        // Compares references, so passing the same caller again changes nothing.
        if (this.caller != caller) {
            this.caller = caller;
        }
    }

    public void requestHomePage(final String cid, final String gid,
                                final boolean requestMore) {
        this.requestHomePage(cid, gid, requestMore, false);
    }

    /**
     * 请求新闻首页
     *
     * @param cid
     * @param requestMore
     * @param directRequest
     */
    public void requestHomePage(final String cid, final String gid,
                                final boolean requestMore, final boolean directRequest) {
        L.d("NewsCenter.requestHomePage");
        // A request goes out when more items are wanted, a refresh is forced, or nothing is cached
        // for this cid; otherwise the cached page is reported at once.
        if (requestMore
                || directRequest
                || this.getHome(cid) == null) {
            Bundle data = new Bundle();
            data.putString("cid", cid);
            data.putString("system", "android");
            data.putString("gid", gid);
            data.putString("sn", String.valueOf(NewsCenter.COUNT_PER_PAGE));
            data.putBoolean("requestmore", requestMore);
            HomeBean homeData = this.getHome(cid);
            // The page number comes from the cached bean's refresh mark: advanced when loading
            // more, reset on a refresh, and "1" when nothing is cached yet.
            if (homeData != null) {
                if (requestMore) {
                    data.putString("page", homeData.IncreaseRefreshMark());
                } else {
                    data.putString("page", homeData.ResetRefreshMark());
                }
            } else {
                data.putString("page", String.valueOf(1));
            }
            this.submitService(new NewsTask(Constants.Services.U9_NEWS_HOME,
                    this, data));
        } else {
            // typeCode carries the cid so listeners can tell which column's page is ready.
            RyEvent.post(new NewsEvent(NewsEvent.EventCode.HOME,
                    Constants.ErrorCodes.SUCCESS, "", cid));
        }
    }

    public void requestTypes(String gid) {
        L.d("NewsCenter.requestTypes" + gid);
        Bundle data = new Bundle();
        data.putString("gid", gid);
        // gid "0" asks only for the TYPE list; any other gid also asks for TYPE2, and both replies
        // land in the one bean from getTypes. A null gid throws here.
        if (gid.equals("0")) {
            this.submitService(new NewsTask(Constants.Services.U9_NEWS_TYPE,
                    this, data));
        } else {
            this.submitService(new NewsTask(Constants.Services.U9_NEWS_TYPE,
                    this, data));
            this.submitService(new NewsTask(Constants.Services.U9_NEWS_TYPE2,
                    this, data));
        }
    }

    public void getComment(final String aid) {
        L.d("NewsCenter.getComment");
        Bundle data = new Bundle();
        data.putString("aid", aid);
        this.submitService(new NewsTask(Constants.Services.U9_NEWS_GET_COMMENT,
                this, data));
    }

    public void submitComment(final String aid, final String title,
                              final String url, final String content) {
        L.d("NewsCenter.submitComment");
        Bundle data = new Bundle();
        data.putString("aid", aid);
        // Text fields are encoded before sending; if encoding fails, the value becomes null.
        data.putString("content", this.urlEncode(content));
        data.putString("title", this.urlEncode(title));
        data.putString("url", this.urlEncode(url));
        this.submitPostService(new NewsTask(
                Constants.Services.U9_NEWS_SUBMIT_COMMENT, this, data));
    }

    public void submitService(final ServiceTaskBase task) {
        L.d("NewsCenter.submit");
        // GET requests give the caller the non-crypto config, while submitPostService gives it the
        // crypto config. The caller is shared, so the last request submitted decides which config
        // it holds.
        if (this.caller instanceof CryptoConfigChangedListener) {
            ((CryptoConfigChangedListener) this.caller)
                    .onCryptoConfigChanged(this.config.get()
                            .getNoneCryptoConfig());
        }
        task.setHttpMethod("get");
        // The controller and config come from weak references set in init; the task runs with
        // whichever caller is current now.
        this.taskController.get().submitService(task, this.caller);
    }

    public void submitPostService(final ServiceTaskBase task) {
        L.d("NewsCenter.submit");
        if (this.caller instanceof CryptoConfigChangedListener) {
            ((CryptoConfigChangedListener) this.caller)
                    .onCryptoConfigChanged(this.config.get().getCryptoConfig());
        }
        task.setHttpMethod("post");
        this.taskController.get().submitService(task, this.caller);
    }

    public HomeBean getHome(final String cid) {
        if (this.home == null) {
            return null;
        } else {
            return this.home.get(cid);
        }
    }

    public void setHome(final String cid, final HomeBean homeData,
                        final boolean appendData) {
        // A null page is ignored, so any cached page stays as it was.
        if (homeData != null) {
            if (this.home == null) {
                this.home = new HashMap<String, HomeBean>();
            }
            // Appending merges the new items into the cached page for this cid, or stores them as
            // they are if none is cached; the refresh time is not updated then.
            if (appendData) {
                HomeBean existHomeData = this.home.get(cid);
                if (existHomeData != null) {
                    existHomeData.append(homeData);
                } else {
                    this.home.put(cid, homeData);
                }
            } else {
                // Stamps a fresh page with the time in whole seconds, e.g. 5999 ms gives 5.
                homeData.setRefreshTimestamp(System.currentTimeMillis() / 1000);
                this.home.put(cid, homeData);
            }
        }
    }

    /**
     * Synchronized on this instance, so two first calls at once cannot each create a bean.
     */
    public synchronized TypeBean getTypes() {
        // Never returns null. The bean is made and stored on first use, so the TYPE and TYPE2
        // replies fill the same bean instead of overwriting each other.
        if (this.types == null) {
            this.types = new TypeBean();
        }
        return this.types;
    }

    public void setTypes(final TypeBean types) {
        this.types = types;
    }

    public void setIsRead(final String topicId, final boolean isRead) {
        // Only the topic id is passed on; the read mark lives in DataCache, not in this class.
        DataCache.getInstance().setNewsRead(topicId);
    }

    public boolean isRead(final String topicId) {
        return DataCache.getInstance().isNewsRead(topicId);
    }

    /**
     * 获取评论数
     *
     * @return
     */
    public int getCommentCount() {
        // Returns 0 when no comment reply has been stored or the last reply failed to parse.
        return this.commentCache != null ? this.commentCache.getCount() : 0;
    }

    /**
     * 获取评论缓存
     *
     * @return
     */
    public CommentBean getCommentCache() {
        return this.commentCache;
    }

    /**
     * 设置评论缓存
     *
     * @param commentCache
     */
    public void setCommentCache(CommentBean commentCache) {
        this.commentCache = commentCache;
    }

    /**
     * 编码
     *
     * @param str
     * @return
     */
    public String urlEncode(String str) {
        String re = null;
        try {
            // Encodes as GB2312 form data; if the charset is unsupported, the catch leaves re null
            // and null is returned.
            re = URLEncoder.encode(str, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static void initDatabase() {
        // Registers the stored model classes with the database helper; this is static and separate
        // from init.
        DatabaseHelper.addModelClass(TypeBean.TypeData.class);
        DatabaseHelper.addModelClass(HomeBean.NewsData.class);
    }
}
