/*
 * Process-wide helper built around one lazily made instance, which holds the app context, screen
 * size, density and a notification counter; static helpers sit alongside it. setContext must be
 * called before any instance method that uses the stored context: the channel lookup, web page and
 * app launches, reminders and toasts. Persistent flags (X5 set up, guide seen, ignored version) go
 * through UserDefaltData under fixed keys. Version checks compare dotted numbers segment by
 * segment. Every screen launch goes through the private startActivity, so non-Activity contexts
 * get a new task.
 */
package com.dalbevia.pubg.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.dalbevia.eslive.BuildConfig;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.activity.NewsActivity;
import com.dalbevia.pubg.activity.VideoPlayActicity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.config.UserDefaltData;

import java.util.Map;

/**
 * Class Notes: 全局工具（上下文、屏幕参数、启动标记、版本、页面跳转、提醒）
 */
public class U9Utils {

    /** sp键：X5已初始化 */
    private static final String KEY_X5_INITED = "x5_inited";
    /** sp键：引导页已看过 */
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    /** sp键：忽略的版本 */
    private static final String KEY_IGNORED_VERSION = "ignored_version";
    /** 提醒通知的渠道 */
    private static final String NOTIFY_CHANNEL = "u9_notify";

    private static U9Utils instance = null;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private boolean x5RealInited = false;
    private int notifyId = 0;

    private U9Utils() {
    }

    public static U9Utils getInstance() {
        if (instance == null) {
            instance = new U9Utils();
        }
        return instance;
    }

    /**
     * 参数拼成 k=v&k=v 后做 Base64，作为请求的 param 字段
     */
    public static String getBase64Code(Map<String, String> map) {
        // Pairs are joined in the map's iteration order without URL encoding, so an & or = inside
        // a key or value cannot be told apart, and a null value appears as "null". Example: {a=1,
        // b=2} gives a=1&b=2, which encodes to YT0xJmI9Mg==.
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        try {
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the platform charset is not expected
            // to run.
            return Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * 打开直播页，extra id 为赛事id，bundle 带 url、team_a、team_b
     */
    public static void startLiveActivity(Context context, String matchId, Bundle bundle) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("id", matchId);
        if (bundle != null) {
            // Bundle extras are merged after id, so a bundle holding its own id key replaces
            // matchId.
            intent.putExtras(bundle);
        }
        startActivity(context, intent);
    }

    /**
     * 打开新闻页
     */
    public static void startNewsActivity(Context context, String url, String id, String title,
                                         String content, String classId, String source) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("classId", classId);
        intent.putExtra("source", source);
        startActivity(context, intent);
    }

    /**
     * 非Activity的上下文需要新任务
     */
    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so application or service contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * X5 是否已初始化过（保存在sp中，重启后仍有效）
     */
    public boolean isX5Inited() {
        // Returns true only when the stored value is exactly "1", as written by setX5Inited.
        return "1".equals(UserDefaltData.getInstance().getStringByKey(KEY_X5_INITED));
    }

    public void setX5Inited() {
        UserDefaltData.getInstance().writeString(KEY_X5_INITED, "1");
    }

    /**
     * X5 内核是否真正可用（仅本次进程）
     */
    public void setX5RealInited(boolean realInited) {
        // Kept only in memory, so it is false again in each new process.
        this.x5RealInited = realInited;
    }

    /**
     * 是否第一次运行：第一次返回true并记下引导页已看过，之后都返回false
     */
    public boolean isFirstRun() {
        UserDefaltData sp = UserDefaltData.getInstance();
        // Writing the key on the first call means a second call in the same run already returns
        // false, so callers should read this once and keep the result.
        if (sp.isExsitKey(KEY_GUIDE_SHOWN)) {
            return false;
        }
        sp.writeString(KEY_GUIDE_SHOWN, "1");
        return true;
    }

    /**
     * 当前版本号（versionName）
     */
    public String getCurrentVersion() {
        String version = null;
        // Falls back to the build's version name when no context is set or the lookup returns
        // empty.
        if (context != null) {
            version = DeviceUtil.getAppVersion(context);
        }
        if (TextUtils.isEmpty(version)) {
            version = BuildConfig.VERSION_NAME;
        }
        return version;
    }

    /**
     * 用户忽略的版本，没有时为空串
     */
    public String getCurrentIgnoredVersion() {
        return UserDefaltData.getInstance().getStringByKey(KEY_IGNORED_VERSION);
    }

