/*
 * Runs the app's network calls, each on its own new background thread, and reports back by posting
 * a Message to the caller's Handler, with a what code naming the call and an obj holding the
 * parsed bean or nothing. Most calls fetch JSON through HttpRequest, rewrite "output":false to
 * "output":"" and parse the text with one shared Gson instance. Several list calls check NetUtil
 * first. Online, they fetch the reply and store its raw text in DataCache. Offline, they read the
 * last stored text back instead. Failures are caught inside each thread and become either a fail
 * code or the call's usual code with obj unset, often followed by NET_UNAVAILABLE, except that the
 * two notify calls post nothing and ping reports the average delay from the system ping command.
 */
package com.dalbevia.pubg.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevia.pubg.bean.ActionBean;
import com.dalbevia.pubg.bean.AppBean;
import com.dalbevia.pubg.bean.BaseBean;
import com.dalbevia.pubg.bean.DetailBean;
import com.dalbevia.pubg.bean.GameTypeBean;
import com.dalbevia.pubg.bean.LiveChannelBean;
import com.dalbevia.pubg.bean.LotteryBean;
import com.dalbevia.pubg.bean.LotteryBetBean;
import com.dalbevia.pubg.bean.LotteryMineBean;
import com.dalbevia.pubg.bean.MatchBean;
import com.dalbevia.pubg.bean.MessageBean;
import com.dalbevia.pubg.bean.NewCountBean;
import com.dalbevia.pubg.bean.NewsAndEventBean;
import com.dalbevia.pubg.bean.PersonalLiveBean;
import com.dalbevia.pubg.bean.PersonalTagBean;
import com.dalbevia.pubg.bean.PingData;
import com.dalbevia.pubg.bean.ReplayBean;
import com.dalbevia.pubg.bean.StartBean;
import com.dalbevia.pubg.bean.VersionBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.interfaces.U9Interface;
import com.dalbevia.pubg.utils.NetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The only instance state is the cached Gson. Every public method returns at once and works on a
 * new Thread, so the results of two requests reach the Handler in whatever order their threads
 * finish.
 */
public class U9Run implements U9Interface {

    /**
     * Built lazily by buildGson and then reused by every parse. It is null until the first reply
     * is parsed.
     */
    private Gson gson;

    /**
     * 解析json为对象的方法
     *
     * @throws com.google.gson.JsonSyntaxException
     */
    private <T> T parseObjectFromJson(String jsonStr, Class<T> cls) throws JsonSyntaxException {
        // Goes through buildGson rather than the field so the lazy setup runs first. Malformed
        // text throws JsonSyntaxException, which each caller's catch turns into its failure
        // message.
        Gson gson = buildGson();
        return gson.fromJson(jsonStr, cls);
    }

