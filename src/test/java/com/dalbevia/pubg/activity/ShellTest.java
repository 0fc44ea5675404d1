/*
 * Drives the app's screens end to end under Robolectric against a local server started once for
 * the class. Before and after each test the process is reset: endProcess nulls the static
 * singletons by reflection, and newProcess reruns the application's onCreate and waits for the
 * user and match centers to finish initializing. Screens are chained by taking the intent a screen
 * started and building the target activity from it (open, main, assertStarted). Server replies
 * arrive on other threads while the main looper is paused, so until alternates advancing the
 * looper by 50 ms with a real 50 ms sleep. Values kept between steps are read back from
 * preferences through sp and tags.
 */
package com.dalbevia.pubg.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.factory.FactoryFragment.FRAG_TYPE;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.server.LocalServer;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.utils.U9Utils;
import com.tencent.smtt.sdk.WebView;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.UserCenter;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, main screen and settings through the screens as the program joins them,
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Runs once before the first test, so every test in the class talks to the same server
     * instance.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Each test is a cold start of a fresh install (Robolectric keeps static singletons). */
    @Before
    public void coldStart() throws Exception {
        // newProcess itself ends the previous process first, so a test does not depend on what the
        // test before it left behind.
        newProcess();
    }

    @After
    public void exit() throws Exception {
        // JUnit runs this even when the test fails, so a failed test's user, preferences and bus
        // are not carried into the next cold start.
        endProcess();
    }

    // Start data kept; the first run's guide (4 pages, the last goes on by itself) to the main screen's
    // Tabs, later runs skip the guide; start image, its page, close text and 3 s
    @Test
    public void startDataKeptAndLaterRunsShowTheStartImage() {
        // Preferences were cleared by the cold start, so this is a first run and the guide is
        // showing.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.start_guide_layout).getVisibility());
        ViewPager pager = (ViewPager) first.findViewById(R.id.start_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages; the 4 s idle lets that page move on by itself, which
        // must have started MainActivity.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = open(first, MainActivity.class);
        idle();
        for (int id : new int[]{R.id.home_zixun_layout, R.id.home_saishi_layout, R.id.home_huikan_layout,
                R.id.home_discovery_layout}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.full_layout));
        // The start data comes from a server reply on another thread, so the test waits until it
        // is stored before comparing the values.
        assertTrue(until(() -> !sp(Contants.START_URL).isEmpty()));
        assertEquals("http://m.u9.example/activity/start.html", sp(Contants.START_URL));
        assertTrue(sp(Contants.START_IMG).endsWith("/img/start_ad.png"));

        // Same process and kept preferences, so this second start skips the guide and shows the
        // start image instead.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.start_guide_layout).getVisibility());
        View img = later.findViewById(R.id.start_img);
        assertEquals(View.VISIBLE, img.getVisibility());
        // startsWith lets the loaded page carry extra query text after the kept start URL.
        assertTrue(loaded((WebView) later.findViewById(R.id.x5_web_webview))
                .startsWith("http://m.u9.example/activity/start.html"));
        img.performClick();
        assertEquals(View.VISIBLE, later.findViewById(R.id.start_web_layout).getVisibility());
        assertEquals(View.GONE, img.getVisibility());
        // 4 s is past the 3 s start delay, so a missing start here shows that an opened page stops
        // the timed move to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("an opened page stays", shadowOf(later).getNextStartedActivity());
        later.findViewById(R.id.web_close_title).performClick();
        assertStarted(later, MainActivity.class);
        assertEquals("6", sp(Contants.SP_TYPE_KEY));

        // Nothing is started after 2 s but MainActivity is started after 4 s in total, which
        // bounds the start image's delay between the two.
        StartActivity third = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(third).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(third, MainActivity.class);
    }

    // Saved session restored and refreshed at start; the start-of-day credit "0" once a day; signed in
    @Test
    public void sessionRestoredAndRefreshedWithTheDayCredit() throws Exception {
        final UserCenter users = RyPlatform.getInstance().getUserCenter();
        // The last 8 digits of the clock, zero-padded, make a fresh 11-digit number on each run;
        // for example 1700000012345 ms gives 12345 and the phone "13900012345".
        final String phone = String.format("139%08d", System.currentTimeMillis() % 100000000L);
        final SmsCode sms = new SmsCode();
        // Registered before the SMS request so that the RegisterEvent carrying the code cannot
        // arrive unobserved; it is unregistered as soon as the code is in.
        EventBus.getDefault().register(sms);
        users.requestRegisterSms(phone, phone);
        assertTrue(until(() -> sms.code != null));
        EventBus.getDefault().unregister(sms);
        users.register(phone, "abc123", phone, "", sms.code);
        // Registering signs the user in; 100 is the score the new account must start with.
        assertTrue(until(() -> users.isLogined() && users.getAccount().getScore() == 100));

        // The first main screen of the day shows the +5 credit dialog, while the second start
        // shows only the sign-in toast, so the credit is given once a day.
        MainActivity main = main();
        assertTrue(until(() -> dialogWith(R.id.dialog_tv_shareScore) != null));
        assertEquals("积分 +5", text(dialogWith(R.id.dialog_tv_shareScore), R.id.dialog_tv_shareScore));
        assertTrue(text(dialogWith(R.id.dialog_tv_shareType), R.id.dialog_tv_shareType).startsWith("每日首次打开"));
        main();
        assertTrue("once a day", until(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast())));

        // After the singletons are cleared, the user comes back from the saved session alone; 105
        // is the starting 100 plus the day's 5.
        newProcess();
        final UserCenter restored = RyPlatform.getInstance().getUserCenter();
        assertTrue(until(() -> restored.isLogined() && restored.getAccount().getScore() == 105));
        assertEquals(phone, restored.getSession().getUserName());
        main = main();
        // Opening the side menu fills it from the restored account: nickname, "105分", and the
        // login prompt hidden.
        main.findViewById(R.id.iv_title_menu).performClick();
        User me = restored.getAccount();
        assertEquals(me.getNickName(), ((TextView) main.findViewById(R.id.tv_main_person_name)).getText().toString());
        assertEquals("105分", ((TextView) main.findViewById(R.id.tv_main_center_score)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_main_person_login).getVisibility());
        // Signed in, the score row and the name open their screens instead of the sign-in toast.
        main.findViewById(R.id.linear_main_loginno_score).performClick();
        assertStarted(main, ScoreActivity.class);
        main.findViewById(R.id.tv_main_person_name).performClick();
        assertStarted(main, CompileDataActivity.class);
    }

    // The game type chooser: offline and nothing kept → "0"; buttons, the list from the reply (kept for
    // offline), the choice saved with its push tag; a kept choice skips it
    @Test
    public void gameTypeChooser() {
        // The real network info is kept so that it can be restored after the offline step.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device offline; with no list kept, the chooser falls
        // back to type "0" with the "all" tag and moves on.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity loading = chooser();
        assertTrue(until(() -> "获取数据错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", sp(Contants.SP_TYPE_KEY));
        assertEquals(Collections.singleton("all"), tags());
        assertStarted(loading, MainActivity.class);

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online, the list of 5 comes from the reply; clicking row 4 stores type "6" and position
        // "4", and the tag stays "all".
        loading = chooser();
        AdapterView<?> list = (AdapterView<?>) loading.findViewById(R.id.lv_loading_games);
        assertEquals(5, games(list));
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("绝地求生", ((TextView) row.findViewById(R.id.tv_item_game_type_name)).getText().toString());
        list.performItemClick(row, 4, 4);
        assertEquals("6", sp(Contants.SP_TYPE_KEY));
        assertEquals("4", sp(Contants.SP_TYPE_POSITION));
        assertEquals(Collections.singleton("all"), tags());
        assertStarted(loading, MainActivity.class);

        loading = chooser();
        // The fixed first button stores type "1" and switches the push tag to "dota".
        loading.findViewById(R.id.btn_type1).performClick();
        assertEquals("1", sp(Contants.SP_TYPE_KEY));
        assertEquals(Collections.singleton("dota"), tags());
        assertStarted(loading, MainActivity.class);

        // No chooser() here, so the "1" kept above stays; the list view is absent because the
        // chooser layout is never shown.
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNull("a kept choice skips the chooser", loading.findViewById(R.id.lv_loading_games));
        assertStarted(loading, MainActivity.class);

        // Offline again with the choice cleared, the list is rebuilt from the reply kept by the
        // online step.
        shadowOf(cm).setActiveNetworkInfo(null);
        loading = chooser();
        assertEquals("the kept list", 5, games((AdapterView<?>) loading.findViewById(R.id.lv_loading_games)));
    }

    /** The chooser as a start with no choice kept finds it. */
    private static LoadingActivity chooser() {
        // Only the type key is cleared; the kept list and tags stay, which the last offline step
        // of gameTypeChooser relies on.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "");
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static int games(final AdapterView<?> list) {
        // The wait's result is ignored; if no adapter arrives within 20 s the method returns 0, so
        // the caller's count assertion reports the failure.
        until(() -> list.getAdapter() != null);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    // Tabs, the swipe on discovery, turned and back upright, back twice; signed out and the side menu's game list
    @Test
    public void mainTabsAndSideMenuSignedOut() {
        MainActivity main = main();
        // The factory is a singleton, so its current type reflects the tab that was last clicked
        // on this screen.
        FactoryFragment tabs = FactoryFragment.getInstacne();
        int[] ids = {R.id.home_saishi_layout, R.id.home_huikan_layout, R.id.home_discovery_layout, R.id.home_zixun_layout};
        FRAG_TYPE[] types = {FRAG_TYPE.FRAG_MATCH, FRAG_TYPE.FRAG_REPLAY, FRAG_TYPE.FRAG_DISCOVERY, FRAG_TYPE.FRAG_NEWS};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Idling commits the fragment transaction before the current type and visibility are
            // checked.
            idle();
            assertEquals(types[i], tabs.getCurrentFragType());
            assertTrue(tabs.getFragmentByType(types[i]).isVisible());
        }
        main.findViewById(R.id.home_discovery_layout).performClick();
        idle();
        // The swipe is started on discovery: dragging right from x 100 to 400 moves to the match
        // tab, and dragging left moves to news.
        swipe(main, 100, 400);
        assertEquals(FRAG_TYPE.FRAG_MATCH, tabs.getCurrentFragType());
        main.findViewById(R.id.home_discovery_layout).performClick();
        idle();
        swipe(main, 400, 100);
        assertEquals(FRAG_TYPE.FRAG_NEWS, tabs.getCurrentFragType());
        // The landscape configuration is applied to a copy of the current one; landscape hides the
        // tab bar and portrait must show it again.
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(turned);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        main.onConfigurationChanged(turned);
        assertEquals("the tab bar comes back upright", View.VISIBLE, main.findViewById(R.id.bottom_layout).getVisibility());

        View menu = main.findViewById(R.id.linear_main_person);
        main.findViewById(R.id.iv_title_menu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_person_login).getVisibility());
        assertEquals("0分", ((TextView) main.findViewById(R.id.tv_main_center_score)).getText().toString());
        for (int id : new int[]{R.id.linear_main_loginno_score, R.id.linear_main_loginno_guess,
                R.id.linear_main_loginno_task, R.id.linear_main_loginno_faith}) {
            // Reset so that each row's "请先登录" is its own toast and not one left by the previous
            // row.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        main.findViewById(R.id.tv_main_person_login).performClick();
        // A default of 0 means a missing extra fails the check against 2 rather than passing by
        // chance.
        assertEquals(2, assertStarted(main, SignLoginActivity.class).getIntExtra("login_ok_skip_key", 0));
        main.findViewById(R.id.relative_main_person_set).performClick();
        assertStarted(main, SettingActivity.class);
        ListAdapter games = ((android.widget.ListView) main.findViewById(R.id.lv_main_person_games)).getAdapter();
        assertEquals("the game types reply fills the menu's list", 5, games.getCount());
        TextView pubg = (TextView) games.getView(4, null, null).findViewById(R.id.tv_item_game_type_name);
        // Row 4's text color is compared as a full opaque ARGB int, because getCurrentTextColor
        // returns that form.
        assertEquals(0xFF3B78CE, pubg.getCurrentTextColor());
        // The first back closes the open menu; only the next back reaches the exit logic.
        main.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());

        // The first back outside the menu only shows the tip toast; a second back right after it
        // finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_tip_text), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // On start: newer → dialog with logs, ignore; ignored → none; from settings: update downloads, same → latest
    @Test
    public void versionCheck() throws Exception {
        main();
        // The start's version check shows a dialog for 1.04; its negative button closes it and
        // records 1.04 as ignored.
        assertTrue(until(() -> dialogWith(R.id.alerts_title) != null));
        final Dialog asked = dialogWith(R.id.alerts_title);
        Dialog dialog = asked;
        assertEquals("更新至版本：1.04", text(dialog, R.id.alerts_title));
        assertTrue(text(dialog, R.id.alerts_msg).contains("直播线路测速更准确"));
        dialog.findViewById(R.id.alerts_btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1.04", U9Utils.getInstance().getCurrentIgnoredVersion());
        MainActivity again = main();
        // runOneTask runs the queued tasks in order until the 4097 request has run and none is
        // left waiting.
        while (again.handler.hasMessages(4097)) {   // the start asks for the version 400 ms in
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The looper is held still, so the reply posted as 8196 stays queued; up to 20 s of real
        // time is allowed for it to arrive.
        for (int t = 0; t < 20000 && !again.handler.hasMessages(8196); t += 50) {
            Thread.sleep(50);   // its answer waits in the queue, the main thread not running
        }
        // Only now is the reply handled; the newest dialog with a title being the first one shows
        // that no new dialog was shown.
        idle();
        assertEquals("an ignored version asks no more", asked, dialogWith(R.id.alerts_title));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The tip shows that a newer version exists even though it was ignored at start.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.version_tip).getVisibility());
        settings.findViewById(R.id.setting_layout7).performClick();
        // The settings row checks despite the ignore, so a new dialog, different from the
        // dismissed one, must appear.
        assertTrue(until(() -> dialogWith(R.id.alerts_title) != asked));
        dialog = dialogWith(R.id.alerts_title);
        assertEquals("更新至版本：1.04", text(dialog, R.id.alerts_title));
        File apk = new File(app().getExternalCacheDir(), app().getString(R.string.app_name) + ".apk");
        // The positive button clears the ignored version and downloads the package to the external
        // cache as the app name plus ".apk"; its bytes are compared as UTF-8 text.
        dialog.findViewById(R.id.alerts_btn_pos).performClick();
        assertEquals("", U9Utils.getInstance().getCurrentIgnoredVersion());
        assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成")));
        assertEquals("update package 1.04", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Raising the installed versionName to 1.04 through the shadow package info makes the same
        // check report the latest version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.04";
        settings.findViewById(R.id.setting_layout7).performClick();
        assertTrue(until(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    // The news count poll: dot when the count changed, none when unchanged; the news list clears it
    @Test
    public void newsRedDot() {
        MainActivity main = main();
        final View dot = main.findViewById(R.id.home_zixun_imge_red_point);
        // The news list stores the count on start, and the dot is hidden once it has done so.
        assertTrue("the news list stores the count", until(() -> !sp("news_count_sum").isEmpty()));
        assertTrue(until(() -> dot.getVisibility() == View.GONE));
        final String count = sp("news_count_sum");
        ShadowLog.clear();
        // Message 4111 runs the count poll; the wait ends at the MainActivity log of the reply,
        // but its result is ignored, so the check still runs after 20 s.
        main.handler.sendEmptyMessage(4111);
        until(() -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());   // the count's reply, compared
        assertEquals("unchanged count", View.GONE, dot.getVisibility());

        // A stored count that differs from the server's makes the next poll see a change.
        UserDefaltData.getInstance().writeString("news_count_sum", "{\"output\":{\"num\":1}}");
        main.handler.sendEmptyMessage(4111);
        assertTrue("changed count", until(() -> dot.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.home_zixun_layout).performClick();
        // Opening news hides the dot and stores the server's count back, equal to the value read
        // before.
        assertTrue(until(() -> dot.getVisibility() == View.GONE));
        assertEquals(count, sp("news_count_sum"));
    }

    // Discovery: the web list filtered by system and ishow, type 2 outside; the fixed entries
    @Test
    public void discovery() {
        MainActivity main = main();
        main.findViewById(R.id.home_discovery_layout).performClick();
        idle();
        final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_discovery_webs);
        // All 5 web entries are in the adapter; rows 3 and 4 are filtered out by hiding their item
        // layout, not by removing them.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        int[] shown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("row " + i, shown[i], row.findViewById(R.id.linear_item_dis_main).getVisibility());
        }
        // A null view is passed; the click listener gets only the position, and row 0 opens the
        // in-app web screen with its URL.
        list.performItemClick(null, 0, 0);
        assertEquals("http://m.u9.example/tools/index.html", assertStarted(main, WebActivity.class).getStringExtra("url"));
        // Row 2 is of type 2, so it leaves the app with an ACTION_VIEW intent on the URL.
        list.performItemClick(null, 2, 2);
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.game-portal.example/rank/", out.getDataString());

        // Each fixed entry id is paired with the screen it must start; assertStarted takes one
        // intent per click, so an extra start would fail the next pair.
        Object[][] entries = {
                {R.id.linear_fraDisco_zhuangtai, LolCompetationStateActivity.class},
                {R.id.linear_fraDisco_ass_inquire, WebActivity.class},
                {R.id.linear_fraDisco_lol_record, UploadLolRecordActivity.class},
                {R.id.linear_OW_rent, RentOWActivity.class},
                {R.id.linear_fraDisco_fans_define, FansDefineActivity.class},
                {R.id.linear_lol_team_rank, WebActivity.class},
                {R.id.linear_dota_team_rank, WebActivity.class},
                {R.id.linear_dota_team_3, WebActivity.class},
                {R.id.linear_fraDisco_mall, MallActivity.class},
                {R.id.linear_fraDisco_s6Rank, S6ScoreActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            assertStarted(main, (Class<?>) e[1]);
        }
        // The streamer entry switches to the personal fragment instead of starting a screen.
        main.findViewById(R.id.linear_fraDisco_zhubo).performClick();
        idle();
        assertEquals(FRAG_TYPE.FRAG_PERSONAL, FactoryFragment.getInstacne().getCurrentFragType());
    }

    // A page asks the main screen to share it: the share dialog shares its link
    @Test
    public void sharePage() {
        MainActivity main = main();
        // The JSON is handed straight to the page callback, as a page would do.
        main.callback("{\"shareTitle\":\"赛事\",\"descContent\":\"PGI\",\"lineLink\":\"http://m.u9.example/live/1027.html\"}");
        // The share runs asynchronously, so the test waits for the first ShareAction log and
        // checks that it names QQ and the page link.
        assertTrue(until(() -> !ShadowLog.getLogsForTag("ShareAction").isEmpty()));
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("shared to QQ: http://m.u9.example/live/1027.html"));
    }

    // Settings rows: attention, cache, activity page, about, feedback, invite, cover, app grid; code and version screens
    @Test
    public void settings() throws Exception {
        // 3 × 1024 × 1024 = 3145728 zero bytes make the cache show at least "3."; the pattern
        // allows any two decimals for other cached files.
        try (FileOutputStream f = new FileOutputStream(new File(app().getCacheDir(), "junk.bin"))) {
            f.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final AdapterView<?> apps = (AdapterView<?>) settings.findViewById(R.id.setting_appgrid);
        assertTrue(until(() -> apps.getAdapter().getCount() == 3));
        assertEquals("当前版本:1.03", ((TextView) settings.findViewById(R.id.tv_Setting_currentVersion)).getText().toString());
        TextView cache = (TextView) settings.findViewById(R.id.setting_cachesize);
        assertTrue(cache.getText().toString(), cache.getText().toString().matches("3\\.\\d\\dM"));
        // Clearing the cache resets the label to "0M" and leaves the cache directory empty.
        settings.findViewById(R.id.setting_layout2).performClick();
        assertEquals("0M", cache.getText().toString());
        assertEquals(0, app().getCacheDir().listFiles().length);

        settings.findViewById(R.id.setting_layout1).performClick();
        SettingWebActivity page = open(settings, SettingWebActivity.class);
        assertEquals(app().getString(R.string.guanzhu_title), ((TextView) page.findViewById(R.id.title_middle)).getText().toString());
        assertTrue(loaded((WebView) page.findViewById(R.id.setting_web_content)).startsWith("http://live.example/M1/attention.html"));
        // A click on the title does not finish the page; only the left title control closes it.
        page.findViewById(R.id.title_middle).performClick();
        assertFalse("only its close control closes it", page.isFinishing());
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());

        settings.findViewById(R.id.setting_layout3).performClick();
        final SettingWebActivity action = open(settings, SettingWebActivity.class);
        // The activity page is polled because its URL is set only after a reply, and it must match
        // exactly.
        assertTrue(until(() -> "http://m.u9.example/activity/index.html".equals(
                loaded((WebView) action.findViewById(R.id.setting_web_content)))));

        settings.findViewById(R.id.setting_layout5).performClick();
        AboutActivity about = open(settings, AboutActivity.class);
        assertEquals(Contants.ABOUT_PAGE_URL, loaded((WebView) about.findViewById(R.id.ac_about_webview)));

        settings.findViewById(R.id.setting_layout6).performClick();
        FaceBookActivity feedback = open(settings, FaceBookActivity.class);
        TextView content = (TextView) feedback.findViewById(R.id.facebook_edit_content);
        TextView contact = (TextView) feedback.findViewById(R.id.facebook_edit_num);
        View submit = feedback.findViewById(R.id.facebook_submit);
        // An empty submit is refused for the content first; a contact of only spaces counts as
        // blank and is refused next.
        submit.performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("直播偶尔卡顿");
        contact.setText("  ");
        submit.performClick();
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        contact.setText("13900001111");
        submit.performClick();
        // A successful submit empties the content field.
        assertTrue(until(() -> "提交信息成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", content.getText().toString());

        settings.findViewById(R.id.setting_layout8).performClick();
        assertStarted(settings, SignLoginActivity.class);
        settings.findViewById(R.id.setting_layout9).performClick();
        CoverActivity cover = open(settings, CoverActivity.class);
        assertTrue(((ViewPager) cover.findViewById(R.id.vp_Activity_Cover)).getAdapter().getCount() > 0);

        // These two screens are only checked to build and set up without throwing.
        assertNotNull(Robolectric.buildActivity(CodeActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(VersionCheckActivity.class).setup().get());
    }

    // ------------------------------------------------------------------ helpers

    /** The SMS code of a register request, which the platform hands over in debug. */
    public static class SmsCode {
        /**
         * volatile because onEvent can run on another thread while the test thread polls the field
         * in until.
         */
        volatile String code;

        /**
         * EventBus of this kind finds subscriber methods by the onEvent name and the event's type.
         */
        public void onEvent(RegisterEvent e) {
            code = e.getSms();
        }
    }

    /**
     * A new process of the app: the application starts again (U9Application.onCreate →
     * RyPlatform.init → InitializeTask) with none of the last process's singletons.
     */
    private static void newProcess() throws Exception {
        // Ends the old process first so that onCreate builds new singletons instead of reusing the
        // old ones.
        endProcess();
        // The permission is granted before onCreate so that start-up code which writes to external
        // storage has it.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app().onCreate();
        // The wait's result is ignored; a center that never finishes makes the test's own checks
        // fail later.
        until(() -> initialized(RyPlatform.getInstance().getUserCenter(), NetPlatform.getInstance().getMatchCenter()));
    }

    /** Whether the centers are set up (the last work of the platforms' init tasks). */
    private static boolean initialized(Object... centers) throws Exception {
        // getDeclaredField looks only at the concrete class of each center; a missing field
        // throws, and until turns that into an AssertionError.
        for (Object c : centers) {
            Field f = c.getClass().getDeclaredField("isInitialized");
            f.setAccessible(true);
            // Any center still false ends the check; with no centers given, the result is true.
            if (!f.getBoolean(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The process ends: the singletons that hold its user, preferences, cache and event bus go with
     * it (a bus whose main-thread delivery was cut off by the end of a test would deliver no more).
     */
    private static void endProcess() throws Exception {
        // All four fields are private statics, so each one is opened with setAccessible before it
        // is set to null; the null receiver is allowed because the fields are static.
        for (Field f : new Field[]{UserCenter.class.getDeclaredField("singletonInstance"),
                UserDefaltData.class.getDeclaredField("g_instance"), DataCache.class.getDeclaredField("instance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The program's start: the launcher, its guide (first run) or start image, then the main screen. */
    private static MainActivity main() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager guide = (ViewPager) start.findViewById(R.id.start_viewpager);
        // The adapter is only checked for null; when there is one, the guide is jumped to its last
        // page so that it moves on by itself.
        if (guide.getAdapter() != null) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        }
        // 4 s covers both the guide's last page and the 3 s start image, so either path has
        // started MainActivity by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The main screen is built from the intent the start screen fired, so it receives any
        // extras the start put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertStarted(start, MainActivity.class))
                .setup().get();
        games((AdapterView<?>) main.findViewById(R.id.lv_main_person_games));   // the side menu's list, a reply of the start
        return main;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String sp(String key) {
        return UserDefaltData.getInstance().getStringByKey(key);
    }

    private static java.util.Set<String> tags() {
        return UserDefaltData.getInstance().getSetString(JPushTagUtils.USER_ATTEN);
    }

    /** The last dialog shown that holds the view id, or null. */
    private static Dialog dialogWith(int id) {
        // All shown dialogs are scanned and the last match is kept, so the newest dialog wins;
        // versionCheck expects the first version dialog to still be returned after it was closed.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String loaded(WebView web) {
        // The X5 view is read through the platform WebView it returns from getView, whose shadow
        // records the last URL loaded.
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call uses up
        // one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        // Only the class name is compared, so extras and flags are left for the caller to check on
        // the returned intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen that from started, built as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The intent is checked first, so a screen that was never started fails here instead of
        // being built anyway.
        return Robolectric.buildActivity(screen, assertStarted(from, screen)).setup().get();
    }

    private static void swipe(Activity main, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and then a MOVE 100 ms later at y 300, with no UP, are fed straight to the
        // activity's onTouchEvent.
        main.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        main.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 300, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean until(Callable<Boolean> done) {
        // Waits up to 20 s of real time.
        return until(done, 20000);
    }

    /** Lets the main thread run while replies arrive from the server on other threads. */
    private static boolean until(Callable<Boolean> done, long ms) {
        try {
            // Each round moves the paused main clock forward by 50 ms, checks the condition, then
            // sleeps 50 ms so server threads can post their replies; 20000 ms gives at most 400
            // rounds.
            for (long t = 0; t < ms; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (done.call()) {
                    return true;
                }
                Thread.sleep(50);
            }
            // One last check after the final sleep; false is returned rather than thrown, so
            // callers wrap the call in assertTrue.
            return done.call();
        } catch (Exception e) {
            // An exception from the condition fails the test instead of reading as a timeout.
            throw new AssertionError(e);
        }
    }
}
