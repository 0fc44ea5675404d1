/*
 * Sets up the app process at start-up. onCreate initialises the analytics, sharing and push SDKs,
 * the image loader, a connectivity manager, a per-device value and the two network platforms,
 * after attachBaseContext has installed MultiDex. The class also hands out lazily built U9Run
 * request interfaces and a static handle to the application object. dailyTask posts a daily-task
 * completion for a logged-in user. Its reply callback writes shared fields (toast text, share
 * type, score) and then posts a message, and the handler reads those fields when the message is
 * delivered to show a toast or a ShareAttenDialog. Static helpers such as isNetworkConnected and
 * value depend on onCreate having run.
 */
package com.dalbevia.pubg.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zennodor.platform.Configuration;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.application.BaseApplication;
import com.dalbevia.pubg.bean.EverydayTaskBean;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.interfaces.U9Interface;
import com.dalbevia.pubg.net.ErrorCode;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.U9Run;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.CrashHandler;
import com.dalbevia.pubg.utils.DeviceUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.ShareAttenDialog;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class U9Application extends BaseApplication {
    /**
     * Set in onCreate to the object the system creates. getInstance returns it and builds a new
     * object only while it is still null.
     */
    private static U9Application u9Application;
    // 所有请求地址都走这个接口
    public static U9Interface u9Api = null;
    /**
     * Cache for getTtApi, kept apart from u9Api, so getTtApi and initApi each return their own
     * U9Run.
     */
    private static U9Interface uApi;
    /**
     * Assigned once by initNetinfo during onCreate. Until then isNetworkConnected would
     * dereference null.
     */
    private static ConnectivityManager cm;
    /**
     * Overwritten on every isNetworkConnected call; it holds only the latest lookup.
     */
    private static NetworkInfo ni;
    private static final String TAG = "JPush";
    /**
     * The same singleton that initImageLoader configures, so getImageLoader yields a usable loader
     * only after onCreate.
     */
    private ImageLoader imageloader = ImageLoader.getInstance();
    private static ImageLoaderConfiguration config;
    /**
     * The user drawable stands in for empty or failed URIs. RGB_565 stores 2 bytes per pixel
     * instead of the 4 of ARGB_8888, halving bitmap memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.user)
            .showImageOnFail(R.drawable.user)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private boolean login;
    private String YOUKU_ID = "YOUR_YOUKU_ID";
    private String YOUKU_SCERET = "YOUR_YOUKU_SECRET";

    /**
     * Computed once in onCreate. value() returns null before then.
     */
    private static String valueForDevice;

    public ImageLoader getImageLoader() {
        return imageloader;

    }

    public DisplayImageOptions getOptions() {
        return options;

    }

    @Override
    public void onCreate() {
        System.out.println("applaction start up............");
        super.onCreate();
        // Published before the SDK setup below, so any getInstance call made during that setup
        // gets this object instead of a freshly built one.
        u9Application = this;
        // A failure in Umeng setup is only printed, so the rest of start-up still runs.
        try {
            initUmeng();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must precede any isNetworkConnected call.
        initNetinfo();
        initImageLoader(getApplicationContext());
        valueForDevice = DeviceUtil.getPostValue(getApplicationContext());

        // DeviceUtil.getPostValue is called a second time here, and its result is persisted under
        // PRIVATE_UUID_SIGN.
        UserDefaltData.getInstance().writeString(Contants.PRIVATE_UUID_SIGN,
                DeviceUtil.getPostValue(getApplicationContext()));

        Contants.getDeviceInfo(getApplicationContext());

        MobclickAgent.setCatchUncaughtExceptions(true);
        // onCreate runs on the main thread, so this toast can be shown directly without the
        // handler.
        if (!U9Utils.getInstance().isX5Inited()) {
            toastMsg("玩命为您完成初始化");
        }
        // 设置外部请求数据
        Configuration.getDefault().getClientConfig().getExternalRequestData().put("_secdata", valueForDevice);
        // Both platforms receive the same default Configuration that has just been given the
        // _secdata entry.
        RyPlatform.getInstance().init(this, Configuration.getDefault(), null);
        NetPlatform.getInstance().init(this, Configuration.getDefault(), null);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());        // 初始化 JPush
        // The crash handler is registered last, so exceptions thrown by the earlier steps are not
        // routed through it.
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
    }


    /**
     * UMShareAPI is obtained first, then UMConfigure.init registers a phone device type with the
     * given app key and channel, and only afterwards are the Weibo, QQ and WeChat share
     * credentials set.
     */
    private void initUmeng() {
        //umeng初始化
        UMShareAPI.get(this);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // 分享平台配置
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_DUM_NORMAL);
    }


    public static String value() {

        return valueForDevice;
    }

    /**
     * Check-then-create without locking; the first call builds the U9Run and later calls reuse it.
     */
    public static U9Interface getTtApi() {
        if (uApi == null) {
            uApi = new U9Run();
        }
        return uApi;
    }

    /**
     * Threads run one step below normal priority, only one size of each image is cached in memory,
     * disk files are named by MD5 and capped at 120, and the memory cache holds weak references,
     * so bitmaps may be reclaimed under pressure.
     */
    private void initImageLoader(Context context) {
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(120)
                .memoryCache(new WeakMemoryCache())//弱引用处理
                .build();
        // Must run before any display call on the shared ImageLoader.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Returns false when there is no active network (null info) and true while a connection is
     * still forming.
     */
    public static boolean isNetworkConnected() {
        ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    private void initNetinfo() {
        if (cm == null) {
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }


    /**
     * Same lazy pattern as getTtApi but on the public u9Api field, so code that assigns u9Api
     * directly changes what this returns.
     */
    public static U9Interface initApi() {
        if (u9Api == null) {
            u9Api = new U9Run();
        }

        return u9Api;
    }



    /**
     * Message codes that route handleMsg to either a plain toast or the share dialog.
     */
    private static final int SHOW_TOAST = 0x101A;
    private static final int SHOW_DIALOG = 0x102A;
    /**
     * Written by the reply callback and read in handleMsg. showType is cleared in onFinish after
     * each request.
     */
    private String showType, shareScore, shareType, toastString;
    private FaithBean selectFaithBean;
    /**
     * Context of the most recent dailyTask caller, used to build the dialog; each new call
     * overwrites it.
     */
    private Context activityContext;

    public void toastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. For
     * the system-created application that is the main thread, so UI work requested from network
     * callbacks runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /**
     * Reads the shared fields at delivery time, not at send time. Two replies close together can
     * both show the second one's text. The dialog's show type comes with its message.
     */
    private void handleMsg(Message msg) {
        if (msg.what == SHOW_TOAST) {
            toastMsg(toastString);
        } else if (msg.what == SHOW_DIALOG) {
            String showType = (String) msg.obj;
            System.out.println("登录类型shareTyPE:" + showType);
            // A null, empty or any other value opens the dialog; for example, after onFinish has
            // cleared the field, a plain dailyTask call sends "" and so gets the dialog. Only the
            // value signLogin gets the short toast.
            if (TextUtils.isEmpty(showType) || !showType.equals("signLogin")) {
                new ShareAttenDialog(activityContext, shareType, shareScore).show();
            } else {
                toastMsg("登录成功啦~");
            }

        }
    }


    public static U9Application getInstance() {
        if (u9Application == null) {
            synchronized (U9Application.class) {
                if (u9Application == null) {
                    u9Application = new U9Application();
                }
            }
        }
        return u9Application;
    }

    /**
     * Stores showType first, so that the request sent next carries it to the signLogin check in
     * handleMsg.
     */
    public void dailyTask(String str, Context context, String showType) {
        this.showType = showType;
        dailyTask(str, context);
        // Reads the field after the request has been started; onFinish resets it to "" later.
        System.out.println("执行的dailyTask：" + showType + ":::" + this.showType);

    }


    /* 提交每日任务，成功后根据任务类型提示积分 */
    public void dailyTask(String taskId, Context context) {
        // When the user is not logged in, or the id is 999, nothing is sent and no callback runs.
        // A null taskId throws here, but only when logged in.
        if (RyPlatform.getInstance().getUserCenter().isLogined() && !taskId.equals("999")) {
            // 任务"10"以"0"提交，提示仍按原任务类型
            String task = taskId;
            if (taskId.equals("10")) {
                task = "0";
            }
            // Kept for handleMsg, which may run after a later call has replaced it.
            activityContext = context;
            Map<String, String> postMap = new HashMap<>();
            postMap.put("userid", RyPlatform.getInstance().getUserCenter().getSession().getUserId());
            postMap.put("task", task);
            // The whole map is encoded into the single param field of the POST body.
            String postParams = U9Utils.getBase64Code(postMap);
            RequestParams params = new RequestParams();
            params.put("param", postParams);
            Log.e("BaseActivity", "测试内容" + postMap.toString() + "测试内容1:" + params);
            // Keeps the caller's id, so task 10 still maps to the login case even though 0 was
            // sent.
            String taskType = taskId;
            // Taken now, as onFinish clears the field before the reply's onSuccess runs.
            String taskShowType = showType;
            System.out.println("分享开始前：");
            AsyncHttpUtil.post(Contants.COMPLETE_TASK_RUL, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("分享成功：" + response.toString());
                    try {
                        // A missing error_code throws, the catch below prints it, and nothing is
                        // shown.
                        if (response.getInt("error_code") == 0) {//完成任务成功了，走后续流程
                            Gson gson = new Gson();
                            EverydayTaskBean.Output out = gson.fromJson(response.getString("output"), EverydayTaskBean.Output.class);
                            String credit = out.getCredit();
                            // Set on every successful reply, even for ids that map to no case and
                            // show nothing.
                            shareScore = credit;//分享积分赋值
                            // Stays -1 for ids not listed, such as 2 or 3, so the second switch
                            // does nothing.
                            int what = -1;
                            switch (taskType) {
                                case "1":
                                    // 分享赛事
                                    what = 2;
                                    break;
                                case "0":
                                    // 打开P城办事处
                                    what = 0;
                                    break;
                                case "4":
                                    // 评论新闻
                                    what = 4;
                                    break;
                                case "5":
                                    // 分享新闻
                                    what = 3;
                                    break;
                                case "6":
                                    // 竞猜成功
                                    what = 5;
                                    break;
                                case "7":
                                    // 竞赛评论
                                    what = 6;
                                    break;
                                case "10":
                                    // 登陆成功
                                    what = 1;
                                    break;
                            }
                            // Example: taskId 10 with credit 5 gives what 1, and the toast text
                            // becomes 每日登陆成功 +5积分. Cases 0, 2, 3 and 5 open the dialog; cases 1, 4
                            // and 6 toast.
                            switch (what) {
                                case 1:
                                    toastString = "每日登陆成功 +" + credit + "积分";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 0:
                                    shareType = "每日首次打开P城办事处";
                                    // The show type travels inside the message, while shareType
                                    // and shareScore are read from the fields when the message is
                                    // delivered.
                                    handler.obtainMessage(SHOW_DIALOG, taskShowType).sendToTarget();
                                    break;
                                case 3:
                                    shareType = "分享新闻";
                                    handler.obtainMessage(SHOW_DIALOG, taskShowType).sendToTarget();
                                    break;
                                case 2:
                                    shareType = "分享赛事";
                                    handler.obtainMessage(SHOW_DIALOG, taskShowType).sendToTarget();
                                    break;
                                case 4:
                                    toastString = "评论新闻成功 +" + credit + "积分";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 5:
                                    shareType = "参与竞猜";
                                    handler.obtainMessage(SHOW_DIALOG, taskShowType).sendToTarget();
                                    break;
                                case 6:
                                    toastString = "评论赛事成功 +" + credit + "积分";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                            }
                        } else if (response.getInt("error_code") == ErrorCode.MISSION_COMPLETED) {//6001 重复提交任务
                            int what = -1;
                            switch (taskType) {
                                case "1":
                                    // 分享赛事
                                    what = 2;
                                    break;
                                case "0":
                                    // 打开P城办事处
                                    what = 0;
                                    break;
                                case "4":
                                    // 评论新闻
                                    what = 4;
                                    break;
                                case "5":
                                    // 分享新闻
                                    what = 3;
                                    break;
                                case "6":
                                    // 竞猜成功
                                    what = 5;
                                    break;
                                case "7":
                                    // 竞赛评论
                                    what = 6;
                                    break;
                                case "10":
                                    // 登陆成功
                                    what = 1;
                                    break;
                            }
                            switch (what) {
                                // Cases 0 and 1 share the same text, so a repeat of the
                                // office-open task reads as a login.
                                case 0:
                                    toastString = "登陆成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 1:
                                    toastString = "登陆成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 2:
                                    toastString = "分享赛事成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 3:
                                    toastString = "分享新闻成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 4:
                                    toastString = "评论新闻成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 5:
                                    toastString = "竞猜比赛成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                                case 6:
                                    toastString = "评论赛事成功";
                                    handler.sendEmptyMessage(SHOW_TOAST);
                                    break;
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    System.out.println("分享返回失败1：" + responseString);
                    System.out.println("分享返回失败2：" + String.valueOf(responseString));
                    super.onFailure(statusCode, headers, responseString, throwable);

                }

                @Override
                public void onFinish() {
                    System.out.println("分享完成：");
                    showType = "";
                    super.onFinish();
                }
            });
        }
    }

    private void UmPushMessage() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate and the SDK setup that follows.
        MultiDex.install(base);

    }

}
