/*
 * Robolectric tests that drive the app's match schedule, live pages, guesses, guess records and
 * discovery screens against a local server that is started once for the class. Replies come back
 * on other threads, so each step that waits for the server goes through settle, which advances the
 * paused main looper and sleeps until a condition holds. Screens opened through screen are tracked
 * in a static list that the After hook idles and destroys, and the Before hook resets the stored
 * game type to "0". Login state, stored preferences and the LotteryBetProtocol singleton's request
 * fields are shared across tests, so each test sets what it relies on first.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import com.dalbevia.pubg.activity.FakerShowActivity;
import com.dalbevia.pubg.activity.GuessActivity;
import com.dalbevia.pubg.activity.LolCompetationStateActivity;
import com.dalbevia.pubg.activity.MarkActivity;
import com.dalbevia.pubg.activity.MyMatch;
import com.dalbevia.pubg.activity.MyMatchDetails;
import com.dalbevia.pubg.activity.PersonCenterActivity;
import com.dalbevia.pubg.activity.S6ResultActivity;
import com.dalbevia.pubg.activity.S6ScoreActivity;
import com.dalbevia.pubg.activity.UploadLolRecordActivity;
import com.dalbevia.pubg.adapter.LolComMatchesAdapter;
import com.dalbevia.pubg.bean.LolPlayerMatchBean;
import com.dalbevia.pubg.bean.LotteryMineData;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import java.io.File;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.activity.EverydayTaskActivity;
import com.dalbevia.pubg.activity.GuessOperateActivity;
import com.dalbevia.pubg.activity.GuessRuleActivity;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.MyGuessActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.activity.VideoPlayActicity;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.protocol.LotteryBetProtocol;
import com.dalbevia.pubg.server.LocalServer;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.view.PullToRefreshListView;
import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.UserCenter;
import com.zennodor.platform.user.event.RegisterEvent;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches and guesses, from the screens that open them to the local server and back. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /** Seed account with bets on finished matches (won, lost, stake returned). */
    private static final String BETTOR = "13800000009";

    /**
     * Runs once before any test of the class, so every request the screens make in any test goes
     * to this one server; nothing in the class stops it.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Static, so it outlives each test instance; it holds only controllers registered through
     * screen, while activities built and read with get() directly are never added and never
     * destroyed by closeScreens.
     */
    private static final List<ActivityController<?>> OPENED_SCREENS = new ArrayList<ActivityController<?>>();

    /**
     * JUnit calls this after every test, whether it passed or failed, so screens from a failed
     * test do not stay alive into the next one.
     */
    @After
    public void runWhatWasPosted() {
        closeScreens();
    }

    /** A screen that closes when the test ends. */
    static <T extends Activity> T screen(ActivityController<T> c) {
        // Registering before returning means that even if the test fails right after, the
        // controller is already in the list the After hook destroys.
        OPENED_SCREENS.add(c);
        return c.get();
    }

    /** Runs what reached the main thread before the test ended (a message that the looper's reset drops
     * would leave EventBus's main-thread delivery waiting for it in every later test of this process),
     * then closes the test's screens, so that their pages do not answer (and act on) the later
     * tests' replies with the settings of their own test. */
    static void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : OPENED_SCREENS) {
            // A test may already have destroyed one of its screens; skipping those keeps the
            // lifecycle calls from being applied a second time.
            if (!c.get().isDestroyed()) {
                // setup() leaves a screen resumed, so pause, stop and destroy follow the Android
                // lifecycle order from there.
                c.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with an empty list; without it, later tests would try to
        // close these controllers again.
        OPENED_SCREENS.clear();
        // Idles again so that anything the destroy steps posted to the main thread runs inside
        // this test rather than the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All games, as chosen on the loading screen (the start screen sets PUBG only). */
    @Before
    public void allGames() {
        // The preference persists across tests in the process; a test that needs another type (as
        // guessOnAPubgRowOfTheStartGame does with "6") writes it after this has run.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "0");
    }

    // ------------------------------------------------------------------ helpers

    /** Lets the main thread run until the condition holds (replies arrive on other threads). */
    static void settle(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds, each advancing the looper's clock by 50 ms and then sleeping 50 ms of
        // real time, so a condition that never holds fails after roughly 20 seconds of real time
        // and 20 seconds of looper time.
        for (int t = 0; t < 400; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            // The sleep gives the threads carrying server replies real time to post to the main
            // looper; idling alone only runs what is already queued.
            Thread.sleep(50);
        }
        // An AssertionError fails the test like any other assertion instead of surfacing as an
        // unexpected exception.
        throw new AssertionError("timed out");
    }

    /**
     * Throws ClassCastException when the id names a view that is not a TextView, and
     * NullPointerException when the id is not in the tree.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Checks only the view's own visibility flag, so a view marked VISIBLE inside a GONE parent
     * still counts as shown.
     */
    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first, parent before children, returning the first TextView whose whole text equals
     * the given one, or null; buttons extend TextView, so button labels match too.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Same walk as find but matching by class, with the root checked first; a subclass of the
     * requested type also matches.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * The latest dialog Robolectric recorded, which may be a dialog that has since closed; it
     * throws NullPointerException when no dialog was ever shown.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next screen started, from an activity or from the application context. */
    static Intent next(Activity from) {
        // getNextStartedActivity removes each intent it returns, so every call consumes one start;
        // the activity's own queue is read before the application's.
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
            if (i == null) {
                i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } while (i != null && i.getComponent() == null);
        return i;
    }

    /**
     * Compares the target class name only; extras are checked by the callers.
     */
    static void opens(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * The platform singleton's user center, so login state carries from one test into the next
     * unless a test logs out.
     */
    static UserCenter users() {
        return RyPlatform.getInstance().getUserCenter();
    }

    /** Events the program posts, caught as they are posted. */
    public static class Events {
        final List<Object> seen = new ArrayList<Object>();

        public synchronized void onEvent(MatchEvent e) {
            seen.add(e);
        }

        public synchronized void onEvent(RegisterEvent e) {
            seen.add(e);
        }

        /**
         * Filters by type code and keeps arrival order, so index n is the n-th event of that
         * category since registration.
         */
        synchronized List<MatchEvent> matches(String type) {
            List<MatchEvent> out = new ArrayList<MatchEvent>();
            for (Object o : seen) {
                if (o instanceof MatchEvent && type.equals(((MatchEvent) o).getTypeCode())) {
                    out.add((MatchEvent) o);
                }
            }
            return out;
        }

        /**
         * Returns the first RegisterEvent only; later ones are ignored.
         */
        synchronized RegisterEvent registered() {
            for (Object o : seen) {
                if (o instanceof RegisterEvent) {
                    return (RegisterEvent) o;
                }
            }
            return null;
        }
    }

    /**
     * The caller must unregister the collector; one left registered keeps collecting events during
     * every later test.
     */
    static Events events() {
        Events ev = new Events();
        EventBus.getDefault().register(ev);
        return ev;
    }

    static void logout() throws Exception {
        // Logging out when nobody is signed in is skipped, and the wait lasts until the user
        // center reports the change.
        if (users().isLogined()) {
            users().logout(null);
            settle(() -> !users().isLogined());
        }
    }

    static void login(String phone) throws Exception {
        // Logging out first lets a test switch accounts; the password matches the one newUser
        // registers with.
        logout();
        users().login(phone, "abc123");
        settle(() -> users().isLogined());
    }

    /** A new account (100 points on sign-up), signed in. */
    static void newUser() throws Exception {
        logout();
        final Events ev = events();
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // the number always has 11 digits, for example 139 followed by 10000000.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        // as if a minute had passed since the last SMS (one may be asked a minute)
        java.lang.reflect.Field platform = UserCenter.class.getDeclaredField("currentPlatform");
        platform.setAccessible(true);
        java.lang.reflect.Field last = com.zennodor.platform.user.platform.UserPlatform.class.getDeclaredField("lastSendSms");
        last.setAccessible(true);
        last.setLong(platform.get(users()), 0L);
        users().requestRegisterSms(phone, phone);
        // The registration code arrives inside the RegisterEvent, so registering has to wait for
        // that event before the next call can read it.
        settle(() -> ev.registered() != null);
        users().register(phone, "abc123", phone, "", ev.registered().getSms());
        settle(() -> users().isLogined());
        // Unregistered once the account is signed in, so this collector does not follow the test
        // into the rest of its run.
        EventBus.getDefault().unregister(ev);
    }

    /** The user's points as the server has them now. */
    static void points(final int expected) throws Exception {
        // Each round asks the server for the user's info and waits 200 ms of real time for the
        // reply; equality is exact, so any extra credit or debit makes it time out.
        settle(() -> {
            users().requestUserInfo();
            Thread.sleep(200);
            return users().getAccount().getScore() == expected;
        });
    }

    /** The main screen on the matches tab, the first category's list loaded. */
    static MainActivity matchTab() throws Exception {
        // The same matchTag extra that myGuesses expects the no-records button to send back.
        Intent intent = new Intent().putExtra("matchTag", "MatchTag");
        final MainActivity main = screen(Robolectric.buildActivity(MainActivity.class, intent).setup());
        settle(() -> {
            ListView lv = (ListView) main.findViewById(R.id.lv_fragment_match_replay_main);
            // The adapter holds two rows more than the schedule data (asserted in
            // scheduleByCategoryPagedBothWays), so a count above 2 means at least one match row is
            // bound.
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
        });
        return main;
    }

    /**
     * The app's own pull list, distinct from the library pull list that the guess-record screen
     * uses.
     */
    static PullToRefreshListView matchList(Activity main) {
        return (PullToRefreshListView) main.findViewById(R.id.lv_fragment_match_replay_main);
    }

    /** The row of a match, bound by the list's own adapter. */
    static View matchRow(ListView lv, String id) {
        // Builds a fresh row with no view to reuse, not the on-screen child, so clicks on it run
        // the adapter's listeners whether or not the row is scrolled into view; a missing id fails
        // with an AssertionError.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof MatchBean.MatchData && id.equals(((MatchBean.MatchData) o).getId())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        throw new AssertionError("no row for match " + id);
    }

    static List<MatchBean.MatchData> schedule() {
        // Reads the match center's cached data for the first category, not the list adapter, so it
        // reflects what the loaded pages have delivered.
        return NetPlatform.getInstance().getMatchCenter().getMatch("推荐").getMatchData();
    }

    /** A pull on the app's list: "startRefreshListener" (down) or "endRefreshListener" (up). */
    static void pull(PullToRefreshListView lv, String listener) throws Exception {
        // Calls the listener stored in the named private field directly, skipping the touch
        // gesture; a wrong name throws NoSuchFieldException.
        Field f = PullToRefreshListView.class.getDeclaredField(listener);
        f.setAccessible(true);
        ((PullToRefreshListView.OnRefreshListener) f.get(lv)).onRefresh();
    }

    /** The guess screen of a match, its items shown. */
    static GuessOperateActivity guessScreen(Intent intent) throws Exception {
        // Not registered through screen, so closeScreens never destroys it; the wait lasts until
        // every item is an attached child, because item reads children by index.
        final GuessOperateActivity act = Robolectric.buildActivity(GuessOperateActivity.class, intent).setup().get();
        final ListView items = (ListView) act.findViewById(R.id.lv_GuessOperate_ListView);
        settle(() -> items.getAdapter().getCount() > 0 && items.getChildCount() == items.getAdapter().getCount());
        return act;
    }

    static GuessOperateActivity guessScreen(String matchId) throws Exception {
        return guessScreen(new Intent().putExtra("matchId", matchId));
    }

    /**
     * A child index equals an adapter position only while the list shows its first item at the
     * top.
     */
    static View item(Activity guess, int i) {
        return ((ListView) guess.findViewById(R.id.lv_GuessOperate_ListView)).getChildAt(i);
    }

    /**
     * Non-decreasing start dates pass, so equal neighbours are allowed; an empty or one-row list
     * counts as sorted.
     */
    static boolean sorted(List<MatchBean.MatchData> rows) {
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i - 1).getStartDate() > rows.get(i).getStartDate()) {
                return false;
            }
        }
        return true;
    }

    /** Picks a row of the wheel dialog that is showing and confirms it. */
    static void pickWheel(int position) {
        // Assumes the latest dialog is an AlertDialog holding a list: the item click selects the
        // row, the positive button confirms it, and idling runs whatever that confirmation posts.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = first(d.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ schedule, match page, preview

    @Test
    public void scheduleByCategoryPagedBothWays() throws Exception {
        // Registered before the tab opens so the first category's load events are counted too.
        Events ev = events();
        MainActivity main = matchTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("推荐", "PGI", "PCL", "PAI", "LPL", "LCK", "TI"), tabs);

        // first page: a few finished matches, then the next ones; the list is scrolled past the finished
        final List<MatchBean.MatchData> rows = schedule();
        assertEquals(20, rows.size());
        // The list is scrolled to this index, so the row just before it must be finished and the
        // row at it not; this relies on the first page holding at least one finished match.
        int at = NetPlatform.getInstance().getMatchCenter().getMatch("推荐").getShowLocation();
        assertEquals(Contants.GAME_STATUS_END, rows.get(at - 1).getStatus());
        assertTrue(rows.get(at).getStatus() != Contants.GAME_STATUS_END);
        long first = rows.get(0).getStartDate(), last = rows.get(19).getStartDate();

        PullToRefreshListView lv = matchList(main);
        // A pull up loads the page after the last row, so its first new row, at index 20, must
        // start later than the old last row.
        pull(lv, "endRefreshListener");
        settle(() -> schedule().size() > 20);
        assertTrue(schedule().get(20).getStartDate() > last);
        // the floating date title names the first row's day
        Field title = PullToRefreshListView.class.getDeclaredField("mTitle");
        title.setAccessible(true);
        assertEquals(schedule().get(0).getDate(), text((View) title.get(lv), R.id.matchitem_one_tv01));

        final int down = schedule().size();
        // A pull down loads earlier matches in front, so the first start date drops and the whole
        // list must stay in start order.
        pull(lv, "startRefreshListener");
        settle(() -> schedule().size() > down);
        assertTrue(schedule().get(0).getStartDate() < first);
        assertTrue(sorted(schedule()));
        assertEquals(schedule().size() + 2, lv.getAdapter().getCount());

        // no more: an empty page is no failure and changes nothing
        final int all = schedule().size(), events = ev.matches("推荐").size();
        pull(lv, "endRefreshListener");
        settle(() -> ev.matches("推荐").size() > events);
        // Index events is the first event posted after the counts were taken, that is, the reply
        // to this pull.
        MatchEvent end = ev.matches("推荐").get(events);
        assertEquals(Constants.ErrorCodes.SUCCESS, end.getErrorCode());
        assertEquals(all, schedule().size());
        // Unregistered so the collector does not keep recording in later tests.
        EventBus.getDefault().unregister(ev);
    }

    @Test
    public void openMatchLivePageOrStreams() throws Exception {
        final MainActivity main = matchTab();
        ListView lv = matchList(main);
        // a match not started (no guess): the live page with its id
        View row = matchRow(lv, "1014");
        assertEquals("敬请期待", text(row, R.id.tv_item_pubg_body_details));
        row.findViewById(R.id.linear_pubg_body_front).performClick();
        Intent live = next(main);
        opens(LiveActivity.class, live);
        assertEquals("1014", live.getStringExtra("id"));
        // The page address is built from the live prefix, the match id and the fixed postfix.
        assertEquals(Contants.LIVE_URL + "1014" + Contants.URL_POSTFIX, live.getStringExtra("url"));
        assertEquals("MMS", live.getStringExtra("team_a"));
        row.findViewById(R.id.linear_pubg_body_backs).performClick();
        // Consumes the second start so the next next call sees only the play screen.
        opens(LiveActivity.class, next(main));

        // live with one stream: it plays
        row = matchRow(lv, "1012");
        assertEquals("视频直播", text(row, R.id.tv_item_pubg_body_details));
        row.findViewById(R.id.linear_pubg_body_backs).performClick();
        // A one-slot array because the lambda may only capture effectively final locals, yet has
        // to hand the intent out.
        final Intent[] play = new Intent[1];
        settle(() -> (play[0] = next(main)) != null);
        opens(VideoPlayActicity.class, play[0]);
        // With a single stream the play screen starts at once, after the stream reply, with that
        // stream's address.
        assertEquals("http://m.u9.example/stream/1012_v1.m3u8", play[0].getStringExtra("playUrl"));

        // live with three: a choice by name
        matchRow(lv, "1027").findViewById(R.id.linear_pubg_body_backs).performClick();
        final View[] sheet = new View[1];
        // Every shown dialog is searched, since the latest one may be another dialog; the one
        // holding a third stream entry is the stream choice.
        settle(() -> {   // among the dialogs shown (the start's version dialog may come after it)
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (find(d.getWindow().getDecorView(), "线路3") != null) {
                    sheet[0] = d.getWindow().getDecorView();
                }
            }
            return sheet[0] != null;
        });
        find(sheet[0], "线路2").performClick();
        settle(() -> (play[0] = next(main)) != null);
        // Choosing the second entry plays the second stream's address.
        assertEquals("http://m.u9.example/stream/1027_v2.m3u8", play[0].getStringExtra("playUrl"));
    }

    @Test
    public void matchPreview() throws Exception {
        MainActivity main = matchTab();
        matchRow(matchList(main), "1033").findViewById(R.id.linear_pubg_body_front).performClick();
        // The live page is built straight from the row's intent and is not tracked by screen.
        final LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next(main)).setup().get();
        // the page's tab bar asks for the preview area
        live.clickCallback("2", 0);
        // The title view is checked for null first because the preview area is only inflated once
        // its reply arrives.
        settle(() -> live.findViewById(R.id.prospect_title) != null
                && "IG VS SKT 赛前分析".equals(text(live, R.id.prospect_title)));
        assertEquals("来源: 电竞前瞻", text(live, R.id.prospect_source));
        // Keeps the start time of match 1033, or 0 when the schedule does not hold it.
        long start = 0;
        for (MatchBean.MatchData m : schedule()) {
            start = "1033".equals(m.getId()) ? m.getStartDate() : start;
        }
        // Start times are in seconds, so the expected date is one day (86400 s) earlier, scaled to
        // milliseconds and formatted in the default time zone; a start of 172800 gives 86400000
        // ms, 1970.01.02 in UTC.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date((start - 86400) * 1000)),
                text(live, R.id.prospect_time));
        WebView wv = (WebView) live.findViewById(R.id.prospect_wv);
        assertEquals("http://m.u9.example/news/prospect_1033.html", shadowOf(wv).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ guesses

    @Test
    public void guessItemsAndBet() throws Exception {
        // A new account makes the starting points known (100 plus the daily sign-in), whatever
        // earlier tests spent.
        newUser();
        MainActivity main = matchTab();
        // from the schedule: a match not started with its guess open
        String matchId = null;
        ListView lv = matchList(main);
        // Stops at the first match with its guess switch on that has not started; the seed
        // schedule is expected to hold one, because a null id would fail inside matchRow.
        for (int i = 0; i < lv.getAdapter().getCount() && matchId == null; i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof MatchBean.MatchData && ((MatchBean.MatchData) o).getLotterySwitch() == 1
                    && ((MatchBean.MatchData) o).getStatus() == Contants.GAME_STATUS_BEFORE) {
                matchId = ((MatchBean.MatchData) o).getId();
            }
        }
        View row = matchRow(lv, matchId);
        assertEquals("立即竞猜", text(row, R.id.tv_item_pubg_body_details));
        row.findViewById(R.id.linear_pubg_body_backs).performClick();
        Intent intent = next(main);
        opens(GuessOperateActivity.class, intent);
        assertEquals(matchId, intent.getStringExtra("matchId"));
        final GuessOperateActivity guess = guessScreen(intent);
        points(105); // sign-up 100, daily sign-in 5
        // Team name, odds and pool are read before betting, since every later expectation is
        // computed from them.
        View item = item(guess, 0);
        String team = text(item, R.id.tv_GuessOperate_TeamNameOne);
        float odds = Float.parseFloat(text(item, R.id.tv_GuessOperate_LoseOne));
        int pool = Integer.parseInt(text(item, R.id.tv_GuessOperate_TeamOneScore));

        // stake presets (100 chosen first) and a typed stake in hundreds; the expected win includes the stake
        item.findViewById(R.id.rl_GuessOperate_LoseOne).performClick();
        View d = dialog();
        assertEquals(team, text(d, R.id.tv_ChooseScore_Dialog_WinTeam));
        // The expected win is stake times odds plus the stake, truncated by the int cast; odds of
        // 1.5 give 1.5 × 100 + 100 = 250, and 1.5 × 200 + 200 = 500 after the 200 preset.
        assertEquals(String.valueOf((int) (odds * 100 + 100)), text(d, R.id.tv_ChooseScore_Dialog_EarnScore));
        d.findViewById(R.id.btn_ChooseScore_Dialog_Two).performClick();
        assertEquals(String.valueOf((int) (odds * 200 + 200)), text(d, R.id.tv_ChooseScore_Dialog_EarnScore));
        ((EditText) d.findViewById(R.id.tv_ChooseScore_Dialog_BigTimes)).setText("3");
        assertEquals("300", text(d, R.id.tv_ChooseScore_Dialog_BigTotal));
        assertEquals(String.valueOf((int) (odds * 300 + 300)), text(d, R.id.tv_ChooseScore_Dialog_EarnScore));
        // Once a stake is typed, the 200 preset no longer shows as chosen.
        assertFalse(shown(d, R.id.iv_ChooseScore_Dialog_TwoOk));

        // 300 > 105 points: 5003 → the daily-task dialog; nothing credited, no push tag
        d.findViewById(R.id.btn_ChooseScore_Dialog_Ensure).performClick();
        settle(() -> find(dialog(), "积分不足,去做每日任务吧") != null);
        find(dialog(), "确认").performClick();
        opens(EverydayTaskActivity.class, next(guess));
        // No GUESS_ tag for this match was stored in the saved tag set, because the bet was
        // refused.
        assertFalse(UserDefaltData.getInstance().getSetString(JPushTagUtils.USER_ATTEN).contains("GUESS_" + matchId));
        points(105);

        // 100: the bet is taken, the item shows it, the points go down and the guess task pays 10
        item.findViewById(R.id.rl_GuessOperate_LoseOne).performClick();
        dialog().findViewById(R.id.btn_ChooseScore_Dialog_Ensure).performClick();
        settle(() -> "投注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The item view is read again after the wait because the list may have rebuilt its
        // children.
        settle(() -> shown(item(guess, 0), R.id.ll_GuessOperate_BetedOne));
        item = item(guess, 0);
        assertEquals("100", text(item, R.id.tv_GuessOperate_BetedOne));
        // The team's pool grows by exactly the stake taken.
        assertEquals(String.valueOf(pool + 100), text(item, R.id.tv_GuessOperate_TeamOneScore));
        assertTrue(shown(item, R.id.ll_Guess_Prizing));
        // no second bet on the item: the odds boxes are gone, and the server refuses one too
        assertFalse(shown(item, R.id.rl_GuessOperate_LoseOne));
        assertFalse(shown(item, R.id.rl_GuessOperate_LoseTwo));
        // Only the target is set here (team two); every other field of the request is whatever the
        // singleton already holds.
        LotteryBetProtocol.getInstance().setTarget(2);
        LotteryBetProtocol.getInstance().request();
        settle(() -> "您已参与过该竞猜".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserDefaltData.getInstance().getSetString(JPushTagUtils.USER_ATTEN).contains("GUESS_" + matchId));
        // 105 − 100 staked + 10 for the guess task = 15.
        points(15);

        // signed out: the bet asks to sign in
        logout();
        // Signed out, the guess screen shows its sign-in-needed panel; confirming a stake then
        // leads through a second dialog to the sign-in screen.
        GuessOperateActivity out = guessScreen(matchId);
        assertTrue(shown(out.getWindow().getDecorView(), R.id.rl_GuessOperate_LoginNo));
        item(out, 0).findViewById(R.id.rl_GuessOperate_LoseOne).performClick();
        dialog().findViewById(R.id.btn_ChooseScore_Dialog_Ensure).performClick();
        dialog().findViewById(R.id.btn_NoScore_Dialog_Ensure).performClick();
        Intent sign = next(out);
        opens(SignLoginActivity.class, sign);
        // The sign-in screen is opened with login_ok_skip_key set to 1.
        assertEquals(1, sign.getIntExtra("login_ok_skip_key", 0));
    }

    @Test
    public void guessOnAPubgRowOfTheStartGame() throws Exception {
        // Overrides the "0" written by the Before hook, so the schedule is loaded under this
        // stored game type.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "6");
        MainActivity main = matchTab();
        View row = matchRow(matchList(main), "1015");
        assertEquals("立即竞猜", text(row, R.id.tv_item_pubg_body_details));
        row.findViewById(R.id.linear_pubg_body_backs).performClick();
        GuessOperateActivity guess = guessScreen(next(main));
        assertEquals("OMG", text(item(guess, 0), R.id.tv_GuessOperate_TeamNameOne));
        assertEquals("LGD", text(item(guess, 0), R.id.tv_GuessOperate_TeamNameTwo));
    }

    @Test
    public void guessFromHomeHotMatches() throws Exception {
        // Without the matchTag extra the main screen shows its home page, whose hot-match list
        // holds HomeBean rows.
        final MainActivity main = screen(Robolectric.buildActivity(MainActivity.class).setup());
        settle(() -> main.findViewById(R.id.lv_match) != null
                && ((ListView) main.findViewById(R.id.lv_match)).getAdapter().getCount() > 0);
        ListView lv = (ListView) main.findViewById(R.id.lv_match);
        int opened = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            HomeBean.MatchData m = (HomeBean.MatchData) lv.getAdapter().getItem(i);
            // Only rows with lostatus 1 that have not started are expected to offer a guess; every
            // such row is checked, and the count below requires at least one.
            if (m.getLostatus() == 1 && m.getStatus() == Contants.GAME_STATUS_BEFORE) {
                View row = lv.getAdapter().getView(i, null, lv);
                assertEquals("立即竞猜", text(row, R.id.matchitem_two_middle_textView03));
                row.findViewById(R.id.matchitem_two_middle_textView03).performClick();
                Intent intent = next(main);
                opens(GuessOperateActivity.class, intent);
                assertEquals(m.getId(), intent.getStringExtra("matchId"));
                opened++;
            }
        }
        assertTrue(opened > 0);
    }

    @Test
    public void settledGuesses() throws Exception {
        login(BETTOR);
        // The main screen is opened before the points are checked, and the expected total counts
        // the daily sign-in.
        screen(Robolectric.buildActivity(MainActivity.class).setup());
        // finished matches pay the winners once: 600 - 400 staked + 370 won + 100 returned, + 5 daily sign-in
        points(675);
        GuessOperateActivity g = guessScreen("1028");
        // Items 0, 1 and 2 are the won, lost and never-joined guesses of match 1028.
        View won = item(g, 0), lost = item(g, 1), none = item(g, 2);
        assertTrue(shown(won, R.id.ll_Guess_GetScore));
        assertEquals("GEN", text(won, R.id.tv_GuessAwin_GetScore));
        assertEquals("370", text(won, R.id.tv_GuessScore_GetScore));
        assertTrue(shown(lost, R.id.ll_Guess_NoBet));
        assertEquals("GEN", text(lost, R.id.tv_GuessAwin_NoBet));
        assertTrue(shown(none, R.id.ll_Guess_NoJoin));
        assertEquals("TES", text(none, R.id.tv_GuessAwin_NoJoin));
        // closed: odds only, no bet
        for (View v : new View[]{won, lost, none}) {
            assertFalse(shown(v, R.id.rl_GuessOperate_LoseOne));
            assertFalse(shown(v, R.id.rl_GuessOperate_LoseTwo));
        }
        // Every field of the request is set here because the singleton keeps values from earlier
        // requests; the server refuses a bet on a closed guess.
        LotteryBetProtocol.getInstance().setMatchId("1028");
        LotteryBetProtocol.getInstance().setBo(1);
        LotteryBetProtocol.getInstance().setType(2);
        LotteryBetProtocol.getInstance().setTarget(1);
        LotteryBetProtocol.getInstance().setPoint(100);
        LotteryBetProtocol.getInstance().request();
        settle(() -> "竞猜已截止".equals(ShadowToast.getTextOfLatestToast()));

        // no winner: a bet gets its stake back, no bet shows "no winner"
        g = guessScreen("1029");
        assertTrue(shown(item(g, 1), R.id.ll_Guess_ReturnScore));
        assertTrue(shown(item(g, 2), R.id.ll_Guess_NoJoin));
        // With no winner the winning-team text is hidden and the no-winner string resource shows
        // instead.
        assertFalse(shown(item(g, 2), R.id.tv_GuessAwin_NoJoin));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nowin), text(item(g, 2), R.id.tv_GuessNoWin_NoJoin));
    }

    @Test
    public void myGuesses() throws Exception {
        // from the guess screen
        login(BETTOR);
        GuessOperateActivity g = guessScreen("1028");
        g.findViewById(R.id.btn_Guess_Guesses).performClick();
        opens(MyGuessActivity.class, next(g));

        // Built directly and not tracked by screen; the library pull list wraps the real ListView,
        // which getRefreshableView returns.
        final MyGuessActivity mine = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
        final ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                mine.findViewById(R.id.myguess_lv)).getRefreshableView();
        settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals("1胜", text(mine, R.id.myguess_tv2));
        assertEquals("1负", text(mine, R.id.myguess_tv3));
        // One win and one loss give 1 / (1 + 1) = 50.00%, so the returned stake counts as neither.
        assertEquals("(胜率50.00%)", text(mine, R.id.myguess_tv4));
        // newest match first: 1029 (stake returned), then 1028 won and lost under one date
        View refund = lv.getAdapter().getView(0, null, lv), won = lv.getAdapter().getView(1, null, lv),
                lost = lv.getAdapter().getView(2, null, lv);
        assertTrue(shown(refund, R.id.noresult));
        assertTrue(shown(won, R.id.myguess_adapter_iwin));
        assertTrue(shown(won, R.id.myguess_adapter_rl_title));
        assertEquals("GEN VS TES", text(won, R.id.myguess_adapter_name1));
        assertEquals("总输赢竞猜", text(won, R.id.myguess_adapter_session1));
        assertEquals("赔率0.85", text(won, R.id.myguess_adapter_iguess_odds));
        assertEquals("+370积分", text(won, R.id.myguess_adapter_score));
        assertTrue(shown(lost, R.id.myguess_adapter_ilose));
        // Only the first row of a date group shows the date title; the lost bet shares match
        // 1028's date with the won one above it.
        assertFalse(shown(lost, R.id.myguess_adapter_rl_title));
        won.findViewById(R.id.myguess_adapter_go).performClick();
        Intent live = next(mine);
        opens(LiveActivity.class, live);
        assertEquals("1028", live.getStringExtra("id"));

        // a new user: no records → to the matches
        newUser();
        MyGuessActivity empty = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
        settle(() -> shown(empty.getWindow().getDecorView(), R.id.rl_Guess_NoRecords));
        empty.findViewById(R.id.btn_Guess_NoRecord).performClick();
        Intent back = next(empty);
        opens(MainActivity.class, back);
        assertEquals("MatchTag", back.getStringExtra("matchTag"));

        // 13 bets: a page ends between matches (4 matches, 12 rows), the next brings the 13th, then none
        final AtomicInteger done = new AtomicInteger();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.incrementAndGet();
            }
        };
        // Target and one-point stake are shared by all 13 requests; only match, bo and type
        // change.
        LotteryBetProtocol bet = LotteryBetProtocol.getInstance();
        bet.setHandler(h);
        bet.setTarget(1);
        bet.setPoint(1);
        // Four matches with three {bo, type} kinds each make 12 bets, and the 30 ms sleep spaces
        // the requests out.
        for (String m : new String[]{"1034", "1035", "1036", "1037"}) {
            for (int[] kind : new int[][]{{0, 0}, {1, 1}, {1, 2}}) {
                bet.setMatchId(m);
                bet.setBo(kind[0]);
                bet.setType(kind[1]);
                bet.request();
                Thread.sleep(30);
            }
        }
        // The 13th bet is on another match, so it belongs on a later page.
        bet.setMatchId("1033");
        bet.setBo(0);
        bet.setType(0);
        bet.request();
        settle(() -> done.get() == 13);
        final MyGuessActivity paged = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
        final com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) paged.findViewById(R.id.myguess_lv);
        final ListView rows = pull.getRefreshableView();
        settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 12);
        // None of the new account's bets is settled, so the rate shows 0%.
        assertEquals("(胜率0%)", text(paged, R.id.myguess_tv4));
        pull.performPullUp();
        settle(() -> rows.getAdapter().getCount() == 13);
        // A second pull up finds no more rows: the toast appears and the count stays at 13.
        pull.performPullUp();
        settle(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows.getAdapter().getCount());
    }

    @Test
    public void guessRules() throws Exception {
        login(BETTOR);
        GuessOperateActivity g = guessScreen("1028");
        g.findViewById(R.id.btn_Guess_Rule).performClick();
        Intent intent = next(g);
        opens(GuessRuleActivity.class, intent);
        GuessRuleActivity rules = Robolectric.buildActivity(GuessRuleActivity.class, intent).setup().get();
        // The first WebView in the rule screen's tree; its last loaded address is read through its
        // shadow.
        WebView wv = first(rules.getWindow().getDecorView(), WebView.class);
        assertEquals("http://lol.portal.example/201601/509424.shtml", shadowOf(wv).getLastLoadedUrl());
    }
    @Test
    public void guessRecords() throws Exception {
        login(BETTOR);
        // the records reply goes to the main screen's handler, which fills this screen's list
        screen(Robolectric.buildActivity(MainActivity.class).setup());
        GuessActivity rec = Robolectric.buildActivity(GuessActivity.class).setup().get();
        final ListView lv = (ListView) rec.findViewById(R.id.lv_Guess_ListView);
        final List<View> rows = new ArrayList<View>();
        settle(() -> {
            rows.clear();
            // Rebuilt each round because the adapter fills in only after the reply; only
            // LotteryMineData items count as bet rows.
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (lv.getAdapter().getItem(i) instanceof LotteryMineData) {
                    rows.add(lv.getAdapter().getView(i, null, lv));
                }
            }
            return rows.size() == 3;
        });
        // newest bet first: stake returned, won, lost; one meaning of status (2 = settled) and result
        // (1 won, 0 lost, 2 returned)
        assertEquals("GEN", text(rows.get(1), R.id.tv_Guess_Bet_TeamName));
        assertEquals("0.85", text(rows.get(1), R.id.tv_Guess_Lose));
        int[] panels = {R.id.ll_Guess_StateBetOk, R.id.ll_Guess_StatePrize, R.id.ll_Guess_StateBetNo};
        // Row by row: returned stake shows none of the three panels, the won bet only the prize
        // panel, the lost bet only the no-win panel; the message names the failing cell.
        boolean[][] expected = {{false, false, false}, {false, true, false}, {false, false, true}};
        for (int r = 0; r < 3; r++) {
            for (int p = 0; p < 3; p++) {
                assertEquals("row " + r + " panel " + p, expected[r][p], shown(rows.get(r), panels[p]));
            }
        }
    }

    /** A touch inside the focused box, in window coordinates, keeps the keyboard; one outside hides it. */
    static void touchChecks(Activity a, EditText edit) {
        // Focus, the shadow's current focus and a shown keyboard are all set up so that a later
        // hiding can be observed.
        edit.requestFocus();
        shadowOf(a).setCurrentFocus(edit);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        // the window sits a screen's width from the screen's left edge
        MotionEvent in = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1005, at[1] + 5, 0);
        in.offsetLocation(-1000, 0);
        a.dispatchTouchEvent(in);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Raw and window positions agree here, 40 px below the box's bottom edge, which is outside
        // it.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + edit.getHeight() + 40, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** The discovery tab of the main screen, one of its entries tapped: the screen it opens. */
    static Intent discovery(int entry) throws Exception {
        // The main screen is tracked; idling after the tab click lets the discovery page attach
        // before its entry is looked up.
        MainActivity main = screen(Robolectric.buildActivity(MainActivity.class).setup());
        main.findViewById(R.id.home_discovery_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return next(main);
    }

    // ------------------------------------------------------------------ scores, records, players, my matches, rating

    @Test
    public void s6Score() throws Exception {
        Intent intent = discovery(R.id.linear_fraDisco_s6Rank);
        opens(S6ScoreActivity.class, intent);
        S6ScoreActivity s6 = Robolectric.buildActivity(S6ScoreActivity.class, intent).setup().get();
        EditText name = (EditText) s6.findViewById(R.id.et_s6_name), comment = (EditText) s6.findViewById(R.id.et_s6_suggest);
        View submit = s6.findViewById(R.id.btn_s6_submit);
        // Submitting before any score is picked is refused with a toast.
        submit.performClick();
        assertEquals("请打分", ShadowToast.getTextOfLatestToast());
        s6.findViewById(R.id.relative_s6_chooseScore).performClick();
        // Wheel row 1 sets the shown score to 90.
        pickWheel(1);
        assertEquals("90", text(s6, R.id.tv_s6_chooseScore));
        // A nine-character name is refused, while the two-character name set next passes.
        name.setText("一二三四五六七八九");
        submit.performClick();
        assertEquals("请正确填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // A thirty-character comment is refused, while the four-character one set later passes.
        comment.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        submit.performClick();
        assertEquals("请正确填写点评", ShadowToast.getTextOfLatestToast());
        touchChecks(s6, comment);
        comment.setText("发挥稳定");
        submit.performClick();
        // A valid submit finishes the scoring screen and starts the result screen.
        assertTrue(s6.isFinishing());

        // the result shows the score and comment; the screenshot is named after the judge and score
        Intent result = next(s6);
        opens(S6ResultActivity.class, result);
        S6ResultActivity r = Robolectric.buildActivity(S6ResultActivity.class, result).setup().get();
        assertEquals("90", text(r, R.id.tv_s6Result_score));
        assertEquals("发挥稳定", text(r, R.id.tv_s6Result_comments));
        r.findViewById(R.id.iv_s6Result_share).performClick();
        // The screenshot is looked for in the external cache directory, or in the internal cache
        // when there is none.
        File dir = r.getExternalCacheDir() != null ? r.getExternalCacheDir() : r.getCacheDir();
        assertTrue(new File(dir, "张三_90.png").isFile());
    }

    @Test
    public void lolRecord() throws Exception {
        Intent intent = discovery(R.id.linear_fraDisco_lol_record);
        opens(UploadLolRecordActivity.class, intent);
        final UploadLolRecordActivity up = Robolectric.buildActivity(UploadLolRecordActivity.class, intent).setup().get();
        // Signing in with nothing filled in is refused with the incomplete-details toast.
        up.findViewById(R.id.tv_UploadRecord_LoginQQ).performClick();
        settle(() -> "信息不完整，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        // The rank and region lists are read from resources so expectations use the same text as
        // the wheels.
        String[] ranks = up.getResources().getStringArray(R.array.lol_rank), regions = up.getResources().getStringArray(R.array.lol_daqu);
        up.findViewById(R.id.relative_UploadRecord_lol_rank).performClick();
        pickWheel(2);
        up.findViewById(R.id.relative_UploadRecord_lol_daqu).performClick();
        pickWheel(3);
        EditText nick = (EditText) up.findViewById(R.id.et_UpdateRecord_nickname);
        touchChecks(up, nick);
        nick.setText("峡谷之巅");

        // QQ sign-in (the sign-in stand-in's profile), then the record screen
        up.findViewById(R.id.tv_UploadRecord_LoginQQ).performClick();
        final Intent[] show = new Intent[1];
        settle(() -> (show[0] = next(up)) != null);
        opens(FakerShowActivity.class, show[0]);
        // The record screen's intent carries both the chosen names and their wheel positions.
        assertEquals(ranks[2], show[0].getStringExtra("lolRankName"));
        assertEquals(2, show[0].getIntExtra("lolRankPosition", -1));
        assertEquals(regions[3], show[0].getStringExtra("lolDaquName"));
        assertEquals(3, show[0].getIntExtra("daquCurrentPosition", -1));
        assertTrue(show[0].getStringExtra("screen_name").startsWith("QQ用户"));
        FakerShowActivity record = Robolectric.buildActivity(FakerShowActivity.class, show[0]).setup().get();
        assertEquals("峡谷之巅", text(record, R.id.tv_faker_nickname));
        assertEquals(ranks[2], text(record, R.id.tv_faker_rank));
        assertEquals(regions[3], text(record, R.id.tv_faker_daqu));
    }

    @Test
    public void lolPlayerState() throws Exception {
        Intent intent = discovery(R.id.linear_fraDisco_zhuangtai);
        opens(LolCompetationStateActivity.class, intent);
        final LolCompetationStateActivity st = Robolectric.buildActivity(LolCompetationStateActivity.class, intent).setup().get();
        final ListView players = (ListView) st.findViewById(R.id.lv_lolCom_players);
        // The player list is filled after its reply, so the first item is clicked only once it
        // holds rows.
        settle(() -> players.getAdapter().getCount() > 0);
        players.performItemClick(null, 0, 0);
        final View top = st.getWindow().getDecorView();
        settle(() -> shown(top, R.id.linear_lolCom_player));
        assertTrue(text(top, R.id.tv_lolCom_player_name).startsWith("Uzi"));
        ListView history = (ListView) st.findViewById(R.id.lv_lolCom_history);
        history.performItemClick(null, 0, 0);
        settle(() -> shown(top, R.id.linear_lolCom_match));
        ListView matches = (ListView) st.findViewById(R.id.lv_lolCom_matches);
        // Rows whose player layout is visible are player records; the remaining rows are team
        // headers.
        int players10 = 0;
        for (int i = 0; i < matches.getAdapter().getCount(); i++) {
            View v = matches.getAdapter().getView(i, null, matches);
            if (shown(v, R.id.linear_lol_com_player_matches_main)) {
                players10++;
                assertTrue(text(v, R.id.tv_lol_player_match_item_damage_cham).startsWith("对英雄伤害:"));
                assertTrue(text(v, R.id.tv_lol_player_match_item_damage_taken).startsWith("承受伤害:"));
            }
        }
        assertEquals(10, players10);
        // a team short of a record: every record still shows, under its own team's header
        Field f = LolComMatchesAdapter.class.getDeclaredField("battleDetail");
        f.setAccessible(true);
        LolPlayerMatchBean.BattleDetail detail = (LolPlayerMatchBean.BattleDetail) f.get(matches.getAdapter());
        detail.getGamerRecords().get(0).remove(4);
        LolComMatchesAdapter shortTeam = new LolComMatchesAdapter(detail, st);
        assertEquals(11, shortTeam.getCount());
        for (int i = 0; i < shortTeam.getCount(); i++) {
            View v = shortTeam.getView(i, null, matches);
            // Headers sit at row 0 and, after team one's four records, at row 5.
            assertEquals("row " + i, i == 0 || i == 5, shown(v, R.id.linear_lol_com_player_matches_title));
        }
        assertTrue(text(shortTeam.getView(5, null, matches), R.id.tv_lol_com_matches_item_situation).startsWith("敌方"));
        // back one level at a time
        st.onBackPressed();
        assertTrue(shown(top, R.id.linear_lolCom_player));
        st.onBackPressed();
        assertTrue(shown(top, R.id.lv_lolCom_players));
    }

    @Test
    public void myMatches() throws Exception {
        // Built directly and never destroyed by closeScreens.
        PersonCenterActivity person = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        person.findViewById(R.id.personal_match).performClick();
        Intent intent = next(person);
        opens(MyMatch.class, intent);
        MyMatch my = Robolectric.buildActivity(MyMatch.class, intent).setup().get();
        ViewPager vp = (ViewPager) my.findViewById(R.id.mymatch_vp);
        assertEquals(2, vp.getAdapter().getCount());
        my.findViewById(R.id.mymatch_publish).performClick();
        // The publish button switches the pager to its second page.
        assertEquals(1, vp.getCurrentItem());
        // Idling lets the pager's pages attach before their list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = first(vp.getChildAt(0), ListView.class);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent details = next(my);
        opens(MyMatchDetails.class, details);
        MyMatchDetails d = Robolectric.buildActivity(MyMatchDetails.class, details).setup().get();
        ViewPager tabs = (ViewPager) d.findViewById(R.id.match_vp);
        assertEquals(3, tabs.getAdapter().getCount());
        d.findViewById(R.id.saishijincheng).performClick();
        // The schedule-progress button selects the third tab.
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void ratingPick() throws Exception {
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class).setup().get();
        ListView list = (ListView) mark.findViewById(R.id.mark_list);
        String[] names = mark.getResources().getStringArray(R.array.star_comment_str);
        String[] stars = mark.getResources().getStringArray(R.array.star_comment_star);
        // One row per name in the string array.
        assertEquals(names.length, list.getAdapter().getCount());
        list.getAdapter().getView(2, null, list).performClick();
        // Advances the looper 400 ms so a delayed update of the result text runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The result joins the picked row's name and star text with one space.
        assertEquals(names[2] + " " + stars[2], text(mark, R.id.mark_result));
    }
}
