/*
 * Holds app-wide constants: the shared preference file and key names, API and page addresses built
 * by joining a path to a host prefix, live channel ids with their ping hosts, and status codes for
 * live sources and matches. The only mutable state is deviceInfo. getDeviceInfo fills it from
 * DeviceUtil, and buildUrl then appends it to a given address. Until getDeviceInfo has run,
 * buildUrl returns every address unchanged, so the order of these calls matters for any page that
 * needs device parameters.
 */
package com.dalbevia.pubg.config;

import android.content.Context;
import android.text.TextUtils;

import com.dalbevia.pubg.utils.DeviceUtil;

/**
 * Class Notes: 全局常量（sp键值、接口地址、页面地址、状态值）
 */
public class Contants {

    /******************** sp 文件与键值 ********************/
    /** sp文件名 */
    public static final String SP_TYPE = "u9_sp_type";
    /** 当前游戏类型 */
    public static final String SP_TYPE_KEY = "sp_type_key";
    /** 当前游戏类型在列表中的位置 */
    public static final String SP_TYPE_POSITION = "sp_type_position";
    /** 启动图 */
    public static final String START_IMG = "start_img";
    /** 启动图链接 */
    public static final String START_URL = "start_url";
    /** 设备信息 */
    public static final String PRIVATE_UUID_SIGN = "private_uuid_sign";
    /** 是否已设置过本命 */
    public static final String IS_FAITH_SET = "is_faith_set";

    /** 离线缓存 */
    public static final String MESSAGE_CACHE_KEY = "message_cache_key";
    /**
     * Each cache key must differ from all the others, since two lists saved under the same key
     * would replace one another.
     */
    public static final String MATCH_CACHE_KEY = "match_cache_key";
    public static final String REPLAY_CACHE_KEY = "replay_cache_key";
    public static final String NEWS_EVENT_CACHE_KEY = "news_event_cache_key";
    public static final String PERSONAL_LIVE_CACHE_KEY = "personal_live_cache_key";
    public static final String PERSONAL_TAG_CACHE_KEY = "personal_tag_cache_key";
    public static final String GAME_TYPE_CACHE_KEY = "game_type_cache_key";

    /******************** 接口地址 ********************/
    /** 接口主机 */
    public static final String API_HOST = "http://api.u9.example/";
    /** 页面主机 */
    public static final String PAGE_HOST = "http://m.u9.example/";

    // HttpRequest 把 get 参数直接接在地址后面，带参数的地址以 "?" 结尾
    /** 启动页数据 */
    public static final String startDataUrl = API_HOST + "start/data";
    /** 游戏类型列表 */
    public static final String gameTypeUrl = API_HOST + "game/types";
    /** 版本检查 */
    public static final String checkVersion = API_HOST + "app/version";
    /** App推荐 */
    public static final String appList = API_HOST + "app/list";
    /** 活动入口链接 */
    public static final String actioninfo = API_HOST + "app/action";
    /** 意见反馈 */
    public static final String facebook = API_HOST + "app/feedback";
    /** 消息首页 */
    public static final String messageUrl = API_HOST + "message/home?";
    /** 赛事列表 */
    public static final String matchUrl = API_HOST + "match/list?";
    /** 回看列表 */
    public static final String replayUrl = API_HOST + "replay/list?";
    /** 新闻和赛事 */
    public static final String newsAndEventUrl = API_HOST + "news/event?";
    /** 赛事详情 */
    public static final String detailUrl = API_HOST + "match/detail?";
    /** 个人直播 */
    public static final String personalLiveUrl = API_HOST + "personal/list?";
    /** 个人直播标签 */
    public static final String personalTagUrl = API_HOST + "personal/tags?";
    /** 直播源 */
    public static final String liveChannelUrl = API_HOST + "live/channels?";
    /** 关注个人直播 */
    public static final String personalFollowUrl = API_HOST + "personal/follow?";
    /** 观看个人直播 */
    public static final String personalViewUrl = API_HOST + "personal/view?";
    /** 推送数量统计 */
    public static final String newnumber = API_HOST + "app/newnumber?";
    /** 竞猜列表 */
    public static final String LOTTERY_URL = API_HOST + "lottery/list";
    /** 我的竞猜 */
    public static final String LOTTERY_MINE_URL = API_HOST + "lottery/mine";
    /** 下注 */
    public static final String LOTTERY_BET_URL = API_HOST + "lottery/bet";

    /** 完成每日任务 */
    public static final String COMPLETE_TASK_RUL = API_HOST + "task/complete";
    /** 每日任务列表 */
    public static final String EVERYDAY_TASK_URL = API_HOST + "task/list";
    /** 新闻总数（红点） */
    public static final String GET_NEWS_COUNTS = API_HOST + "news/count";
    /** 热门选手 */
    public static final String HOT_TEAMS = API_HOST + "faith/players";
    /** 赛事前瞻 */
    public static final String PROSPECT_URL = API_HOST + "match/prospect";
    /** 积分历史 */
    public static final String SCORE_HISTORY_URL = API_HOST + "score/history";
    /** 直播视频源，后接 "?room_id=" */
    public static final String URL_VIDEO = API_HOST + "live/video";
    /** 是否本地直播，后接 "?match_id=" */
    public static final String URL_LOCAL = API_HOST + "live/local";