    /**
     * Gson Builder
     *
     * @return Gson
     */
    private Gson buildGson() {
        // The first call builds the instance and stores it, and later calls return the stored one.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // Only fields marked with Gson's @Expose are read from JSON, so a bean field without
            // that annotation keeps its default value after parsing.
            builder.excludeFieldsWithoutExposeAnnotation();
            gson = builder.create();
        }
        return gson;
    }

    /**
     * 解析json为BaseBean对象
     *
     * @param jsonStr
     * @return
     * @throws JsonSyntaxException
     */
    private BaseBean parseBaseBeanFromJson(String jsonStr) throws JsonSyntaxException {
        // Exact-text rewrite of a false "output" value, e.g. {"error_code":1,"output":false}
        // becomes {"error_code":1,"output":""}. Spaced forms such as "output" : false do not match
        // and pass through unchanged.
        jsonStr = jsonStr.replace("\"output\":false", "\"output\":\"\"");
        return parseObjectFromJson(jsonStr, BaseBean.class);
    }

    /**
     * 提交角色和反馈
     *
     * @param facebackString 反馈文字反馈
     * @param roleNums       反馈者联系方式
     * @param handler
     */
    @Override
    public void submitFacebook(final String facebackString,
                               final String roleNums, final Handler handler) {
        // Copied to a local final for the anonymous Thread. The parameter is already final, so
        // both names refer to the same Handler.
        final Handler childHandler = handler;
        new Thread() {

            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                // Any exception from the request or the parse ends in FACEBOOK_SUBMIT_FAIL,
                // including a NullPointerException on replace if the request returns null.
                try {
                    String url = Contants.facebook;
                    String json = null;
                    Map<String, String> postMap = new HashMap<String, String>();
                    // The feedback text goes under content and the contact detail under contact.
                    // The map is passed as the third argument, with no second map.
                    postMap.put("content", facebackString);
                    postMap.put("contact", roleNums);
                    json = HttpRequest.request(url, null, postMap);
                    // Success only requires that the reply parses as a BaseBean. The parsed fields
                    // are not read, and no bean is put in the message.
                    BaseBean baseBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""),
                            BaseBean.class);
                    message.what = MessageWhat.FACEBOOK_SUBMIT_SUCCESS;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    // Failure sends FACEBOOK_SUBMIT_FAIL with obj unset and no NET_UNAVAILABLE
                    // message.
                    message.what = MessageWhat.FACEBOOK_SUBMIT_FAIL;
                    childHandler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public void appList(Handler handler) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                Message message = childHandler.obtainMessage();
                try {
                    // There is no connectivity check or cache here. Any exception, including a
                    // null reply failing on replace, leads to APP_TUIJIAN_FAIL.
                    String json = HttpRequest.request(Contants.appList, null, null);
                    System.out.println("-----appList: " + json);
                    AppBean dataBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""), AppBean.class);
                    message.what = MessageWhat.APP_TUIJIAN_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.APP_TUIJIAN_FAIL;
                    childHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 消息
     *
     * @param handler
     */
    @Override
    public void requestGameMessage(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json = null;
                    // Online, the fresh reply is fetched and its raw text is stored in the message
                    // cache before parsing. Offline, the last stored text is read back instead.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.messageUrl, getMap, null);
                        System.out.println("----zixun json" + json);
                        DataCache.getInstance().setMessageCache(json);
                    } else {
                        json = DataCache.getInstance().getMessageCache();
                        System.out.println("----zixun cache" + json);
                    }


                    MessageBean dataBean = null;
                    // Null or empty text skips parsing, so MESSAGE_REQUEST_SUCCESS still goes out
                    // with a null obj. This reply is parsed as received, without the output
                    // rewrite the other calls apply.
                    if (json != null && !json.isEmpty()) {
                        dataBean = parseObjectFromJson(json, MessageBean.class);
                    }
                    message.what = MessageWhat.MESSAGE_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);

                } catch (Exception e) {
                    // Failure reuses the success code with obj left unset, then queues a separate
                    // NET_UNAVAILABLE. The Handler receives the two messages in that order.
                    message.what = MessageWhat.MESSAGE_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 比赛数据
     *
     * @param handler
     */
    @Override
    public void requestMatchList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Same online-fetch and offline-cache split as requestGameMessage, using the
                    // match cache slot. The cache holds the reply as received, so the text
                    // rewrites below run again on every cached read.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.matchUrl, getMap, null);
                        System.out.println("---matchList: " + json);
                        DataCache.getInstance().setMatchCache(json);
                    } else {
                        json = DataCache.getInstance().getMatchCache();
                        System.out.println("---matchList cache: " + json);
                    }

                    MatchBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        // Two literal rewrites run here: the output fix, then removing the text
                        // hello before an opening brace, e.g. hello{"data":[]} becomes
                        // {"data":[]}. String.replace acts on every occurrence, including any
                        // inside string values.
                        json = json.replace("\"output\":false", "\"output\":\"\"").replace("hello{","{");
                        dataBean = parseObjectFromJson(json, MatchBean.class);
                    }
                    message.what = MessageWhat.MATCH_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    // Same failure shape as the other cached lists: the result code with obj
                    // unset, then NET_UNAVAILABLE.
                    message.what = MessageWhat.MATCH_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 回放列表
     *
     * @param handler
     */
    @Override
    public void requestReplayList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Replay lists use their own cache slot. Offline, they return whatever the
                    // last online call stored there.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.replayUrl, getMap, null);
                        DataCache.getInstance().setReplayCache(json);
                        System.out.println("---replayList: " + json);
                    } else {
                        json = DataCache.getInstance().getReplayCache();
                    }

                    ReplayBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        // Same two rewrites as the match list before parsing into ReplayBean.
                        json = json.replace("\"output\":false", "\"output\":\"\"").replace("hello{","{");
                        dataBean = parseObjectFromJson(json, ReplayBean.class);
                    }
                    message.what = MessageWhat.REPLAY_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.REPLAY_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 新闻事件列表
     *
     * @param handler
     */
    @Override
    public void requestNewsAndEventList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Shares its URL and cache slot with requestReplayNewsAndEventList, so the
                    // reply stored by either call is what the other reads when offline.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.newsAndEventUrl, getMap, null);
                        DataCache.getInstance().setNewsAndEventCache(json);
                        System.out.println("---newsAndEventList: " + json);
                    } else {
                        json = DataCache.getInstance().getNewsAndEventCache();
                    }

                    NewsAndEventBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        // Only the output rewrite applies here. A hello prefix is not stripped for
                        // this reply.
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, NewsAndEventBean.class);
                    }
                    message.what = MessageWhat.NEWS_AND_EVENT_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);

                } catch (Exception e) {
                    message.what = MessageWhat.NEWS_AND_EVENT_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 回放新闻事件
     *
     * @param handler
     */
    @Override
    public void requestReplayNewsAndEventList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Fetch, cache and parse are identical to requestNewsAndEventList. Only the
                    // what code differs, which lets one Handler tell the two results apart.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.newsAndEventUrl, getMap, null);
                        DataCache.getInstance().setNewsAndEventCache(json);
                        System.out.println("---replayNewsAndEventList: " + json);
                    } else {
                        json = DataCache.getInstance().getNewsAndEventCache();
                    }

                    NewsAndEventBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, NewsAndEventBean.class);
                    }
                    message.what = MessageWhat.REPLAY_NEWS_AND_EVENT_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);

                } catch (Exception e) {
                    message.what = MessageWhat.REPLAY_NEWS_AND_EVENT_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 比赛详细
     *
     * @param handler
     */
    @Override
    public void requestMatchDetail(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    // Detail replies are neither cached nor gated on connectivity. Any failure,
                    // including a null reply hitting replace, gives the result code with obj unset
                    // plus NET_UNAVAILABLE.
                    String json = HttpRequest.request(Contants.detailUrl, getMap, null);
                    System.out.println("---matchDetail: " + json);
                    DetailBean dataBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""), DetailBean.class);
                    message.what = MessageWhat.DETAIL_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.DETAIL_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 个人直播
     *
     * @param handler
     */
    @Override
    public void requestPersonalLiveList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Personal live lists follow the cached-list pattern with their own cache
                    // slot.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.personalLiveUrl, getMap, null);
                        DataCache.getInstance().setPersonalLiveCache(json);
                        System.out.println("---personalLiveList: " + json);
                    } else {
                        json = DataCache.getInstance().getPersonalLiveCache();
                    }


                    PersonalLiveBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, PersonalLiveBean.class);
                    }
                    message.what = MessageWhat.PERSONAL_LIVE_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.PERSONAL_LIVE_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * 个人标签
     *
     * @param handler
     */
    @Override
    public void requestPersonalTagList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Personal tags follow the same pattern with their own cache slot.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.personalTagUrl, getMap, null);
                        DataCache.getInstance().setPersonalTagCache(json);
                        System.out.println("---personalTagList: " + json);
                    } else {
                        json = DataCache.getInstance().getPersonalTagCache();
                    }

                    PersonalTagBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, PersonalTagBean.class);
                    }
                    message.what = MessageWhat.PERSONAL_TAG_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.PERSONAL_TAG_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();


    }

    /**
     * @param handler
     */
    @Override
    public void requestStartData(final Handler handler) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                // 消息处理
                String json = null;
                Message message = childHandler.obtainMessage();
                try {
                    // Start data is fetched only when online and is never cached. Offline, json
                    // stays null, so START_DATA_REQUEST_SUCCESS goes out with a null obj.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.startDataUrl, null, null);
                        System.out.println("---startData: " + json);
                    }
                    StartBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, StartBean.class);
                    }
                    message.what = MessageWhat.START_DATA_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    // Unlike the cached lists, a failure here sends no NET_UNAVAILABLE, only the
                    // result code with obj unset.
                    message.what = MessageWhat.START_DATA_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 游戏类型列表
     *
     * @param handler
     */
    @Override
    public void requestGameTypeList(final Handler handler) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                Message message = childHandler.obtainMessage();
                try {
                    String json;
                    // Game types are cached like the other lists, so an offline call can still
                    // show them if an earlier online call stored a reply.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.gameTypeUrl, null, null);
                        DataCache.getInstance().setGameTypeCache(json);
                        System.out.println("---gameTypeList: " + json);
                    } else {
                        json = DataCache.getInstance().getGameTypeCache();
                    }

                    GameTypeBean dataBean = null;
                    if (json != null && !json.isEmpty()) {
                        json = json.replace("\"output\":false", "\"output\":\"\"");
                        dataBean = parseObjectFromJson(json, GameTypeBean.class);
                    }
                    // dataBean is null here when the text was null or empty.
                    System.out.println("---gameTypeList2: " + dataBean);
                    message.what = MessageWhat.GAME_TYPE_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.GAME_TYPE_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    childHandler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 直播频道列表
     *
     * @param handler
     */
    @Override
    public void requestLiveChannelList(final Handler handler, final Map<String, String> getMap) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                Message message = childHandler.obtainMessage();
                try {
                    // Live channels are fetched every time, with no cache or connectivity check. A
                    // failure sends the result code with obj unset and no NET_UNAVAILABLE.
                    String json = HttpRequest.request(Contants.liveChannelUrl, getMap, null);
                    System.out.println("---liveChannel: " + json);

                    LiveChannelBean dataBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""), LiveChannelBean.class);
                    message.what = MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS;
                    childHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void notifyFollowPersonalLive(final Handler handler, final String id) {
        // Fire-and-forget: the handler is never used, the reply is only printed, and nothing is
        // posted when offline or on error.
        new Thread() {
            @Override
            public void run() {
                String json;
                try {
                    Map<String, String> getMap = new HashMap<>();
                    getMap.put("id", id);
                    // The id goes into the request map under the key id. When offline, the request
                    // is skipped silently.
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.personalFollowUrl, getMap, null);
                        System.out.println("---notify follow: " + json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void notifyViewPersonalLive(final Handler handler, final String id) {
        // Same fire-and-forget shape as notifyFollowPersonalLive, sent to the view URL instead.
        new Thread() {
            @Override
            public void run() {
                String json;
                try {
                    Map<String, String> getMap = new HashMap<>();
                    getMap.put("id", id);
                    if (NetUtil.isNetworkConnected()) {
                        json = HttpRequest.request(Contants.personalViewUrl, getMap, null);
                        System.out.println("---notify view: " + json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void requestLotteryList(final Handler handler, final Map<String, String> postMap) {
        new Thread() {
            @Override
            public void run() {
                // Uses the final handler parameter directly, with no local copy.
                Message message = handler.obtainMessage();
                String json = null;
                try {
                    if (NetUtil.isNetworkConnected()) {
                        // The lottery parameters go in the third argument, with no second map.
                        // Offline, json stays null.
                        json = HttpRequest.request(Contants.LOTTERY_URL, null, postMap);
                        System.out.println("---lotteryList: " + json);
                    }
                    LotteryBean dataBean = null;
                    // TextUtils.isEmpty covers both null and "", so offline or empty replies send
                    // LOTTERY_REQUEST_SUCCESS with a null obj.
                    if (!TextUtils.isEmpty(json)) {
                        dataBean = parseObjectFromJson(json.replace("\"output\":false", "\"output\":\"\""), LotteryBean.class);
                    }
                    message.what = MessageWhat.LOTTERY_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.LOTTERY_REQUEST_SUCCESS;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void requestLotteryMine(final Handler handler, final Map<String, String> postMap) {
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String json = null;
                try {
                    if (NetUtil.isNetworkConnected()) {
                        // Same flow as requestLotteryList, using the lottery-mine URL and
                        // LotteryMineBean.
                        json = HttpRequest.request(Contants.LOTTERY_MINE_URL, null, postMap);
                        System.out.println("---lottery mine: " + json);
                    }
                    LotteryMineBean dataBean = null;
                    if (!TextUtils.isEmpty(json)) {
                        dataBean = parseObjectFromJson(json.replace("\"output\":false", "\"output\":\"\""), LotteryMineBean.class);
                    }
                    message.what = MessageWhat.LOTTERY_MINE_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // As in requestLotteryList, a failure sends the result code with obj unset and
                    // then NET_UNAVAILABLE.
                    message.what = MessageWhat.LOTTERY_MINE_REQUEST_SUCCESS;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void requestLotteryBet(final Handler handler, final Map<String, String> postMap) {
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                String json = null;
                try {
                    if (NetUtil.isNetworkConnected()) {
                        // Bet replies are parsed up to twice: first as a BaseBean to read
                        // error_code, then as the full bean only when that code is 0.
                        json = HttpRequest.request(Contants.LOTTERY_BET_URL, null, postMap);
                    }
                    LotteryBetBean dataBean = null;
                    if (!TextUtils.isEmpty(json)) {
                        BaseBean baseBean = parseBaseBeanFromJson(json);
                        // With error_code 0, the whole reply becomes a LotteryBetBean. Any other
                        // code, e.g. 3, yields a new LotteryBetBean holding just that code and its
                        // error_msg, so obj carries a bean whenever non-empty text arrived.
                        if (baseBean.getError_code() == 0) {
                            dataBean = parseObjectFromJson(json.replace("\"output\":false", "\"output\":\"\""), LotteryBetBean.class);
                        } else {
                            dataBean = new LotteryBetBean();
                            dataBean.setError_code(baseBean.getError_code());
                            dataBean.setError_msg(baseBean.getError_msg());
                        }
                    }
                    message.what = MessageWhat.LOTTERY_BET_REQUEST_SUCCESS;
                    message.obj = dataBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Text that fails to parse as a BaseBean never reaches the error_code branch.
                    // It sends the result code with obj unset, then NET_UNAVAILABLE.
                    message.what = MessageWhat.LOTTERY_BET_REQUEST_SUCCESS;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(MessageWhat.NET_UNAVAILABLE);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /*
     * 更新版本
     * @param handler
     */
    @Override
    public void updateVersion(final Handler handler) {
        final Handler childHandler = handler;
        new Thread() {
            @Override
            public void run() {
                Message message = childHandler.obtainMessage();
                try {
                    Map<String, String> getMap = new HashMap<String, String>();
                    // There is no connectivity check. Any failure, including a null reply, gives
                    // VERSION_CHECK_FAIL with obj unset.
                    String json = HttpRequest.request(Contants.checkVersion, null, null);
                    System.out.println("---version:" + json);
                    VersionBean versionBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""),
                            VersionBean.class);
                    message.what = MessageWhat.VERSION_CHECK_SUCCESS;
                    message.obj = versionBean;
                    childHandler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.VERSION_CHECK_FAIL;
                    childHandler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 新内容数量
     *
     * @param handler
     */
    @Override
    public void newNumber(final Handler handler, final String time, final int type) {
        // The anonymous Thread reads the final handler, time and type parameters directly.
        new Thread() {

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    Map<String, String> getMap = new HashMap<String, String>();
                    // type is sent as its decimal text, e.g. 2 becomes "2", alongside the time
                    // string as given.
                    getMap.put("type", type + "");
                    getMap.put("time", time);
                    String json = HttpRequest.request(Contants.newnumber, getMap, null);
                    NewCountBean dataBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""),
                            NewCountBean.class);
                    // type picks the reply code: 1 and 2 each map to their own success code. Any
                    // other value leaves what as obtainMessage returned it.
                    if (type == 1) {
                        message.what = MessageWhat.NEW_NUMBER1_SUCCESS;
                    } else if (type == 2) {
                        message.what = MessageWhat.NEW_NUMBER2_SUCCESS;
                    }
                    message.obj = dataBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // The failure codes follow the same type split, with other values again
                    // leaving what unchanged.
                    if (type == 1) {
                        message.what = MessageWhat.NEW_NUMBER1_FAIL;
                    } else if (type == 2) {
                        message.what = MessageWhat.NEW_NUMBER2_FAIL;
                    }
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取活动信息
     *
     * @param handler
     */
    @Override
    public void actionInfo(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    // The activity info is fetched without a connectivity check. Any failure,
                    // including a null reply, becomes ACTION_LINK_FAIL.
                    String json = HttpRequest.request(Contants.actioninfo, null, null);
                    ActionBean dataBean = parseObjectFromJson(
                            json.replace("\"output\":false", "\"output\":\"\""),
                            ActionBean.class);
                    message.what = MessageWhat.ACTION_LINK_SUCCESS;
                    message.obj = dataBean;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    message.what = MessageWhat.ACTION_LINK_FAIL;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * ping 地址
     *
     * @param handler
     * @param data
     */
    @Override
    public void ping(final Handler handler, final PingData data) {
        // Runs on its own thread because exec and readLine block until the command prints or
        // exits.
        new Thread() {

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                Process p = null;
                try {

                    // Runs the system ping with 3 packets (-c), 10240-byte payloads (-s) and a
                    // 4-second deadline (-w). data.getUrl() is appended to the command text as
                    // given.
                    p = Runtime.getRuntime().exec("ping -c 3 -s 10240 -w 4 " + data.getUrl());

                    BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String str;
                    // Stays -1 unless a line containing avg is found, so -1 covers both no reply
                    // and output without a summary.
                    float delay = -1;

                    // Reads the command's output line by line until the first line containing avg.
                    // Any lines after it are not read.
                    while ((str = buf.readLine()) != null) {
                        // 从统计行 "min/avg/max" 中取出平均延迟的整数部分
                        if (str.contains("avg")) {
                            // The slash search starts at index 20. For example, in "rtt
                            // min/avg/max/mdev = 12.345/20.123/30.000/5.000 ms" the first / from
                            // 20 is at 29 and the next . is at 32, so avg is "20" and delay is
                            // 20.0.
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            // Only the digits between that slash and the following dot are kept,
                            // so fractions are dropped. A line of another shape can make substring
                            // or parseFloat throw, which the catch reports as -1.
                            String avg = str.substring(i + 1, j);
                            delay = Float.parseFloat(avg);

                            break;
                        }
                    }

                    // The result is written into the caller's PingData, and that same object is
                    // sent back as obj, so the receiver sees the updated status.
                    data.updateStatus(delay);

                    message.what = MessageWhat.PING_RESPONSE;
                    message.obj = data;
                    handler.sendMessage(message);
                } catch (Exception e) {

                    // Any failure, such as the command not starting, records -1 and still posts
                    // PING_RESPONSE.
                    data.updateStatus(-1);
                    message.what = MessageWhat.PING_RESPONSE;
                    message.obj = data;
                    handler.sendMessage(message);
                    e.printStackTrace();
                } finally {
                    // The process is destroyed on every path, which also ends a ping still running
                    // after the loop stopped early.
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        }.start();
    }
}