    /**
     * 忽略某个版本；传空串则清除
     */
    public void ignoreVersion(String version) {
        // A null version is stored as empty text, which checkVersion treats as nothing ignored.
        UserDefaltData.getInstance().writeString(KEY_IGNORED_VERSION, version == null ? "" : version);
    }

    /**
     * version 是否比当前版本新；checkIgnored 为true时，还要比忽略的版本新
     */
    public boolean checkVersion(String version, boolean checkIgnored) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Example: with current version 1.2.0, version 1.10 compares 1 = 1 and then 10 > 2, so it
        // is newer. With ignored version 1.10.0 and checkIgnored true, the result becomes false
        // because the two are equal.
        if (compareVersion(version, getCurrentVersion()) <= 0) {
            return false;
        }
        if (checkIgnored) {
            String ignored = getCurrentIgnoredVersion();
            if (!TextUtils.isEmpty(ignored) && compareVersion(version, ignored) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按点分段逐段比较数字，缺的段按0算；返回负数、0、正数
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        // A null v2 acts like a version of all zeros. Missing segments on either side count as 0,
        // so 1.2 equals 1.2.0.
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        int len = Math.max(a.length, b.length);
        for (int i = 0; i < len; i++) {
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 取一段中的数字（如 "v1" 取 1）
     */
    private static long versionPart(String part) {
        // All digits in the segment are joined, so "2-beta3" gives 23 and a segment without digits
        // gives 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A digit run too long for a long counts as the largest value, so that version
            // compares as newer.
            return Long.MAX_VALUE;
        }
    }

    /**
     * 友盟渠道（manifest 的 UMENG_CHANNEL）
     */
    public String getUmengChannel() {
        try {
            // Uses the stored context, so setContext must have run. A numeric meta-data value
            // comes back as an Integer, hence the toString call. An absent key or a missing
            // package yields an empty string.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object channel = ai.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用内置网页打开
     */
    public void openWebPages(String url) {
        // When the stored context is an application context, startActivity adds the new-task flag.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    /**
     * 用内置网页打开，type 见 Contants.WEB_TYPE_NEWS
     */
    public void openWebPages(String url, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        startActivity(context, intent);
    }

    /**
     * 打开播放页
     */
    public void openVideoPlayer(Context context, String url) {
        // Uses the context passed in, not the stored one.
        Intent intent = new Intent(context, VideoPlayActicity.class);
        intent.putExtra("playUrl", url);
        startActivity(context, intent);
    }

    /**
     * 打开直播平台的App，未安装时返回false
     */
    public boolean openAppByType(long channel, String packName, String params) {
        if (TextUtils.isEmpty(packName)) {
            return false;
        }
        // null means the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
        if (intent == null) {
            return false;
        }
        // channel and params are passed as extras for the launched app to read.
        intent.putExtra("channel", channel);
        intent.putExtra("params", params);
        try {
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 到时提醒：time 为秒级时间戳，到时在通知栏显示 content；已过时则马上显示
     */
    public void notifyUser(String time, final String content) {
        long delay = 0;
        try {
            // time is in seconds. If it is null or not a number, delay stays 0; a past time gives
            // a negative delay; in both cases the notification shows at once. Example: a time 120
            // s ahead gives a delay of about 120000 ms.
            delay = Long.parseLong(time.trim()) * 1000 - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh id per call keeps reminders from replacing one another. It also serves as the
        // PendingIntent request code, so each reminder keeps its own tap action.
        final int id = ++notifyId;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                showNotification(id, content);
            }
        };
        // The reminder lives only in this process's main message queue; it is not saved and is
        // lost if the process ends.
        new Handler(Looper.getMainLooper()).postDelayed(show, Math.max(0, delay));
    }

    private void showNotification(int id, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String title = context.getResources().getString(R.string.app_name);
        Notification.Builder builder;
        // Android 8.0 and later require a channel. Creating one that already exists leaves the
        // user's settings for it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFY_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // Tapping opens the app's launcher screen. Without a launch intent, the notification still
        // shows but does nothing on tap.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, builder.build());
    }

    /**
     * 弹出提示（任意线程）
     */
    public void toastMsg(final String msg) {
        // Toasts need a thread with a Looper, so calls from other threads are posted to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
