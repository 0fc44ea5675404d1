/*
 * Starts the local server once, signs in a test account, then asks the PackageManager for every
 * activity the app declares and launches each one under Robolectric. Each launch Intent gets the
 * extras listed for that screen in EXTRAS, keyed by simple class name, and each value is put into
 * a Bundle by its Java type. A launch that throws is recorded rather than rethrown, so one run
 * reports every failing screen. The account is signed out before the single closing assertion.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.server.LocalServer;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.UserCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every activity that the manifest declares opens with the extras that its openers put. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    /** Activity (simple name) → the extras its openers put, as key, value pairs. */
    private static final Map<String, Object[]> EXTRAS = new HashMap<>();

    static {
        // The url extra is built from the same match id as the id extra, so the url and the id
        // point at the same match.
        String live = Contants.LIVE_URL + "1001" + Contants.URL_POSTFIX;
        // Each array alternates key and value; an array of odd length would make the Bundle loop
        // read past its end.
        EXTRAS.put("LiveActivity", new Object[]{"ispubg", "yes", "id", "1001", "date", "08-20", "time", "18:00",
                "front_report", "PGI|16支战队", "background", "", "url", live, "team_a", "MMS", "team_b", "OMG"});
        EXTRAS.put("NewsActivity", new Object[]{"url", "http://m.u9.example/news/20001.html", "id", "20001",
                "title", "赛程更新", "content", "更多详情", "classId", "1", "source", "电竞日报"});
        EXTRAS.put("WebActivity", new Object[]{"url", Contants.UPLOAD_GUIDE_URL, "type", Contants.WEB_TYPE_NEWS});
        EXTRAS.put("CommentsViewActivity", new Object[]{"id", "lol_20001"});
        EXTRAS.put("VideoPlayActicity", new Object[]{"playUrl", "http://m.u9.example/stream/replay_7001.m3u8",
                "playTitle", "PAI 第3轮"});
        EXTRAS.put("GuessOperateActivity", new Object[]{"matchId", "1001"});
        EXTRAS.put("PersonFaithActivity", new Object[]{"comeType", "first"});
        EXTRAS.put("ScoreActivity", new Object[]{"isStore", true});
        EXTRAS.put("GoodsDetails", new Object[]{"user", "user"});
        // These four screens take the same single extra, so one loop fills their entries.
        for (String login : new String[]{"SignLoginActivity", "MobileLoginActivity", "MobileSignActivity",
                "CompileDataActivity"}) {
            EXTRAS.put(login, new Object[]{"login_ok_skip_key", 2});
        }
        EXTRAS.put("ForgetPasswordActivity", new Object[]{"mobilecode", "13800000001"});
        EXTRAS.put("SetNewPwActivity", new Object[]{"setmobilecode", "13800000001"});
        EXTRAS.put("SettingWebActivity", new Object[]{"tag", 1});
        EXTRAS.put("FansConfirmActivity", new Object[]{"team", "4AM", "position", 0, "numValue", "12800",
                "name", "老司机"});
        EXTRAS.put("FakerShowActivity", new Object[]{"gender", "男", "screen_name", "召唤师",
                "profile_image_url", "", "lolRankName", "钻石", "lolRankPosition", 2, "lolDaquName", "艾欧尼亚",
                "lolNickName", "Uzi", "daquCurrentPosition", 0});
        EXTRAS.put("U9CyanPostCommentActivity", new Object[]{"topic_source_id", "lol_20001", "topic_url",
                "http://m.u9.example/news/20001.html", "topic_title", "赛程更新", "topicId", 1L, "isDota", false,
                "commentType", "news"});
        EXTRAS.put("CyanPostCommentActivity", new Object[]{"topicId", 1L, "topic_source_id", "lol_20001",
                "topic_url", "http://m.u9.example/news/20001.html", "topic_title", "赛程更新"});
    }

    /**
     * Runs before the test's login, so the login request has a server to reach.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpens() throws Exception {
        // several screens are opened only for a signed-in user (their openers check isLogined)
        UserCenter users = RyPlatform.getInstance().getUserCenter();
        users.login("13800000001", "abc123");
        // The login reply arrives asynchronously; waitFor polls until the session shows signed in.
        waitFor(users, true);
        Context app = RuntimeEnvironment.getApplication();
        // Without GET_ACTIVITIES the returned PackageInfo carries no activities array, and the
        // loop would have nothing to read.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : declared) {
            Intent intent = new Intent().setClassName(app, info.name);
            // The lookup key is the text after the last dot, for example
            // "com.dalbevia.pubg.activity.WebActivity" gives "WebActivity". A screen with no entry
            // gets an empty array, so it opens with no extras.
            Object[] extras = EXTRAS.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1),
                    new Object[0]);
            Bundle bundle = new Bundle();
            for (int i = 0; i < extras.length; i += 2) {
                String key = (String) extras[i];
                Object value = extras[i + 1];
                // A value that is not a String, Integer or Long is cast to Boolean; any other type
                // throws ClassCastException here, outside the try, and ends the whole test.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else {
                    bundle.putBoolean(key, (Boolean) value);
                }
            }
            intent.putExtras(bundle);
            try {
                // setup takes the activity through create, start and resume; idling the main
                // looper then runs the tasks it posted, so their exceptions also land in this
                // screen's catch.
                Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(info.name + ": " + t);
            }
        }
        users.logout(null); // later tests in this JVM start signed out
        waitFor(users, false);
        // The message gives the declared count and one line per failing screen.
        assertTrue(declared.length + " declared; these throw:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /**
     * Polls for at most 400 steps of 50 ms (20 s) and returns quietly on timeout. Each step idles
     * the main looper so that main-thread callbacks from the sign-in reply can run.
     */
    private static void waitFor(UserCenter users, boolean signedIn) throws InterruptedException {
        for (int t = 0; t < 400 && users.isLogined() != signedIn; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