    /******************** 页面地址 ********************/
    /** 直播页：LIVE_URL + id + URL_POSTFIX */
    public static final String LIVE_URL = PAGE_HOST + "live/";
    /**
     * Closes a live page address: for id 42 the address is LIVE_URL + "42" + URL_POSTFIX, ending
     * in "42.html".
     */
    public static final String URL_POSTFIX = ".html";
    /** 视频页，后接 op 的值 */
    public static final String VIDEO_URL = PAGE_HOST + "video/play.html?op=";
    /** 更多资讯 */
    public static final String DOTA_MESSAGE = PAGE_HOST + "news/dota.html";
    /**
     * Per-game news pages, each a fixed path under PAGE_HOST that carries no parameters of its
     * own.
     */
    public static final String LOL_MESSAGE = PAGE_HOST + "news/lol.html";
    public static final String ZONGHE_MESSAGE = PAGE_HOST + "news/all.html";
    /** 关于 */
    public static final String ABOUT_PAGE_URL = PAGE_HOST + "about.html";
    /** 分享App */
    public static final String SHARE_APP_URL = PAGE_HOST + "share/app.html";
    /** 上传战绩指南 */
    public static final String UPLOAD_GUIDE_URL = PAGE_HOST + "lol/upload_guide.html";

    /******************** 直播源测速 ********************/
    public static final long LIVE_CHANNEL_DOUYU = 1;
    /**
     * These ids are compared with PersonalLiveData.channel in getChannelIcon. Each id from 1 to 6
     * maps to one icon, and any other value maps to none.
     */
    public static final long LIVE_CHANNEL_HUOMAO = 2;
    public static final long LIVE_CHANNEL_LONGZHU = 3;
    public static final long LIVE_CHANNEL_HUYA = 4;
    public static final long LIVE_CHANNEL_ZHANQI = 5;
    public static final long LIVE_CHANNEL_KK = 6;

    /** ping 的主机（本地测试时由 u9.ping.host 指定） */
    private static final String PING_HOST = System.getProperty("u9.ping.host", "localhost");
    /**
     * All six ping hosts hold the same value. It is read once from the system property
     * u9.ping.host when the class loads, or is localhost if the property is unset, so setting the
     * property later does not change these constants.
     */
    public static final String DOUYU_LIVE_URL = PING_HOST;
    public static final String HUOMAO_LIVE_URL = PING_HOST;
    public static final String LONGZHU_LIVE_URL = PING_HOST;
    public static final String HUYA_LIVE_URL = PING_HOST;
    public static final String ZHANQI_LIVE_URL = PING_HOST;
    public static final String KK_LIVE_URL = PING_HOST;

    /** 直播源状态：不可达 */
    public static final int LIVE_STATUS_UNREACHABLE = 0;
    /** 卡顿 */
    public static final int LIVE_STATUS_SLOW = 1;
    /** 默认状态 */
    public static final int LIVE_STATUS_COMMON = 2;
    /** 流畅 */
    public static final int LIVE_STATUS_SMOOTH = 3;

    /******************** 赛事状态 ********************/
    /** 进行中 */
    public static final int GAME_STATUS_UNDERWAY = 1;
    /** 中场休息 */
    public static final int GAME_STATUS_REST = 2;
    /** 已结束 */
    public static final int GAME_STATUS_END = 3;
    /** 未开始 */
    public static final int GAME_STATUS_BEFORE = 4;

    /** 列表项消息（不处理） */
    public static final int TYPE_ITEM = 4099;

    /** WebActivity 的 type：新闻页 */
    public static final int WEB_TYPE_NEWS = 1;

    /** 百度渠道 */
    public static final String UMENG_CHANNEL_BAIDU = "baidu";
    /** 百度播放器 AK */
    public static final String BD_ACCESS_KEY = "YOUR_BD_ACCESS_KEY";

    /** 首字母索引 */
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** 设备参数，以 "&" 开头，由 getDeviceInfo 取得 */
    private static String deviceInfo = "";

    /**
     * 取设备参数，供 buildUrl 使用
     */
    public static void getDeviceInfo(Context context) {
        // Overwrites the static value on each call. buildUrl reads it later, so it has to be
        // fetched before page addresses are built.
        deviceInfo = DeviceUtil.getGetValue(context);
    }

    /**
     * 页面地址后加上设备参数
     */
    public static String buildUrl(String url) {
        // An empty address, or no device data yet, returns the input as it is, null included.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(deviceInfo)) {
            return url;
        }
        // An address that already has a query gets the parameters appended as they are:
        // "list?id=2" plus "&os=1" gives "list?id=2&os=1".
        if (url.contains("?")) {
            return url + deviceInfo;
        }
        // Otherwise the leading "&" is dropped and "?" starts the query: "about.html" plus "&os=1"
        // gives "about.html?os=1". This relies on deviceInfo starting with "&".
        return url + "?" + deviceInfo.substring(1);
    }
}
