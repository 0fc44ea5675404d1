/*
 * Robolectric tests that drive the app's live-match screens (live page, video sources and player,
 * comments, anchors, replays, messages, match room, in-main web page and ping rounds) and check
 * what they show and which activities they start. Each test builds activities or switches main
 * tabs, then triggers clicks, bridge calls or link loads. It polls with waitFor, which advances
 * the main looper in 50 ms steps while replies come in on other threads, until views, shared
 * singletons or started intents reach the expected state. The reflection helpers read and write
 * private fields and call private methods. The singletons (UserDefaltData, FactoryFragment,
 * PingManager, DetailProtocol, WebProtocol, the match center) carry state from one step of a test
 * to the next.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.activity.FullScreenActivity;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.activity.VideoPlayActicity;
import com.dalbevia.pubg.activity.VideoTestActivity;
import com.dalbevia.pubg.adapter.PersonAdapter;
import com.dalbevia.pubg.bean.LiveChannelData;
import com.dalbevia.pubg.bean.LiveChannelList;
import com.dalbevia.pubg.bean.PingData;
import com.dalbevia.pubg.bean.PingManager;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.factory.FactoryFragment.FRAG_TYPE;
import com.dalbevia.pubg.fragment.DetailFragment;
import com.dalbevia.pubg.fragment.GuessFragment;
import com.dalbevia.pubg.fragment.MatchPageFragment;
import com.dalbevia.pubg.fragment.PersonalLivePageFragment;
import com.dalbevia.pubg.fragment.ProspectFragment;
import com.dalbevia.pubg.fragment.ReplayPageFragment;
import com.dalbevia.pubg.fragment.WebFragment;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean.PersonalLiveData;
import com.dalbevia.pubg.net.match.bean.ReplayBean.ReplayData;
import com.dalbevia.pubg.protocol.DetailProtocol;
import com.dalbevia.pubg.protocol.WebProtocol;
import com.dalbevia.pubg.server.LocalServer;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.view.PullToRefreshListView;
import com.dalbevia.pubg.widget.BDCloudVideoView;
import com.google.gson.Gson;
import com.zennodor.platform.RyPlatform;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live pages, video, anchors, replays, messages, match room, in-main web page and ping. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Runs once before any test of the class, so the local server is already up when the first
     * page is built.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Runs what was posted and closes the test's screens (see MatchesTest.closeScreens). */
    @After
    public void runWhatWasPosted() {
        MatchesTest.closeScreens();
    }

    /** All games, as the game type chooser's "all" sets it (the lists then span more than a page). */
    @Before
    public void allGames() {
        // Written before every test, so each page that reads the game type key starts from the
        // same value.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "0");
    }

    // ------------------------------------------------------------------ jobs

    /** A match opened from the schedule; PUBG header; the page's bridge calls. */
    @Test
    public void livePageFromSchedule() throws Exception {
        // main() also throws away the intents the main screen started while it was created, so
        // later nextStarted calls only see what the test itself opened.
        MainActivity main = main();
        // The match tab has to be shown before its fragment is looked up; page() then waits until
        // the "推荐" child tab has a view.
        main.updateUIs(FRAG_TYPE.FRAG_MATCH);
        MatchPageFragment page = page(FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_MATCH), MatchPageFragment.class);
        // The reflection helper returns the fragment's own list object, so the lambda below sees
        // it fill as the reply arrives.
        List<MatchBean.MatchData> matches = get(page, "matchList");
        assertTrue(waitFor(() -> !matches.isEmpty(), 20000));
        int pos = 0;
        // Scans forward to the first row whose numeric id is at least 1028. For ids 1001, 1015,
        // 1028 it stops at index 2. A non-numeric id throws NumberFormatException, and running
        // past the end throws IndexOutOfBoundsException, so either case fails the test.
        while (Integer.parseInt(matches.get(pos).getId()) < 1028) {
            pos++;  // the first match with guess items
        }
        // enterDetail(int) is private, so it is invoked by reflection with the row index, as a row
        // click would do.
        call(page, MatchPageFragment.class, "enterDetail", pos);
        Intent intent = nextStarted();
        String id = matches.get(pos).getId();
        assertEquals(id, intent.getStringExtra("id"));

        // The live page is built from the very intent the schedule started, so its title line can
        // be checked against that intent's date and time extras. For date "08-20" and time "19:00"
        // it expects "08-20   19:00", joined by three spaces.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, live.findViewById(R.id.relative_live_pubg_title).getVisibility());
        assertEquals(intent.getStringExtra("date") + "   " + intent.getStringExtra("time"), text(live, R.id.tv_live_pubg_title_time));

        // The first argument of clickCallback picks the tab. The fragment is attached later, so
        // waitFor polls the fragment manager and the assertion after it repeats the check, so that
        // a timeout fails there.
        live.clickCallback("2", 0);   // preview
        waitFor(() -> live.getSupportFragmentManager().findFragmentById(R.id.web_ll) instanceof ProspectFragment, 20000);
        assertEquals(View.VISIBLE, live.findViewById(R.id.web_ll).getVisibility());
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.web_ll) instanceof ProspectFragment);
        // Opening the guess tab shows the guess container and hides the web container, so only one
        // of the two tabs is visible at a time.
        live.clickCallback("4", 0);   // guess
        waitFor(() -> live.getSupportFragmentManager().findFragmentById(R.id.guess) instanceof GuessFragment, 20000);
        assertEquals(View.VISIBLE, live.findViewById(R.id.guess).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.web_ll).getVisibility());
        GuessFragment guess = (GuessFragment) live.getSupportFragmentManager().findFragmentById(R.id.guess);
        ListView items = (ListView) guess.getView().findViewById(R.id.lv_GuessOperate_ListView);
        assertTrue("the match's guess items", waitFor(() -> items.getAdapter().getCount() > 0, 20000));

        // The follow flag is stored as the tag "ATTENTION_" plus the match id in the USER_ATTEN
        // string set. The set is polled in case the change lands after the call returns; 1 adds
        // the tag and 0 removes it.
        live.userAtten(1);   // follow
        assertTrue(waitFor(() -> UserDefaltData.getInstance().getSetString(JPushTagUtils.USER_ATTEN).contains("ATTENTION_" + id), 20000));
        live.userAtten(0);
        assertTrue(waitFor(() -> !UserDefaltData.getInstance().getSetString(JPushTagUtils.USER_ATTEN).contains("ATTENTION_" + id), 20000));

        // The two strings are expected in the title view joined by a newline.
        live.scrollTitle("PGI 决赛", "1024人在线");
        waitFor(() -> "PGI 决赛\n1024人在线".equals(text(live, R.id.top_title)), 20000);
        assertEquals("PGI 决赛\n1024人在线", text(live, R.id.top_title));

        // The JSON time is in seconds and one second in the past. At 5,000,500 ms the field is
        // 5000 - 1 = 4999.
        live.notifyUser("{\"time\":\"" + (System.currentTimeMillis() / 1000 - 1) + "\",\"content\":\"比赛开始了\"}");
        // The shadow of the notification manager records every posted notification, so the text
        // can be read back from the first one.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 20000);
        // "android.text" is the notification's standard text extra key.
        assertEquals("比赛开始了", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
    }

    /** A video: link waits for the sources; one plays at once, several offer a choice, local play lists the channels. */
    @Test
    public void liveVideoSources() throws Exception {
        LiveActivity one = live("1002");   // one remote source, not local
        assertTrue(waitFor(PingManager.getInstance()::isPingFinished, 20000));   // the round it started
        set(one, "liveVideoBean", null);   // clicked before the sources arrive: it waits
        // link() hands the URL to the web view's client and then runs what it posted, the same as
        // when the page follows the link.
        link(one, "video:play");
        // Without sources the play link starts nothing yet.
        assertNull(nextStartedOrNull());
        // Fetching the sources again lets the waiting play go on. The start comes after the reply,
        // so waitStarted polls for it.
        one.getVideoUrl();
        Intent play = waitStarted();
        assertEquals(VideoPlayActicity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://m.u9.example/stream/1002_v1.m3u8", play.getStringExtra("playUrl"));

        LiveActivity two = live("1001");   // two remote sources
        // replies() waits until the page knows it is not local and has its remote sources, so the
        // sheet lists remote lines only.
        replies(two, false);
        link(two, "video:play");
        // sheet() joins the clickable texts of the latest dialog: two lines plus the cancel entry.
        assertEquals("线路1|线路2|取消", sheet());

        LiveActivity local = live("1027");  // local, and three remote sources
        replies(local, true);
        link(local, "video:play");
        // When local play is available, its entry comes first, ahead of the three remote lines.
        assertEquals("本地直播|线路1|线路2|线路3|取消", sheet());
        // click() finds the text view by its text in the dialog's views, clicks it, and runs what
        // the click posted.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地直播");
        ViewGroup sources = (ViewGroup) local.findViewById(R.id.player_itemtwo_LinearLayout);
        // Picking local play fills the channel strip. After that, every channel in the shared
        // LiveChannelList must carry the status PingManager gives for its id.
        assertTrue(waitFor(() -> sources.getChildCount() == 6, 20000));
        for (LiveChannelData c : LiveChannelList.getInstance().getList()) {
            assertEquals(PingManager.getInstance().getStatusById(c.getId()), c.getStatus());
        }
        // player() takes the container's first child as the video view.
        BDCloudVideoView player = player(local, R.id.relative_live_video_main);
        assertTrue(waitFor(() -> player.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING, 20000));
        // Starting local play calls a script function on the page's web view, so the last loaded
        // URL starts with that script call.
        assertTrue(lastUrl(local).startsWith("javascript:show_newvideodiv("));

        // A match with one local channel and no remote source skips the sheet, and the strip of
        // other channels stays hidden.
        LiveActivity only = live("1038");   // local, no remote source: plays its one channel
        replies(only, true);
        link(only, "video:play");
        BDCloudVideoView p = player(only, R.id.relative_live_video_main);
        assertTrue(waitFor(() -> p.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING, 20000));
        assertEquals(View.GONE, only.findViewById(R.id.player_two).getVisibility());

        LiveActivity none = live("9999");   // no channels at all
        // With no channel at all, opening local play only resets the page's play button through a
        // script call, and the player never leaves idle.
        none.openLocalVideo();
        assertTrue(waitFor(() -> "javascript:changePlayBtn(1)".equals(lastUrl(none)), 20000));
        assertEquals(View.GONE, none.findViewById(R.id.player_two).getVisibility());
        assertEquals(BDCloudVideoView.PlayerState.STATE_IDLE, player(none, R.id.relative_live_video_main).getCurrentPlayerState());
    }

    /** Full screen and back in the live page and the player; the controls hide after a while. */
    @Test
    public void fullScreenAndControls() throws Exception {
        // This match has a single local channel, so the play link starts the player directly with
        // no sheet.
        LiveActivity live = live("1038");
        replies(live, true);
        link(live, "video:play");
        BDCloudVideoView p = player(live, R.id.relative_live_video_main);
        assertTrue(waitFor(() -> p.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING, 20000));
        // The full-screen button turns the page to landscape and sets the window's full-screen
        // flag, which is tested as a bit of the flags.
        live.findViewById(R.id.relative_video_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View controller = live.findViewById(R.id.smc_live_video);
        // The argument is null because the tap handler here is not given a view.
        live.onLiveClickEmptyArea(null);   // a tap hides the controls, the next shows them for a while
        assertEquals(View.GONE, controller.getVisibility());
        live.onLiveClickEmptyArea(null);
        assertEquals(View.VISIBLE, controller.getVisibility());
        // waitFor advances the main looper's clock by 50 ms per step, so the delayed hide runs
        // inside the loop instead of needing real seconds.
        assertTrue("hidden after 3 s", waitFor(() -> controller.getVisibility() != View.VISIBLE, 20000));
        // The first back press only leaves full screen (back to portrait). The second closes the
        // video panel and tells the page through a script call.
        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        live.onBackPressed();   // closes the video
        assertEquals(View.GONE, live.findViewById(R.id.video_linearout).getVisibility());
        assertEquals("javascript:close_videodiv()", lastUrl(live));

        // With no playUrl extra the player page finishes at once and adds no video view to its
        // container.
        VideoPlayActicity empty = Robolectric.buildActivity(VideoPlayActicity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.relative_play_live_video_main)).getChildCount());
        Intent i = new Intent().putExtra("playUrl", "http://m.u9.example/stream/replay_7001.m3u8").putExtra("playTitle", "回看");
        VideoPlayActicity video = Robolectric.buildActivity(VideoPlayActicity.class, i).setup().get();
        BDCloudVideoView vp = player(video, R.id.relative_play_live_video_main);
        assertTrue(waitFor(() -> vp.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING, 20000));
        assertEquals("回看", text(video, R.id.tv_play_live_video_teamName));
        // The first click goes to landscape and hides the system bars. The second keeps landscape
        // but clears the full-screen UI flag, so it is tested as 0.
        video.findViewById(R.id.relative_play_video_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertTrue((video.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        video.findViewById(R.id.relative_play_video_full_screen).performClick();   // stays landscape, the bars come back
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(0, video.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Live comments: sign in first, post, list and banner, the comment credit. */
    @Test
    public void liveComments() throws Exception {
        LiveActivity first = live("9901");
        // Signing out first makes the comment button open the sign-in screen instead of the
        // comment dialog.
        RyPlatform.getInstance().getUserCenter().logout(first);
        waitFor(() -> !RyPlatform.getInstance().getUserCenter().isLogined(), 20000);
        first.findViewById(R.id.iv_live_comment_site).performClick();
        assertEquals(SignLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After sign-in, the same button opens the dialog that post() fills.
        RyPlatform.getInstance().getUserCenter().login("13800000001", "abc123");
        assertTrue(waitFor(() -> RyPlatform.getInstance().getUserCenter().isLogined(), 20000));
        post(first, "第1条");
        // String.valueOf turns a missing toast text into "null", so the check stays false instead
        // of throwing while it waits.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("评论赛事成功"), 20000));

        // A new page for the same match loads the comment list again, so the count of 1 comes from
        // the reply, not from the first page's state.
        LiveActivity live = live("9901");
        ListView list = (ListView) live.findViewById(R.id.lv_comments_contents);
        assertTrue(waitFor(() -> comments(list) == 1, 20000));
        // With one comment the banner is hidden, and after three more posts it is shown.
        assertEquals(View.GONE, live.findViewById(R.id.relative_live_banner).getVisibility());
        for (int n = 2; n <= 4; n++) {
            post(live, "第" + n + "条");
        }
        assertTrue(waitFor(() -> comments(list) == 4, 20000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.relative_live_banner).getVisibility());
        // The comments tab reloads the first page, so the check waits for the area to be shown and
        // for the count to come back to 4.
        live.clickCallback("3", 0);   // the comments tab reloads the first page
        waitFor(() -> live.findViewById(R.id.live_rl_comment_area).getVisibility() == View.VISIBLE && comments(list) == 4, 20000);
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_rl_comment_area).getVisibility());
        assertEquals(4, comments(list));
    }

    /** Posts a comment; the page reloads its first page with it. */
    private static void post(LiveActivity live, String text) throws InterruptedException {
        // The count is taken before the click, so the wait below knows one new row means the post
        // went through.
        ListView list = (ListView) live.findViewById(R.id.lv_comments_contents);
        int before = comments(list);
        live.findViewById(R.id.iv_live_comment_site).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // find() returns the first EditText in the dialog, depth first. The dialog must be an
        // AlertDialog, or the cast on the next line throws.
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> comments(list) == before + 1, 20000);
    }

    /**
     * -1 stands for "no adapter yet", so waits for a count keep polling. The adapter count
     * includes header and footer views, so they are taken off: 6 entries with one header and one
     * footer give 4 comments.
     */
    private static int comments(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Anchors: category tabs, list paged, an anchor's stream with its view notice, follow and reminder. */
    @Test
    public void anchors() throws Exception {
        // The main screen must exist before the tab factory can switch fragments; its return value
        // is not needed.
        main();
        FactoryFragment.getInstacne().changeFragmentAnimator(3, FRAG_TYPE.FRAG_PERSONAL, false);
        Fragment personal = FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_PERSONAL);
        PersonalLivePageFragment page = page(personal, PersonalLivePageFragment.class);
        ViewPager pager = (ViewPager) personal.getView().findViewById(R.id.main_view_pager);
        // The first tab is "推荐", and there are more tabs after it.
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertTrue(pager.getAdapter().getCount() > 2);
        MatchCenter center = NetPlatform.getInstance().getMatchCenter();
        PullToRefreshListView lv = (PullToRefreshListView) page.getView().findViewById(R.id.lv_fragment_match_replay_main);
        // 22 is a first page of 20 rows plus the list's header and footer.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 20 + 2, 20000));   // a page, header and footer
        // Pulling at the end loads the next page, which brings the tab's data to 24 rows; pulling
        // at the top then adds nothing.
        pull(lv, "endRefreshListener");
        assertTrue(waitFor(() -> center.getPersonalLive("推荐").getPersonalLiveData().size() == 24, 20000));
        pull(lv, "startRefreshListener");   // nothing newer: the list stays
        List<PersonalLiveData> rows = center.getPersonalLive("推荐").getPersonalLiveData();
        assertEquals(24, rows.size());

        // rows is the center's current list, so indexes into it match the list positions once the
        // header is added.
        int live = indexOf(rows, r -> r.getStatus() == Contants.GAME_STATUS_UNDERWAY);
        long views = rows.get(live).getViewCount();
        String anchor = rows.get(live).getId();
        // The position is live + 1 because position 0 is the list's header.
        lv.performItemClick(null, live + 1, 0);
        Intent play = nextStarted();
        assertEquals(rows.get(live).getTargetUrl(), play.getStringExtra("playUrl"));

        // The first anchor starting more than an hour from now. With the time at 5000 s it needs a
        // start date above 8600.
        int later = indexOf(rows, r -> r.getStartDate() > System.currentTimeMillis() / 1000 + 3600);
        long follows = rows.get(later).getFollowCount();
        String laterId = rows.get(later).getId();
        // bell() builds a new row for that index. Clicking its bell follows the anchor: a toast,
        // the followed flag, and one more follow.
        bell(lv, later).performClick();
        assertEquals("已加入提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(rows.get(later).isFollowed());
        assertEquals(follows + 1, rows.get(later).getFollowCount());
        // The list's adapter wraps the row adapter with the header and footer, so it is unwrapped
        // to reach notifyFellow.
        PersonAdapter adapter = (PersonAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The notice is for a row 120 s ahead, and the expected toast says the stream starts
        // within five minutes.
        adapter.notifyFellow(new Gson().fromJson("{\"id\":\"5004\",\"status\":4,\"startDate\":"
                + (System.currentTimeMillis() / 1000 + 120) + "}", PersonalLiveData.class));   // less than 5 minutes ahead
        assertEquals("直播将在5分钟内开始，请不要走开", ShadowToast.getTextOfLatestToast());
        bell(lv, later).performClick();   // unfollow is only kept here
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(follows, rows.get(later).getFollowCount());

        // A new first-page request returns a new list object, so the wait compares identity with
        // the old one.
        center.requestPersonalLive("推荐", "0", null);   // the server kept the notices
        assertTrue(waitFor(() -> center.getPersonalLive("推荐").getPersonalLiveData() != rows, 20000));
        List<PersonalLiveData> again = center.getPersonalLive("推荐").getPersonalLiveData();
        // The server counted the stream opened above and kept the follow, while the unfollow
        // stayed local; so views + 1 and follows + 1.
        assertEquals(views + 1, again.get(indexOf(again, r -> r.getId().equals(anchor))).getViewCount());
        assertEquals(follows + 1, again.get(indexOf(again, r -> r.getId().equals(laterId))).getFollowCount());
    }

    /** Replays: category tabs, paged list with its marks, play one, none without a video. */
    @Test
    public void replays() throws Exception {
        MainActivity main = main();
        main.updateUIs(FRAG_TYPE.FRAG_REPLAY);
        Fragment replay = FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_REPLAY);
        ReplayPageFragment page = page(replay, ReplayPageFragment.class);
        ViewPager pager = (ViewPager) replay.getView().findViewById(R.id.main_view_pager);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertTrue(pager.getAdapter().getCount() > 2);
        MatchCenter center = NetPlatform.getInstance().getMatchCenter();
        PullToRefreshListView lv = (PullToRefreshListView) page.getView().findViewById(R.id.lv_fragment_match_replay_main);
        // The center's replay data must exist before rows are read, and the list must show the
        // first page of 20 plus header and footer.
        assertTrue(waitFor(() -> center.getReplay("推荐") != null && lv.getAdapter().getCount() == 20 + 2, 20000));
        List<ReplayData> rows = center.getReplay("推荐").getReplayData();
        // Mark "0" holds the start date of the first page's last (oldest) row, and mark "1" the
        // start date of its first (newest) row, as strings.
        assertEquals(String.valueOf(rows.get(19).getStartDate()), center.getReplay("推荐").getRefreshMark("0"));
        assertEquals(String.valueOf(rows.get(0).getStartDate()), center.getReplay("推荐").getRefreshMark("1"));
        pull(lv, "endRefreshListener");
        // rows was taken before the pull and still grows to 24, so the next page is appended to
        // the same list object.
        assertTrue(waitFor(() -> rows.size() == 24, 20000));
        assertTrue(rows.get(20).getStartDate() < rows.get(19).getStartDate());   // the next page, older
        pull(lv, "startRefreshListener");   // nothing newer than the first
        assertEquals(24, center.getReplay("推荐").getReplayData().size());

        // Position 1 is row 0, since position 0 is the header.
        lv.performItemClick(null, 1, 0);
        Intent play = nextStarted();
        assertEquals(VideoPlayActicity.class.getName(), play.getComponent().getClassName());
        assertEquals(rows.get(0).getTargetUrl(), play.getStringExtra("playUrl"));
        assertEquals(rows.get(0).getVideoName(), play.getStringExtra("playTitle"));
        // A row with an empty target URL only shows the toast and starts nothing.
        int none = indexOf(rows, r -> r.getTargetUrl().isEmpty());
        lv.performItemClick(null, none + 1, 0);
        assertEquals("暂无相关视频", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedOrNull());
    }

    /** The full-screen web page and the test player open and play. */
    @Test
    public void fullScreenPageAndTestPlayer() throws Exception {
        // The full-screen page gets the video URL of a match as its extra and loads it.
        String url = Contants.VIDEO_URL + "1027";
        FullScreenActivity page = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent().putExtra("video_url", url)).setup().get();
        // The content view is a wrapper web view. Its getView() is cast to the platform WebView so
        // the Robolectric shadow can report the loaded URL.
        assertEquals(url, lastUrl((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.fullscreen_web_content)).getView()));

        // The test player starts playing on its own once created, and its full-screen button turns
        // it to landscape.
        VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class).setup().get();
        BDCloudVideoView p = player(test, R.id.relative_video_main);
        assertTrue(waitFor(() -> p.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING, 20000));
        test.findViewById(R.id.iv_video_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, test.getRequestedOrientation());
    }

    /** The messages page: rooms and hot news sections from the message reply; a room opens its live page. */
    @Test
    public void messages() throws Exception {
        MainActivity main = main();
        // The message tab builds its views later, so the room list is looked up only after it
        // exists.
        FactoryFragment.getInstacne().changeToFragment(FRAG_TYPE.FRAG_MESSAGE);
        waitFor(() -> main.findViewById(R.id.show_saishi_content) != null, 20000);
        ListView rooms = (ListView) main.findViewById(R.id.show_saishi_content);
        assertTrue(waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0, 20000));
        // The label counts the rooms in the adapter, so 7 rooms give "全部7场".
        assertEquals("全部" + rooms.getAdapter().getCount() + "场", text(main, R.id.message_lable_saishi_info));
        for (int id : new int[]{R.id.layout_message_saishi, R.id.layout_message_dota2, R.id.layout_message_LOL, R.id.layout_message_ZONGHE}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertTrue(((AdapterView<?>) main.findViewById(R.id.show_zonghe_content)).getAdapter().getCount() > 0);
        // This list has no header, so position 0 is the first room. Its intent carries the room's
        // id and a live URL built as LIVE_URL + id + URL_POSTFIX.
        rooms.performItemClick(null, 0, 0);
        Intent live = nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(Contants.LIVE_URL + live.getStringExtra("id") + Contants.URL_POSTFIX, live.getStringExtra("url"));
    }

    /** The match room: teams, scores, status, comment count; the live page by itself unless ended, once a match. */
    @Test
    public void matchRoom() throws Exception {
        MainActivity main = main();
        // The id and the ended status are set before the room is shown, so the first display must
        // not open the live page.
        DetailProtocol.getInstance().setMatchId("1032");
        DetailProtocol.getInstance().setMatchStatus(Contants.GAME_STATUS_END);
        FactoryFragment.getInstacne().changeToFragment(FRAG_TYPE.FRAG_DETAIL);
        assertTrue(waitFor(() -> "RNG".equals(text(main, R.id.detail_layout01_leftTextView)), 20000));
        assertEquals("FPX", text(main, R.id.detail_layout01_rightTextView));
        // The two score views hold the left and the right team's score.
        assertEquals("2", text(main, R.id.detail_Layout01_middleTextView01one));
        assertEquals("1", text(main, R.id.detail_Layout01_middleTextView01three));
        assertEquals("已结束", text(main, R.id.detail_Layout01_middleTextView03));
        assertEquals(3, ((ListView) main.findViewById(R.id.fragment_detail_listView)).getAdapter().getCount());
        assertEquals("图文直播", text(main, R.id.LookBack_Layout01_TV));
        assertNull("no live page by itself", nextStartedOrNull());
        DetailFragment room = (DetailFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_DETAIL);
        TextView count = (TextView) main.findViewById(R.id.detail_Layout03_Tv);
        // The count view is cleared so that the regex match below can only pass after onShow asks
        // again and the reply fills it.
        count.setText("");
        room.onShow(true);   // asks again: the comment count comes back
        assertTrue(waitFor(() -> count.getText().toString().matches("已有\\d+条热评"), 20000));
        DetailProtocol.getInstance().setFollowCount(12);
        DetailProtocol.getInstance().setOnlineCount(34);
        // Each row holds the status code, the expected status label and the expected top-right
        // text. Not started (4) shows the follow count, while in play (1) and the break (2) show
        // the online count.
        String[][] states = {{"4", "未开始", "12人关注"}, {"1", "正在进行", "34人在线"}, {"2", "中场休息", "34人在线"}};
        for (String[] s : states) {
            DetailProtocol.getInstance().setMatchStatus(Long.parseLong(s[0]));
            room.updateDetailData();
            assertEquals(s[1], text(main, R.id.detail_Layout01_middleTextView03));
            assertEquals(s[2], text(main, R.id.detail_Layout01_rightTopTv));
            assertEquals(View.GONE, main.findViewById(R.id.detail_Layout04).getVisibility());
            // Only the first row (a reference check) opens the live page, since the match is no
            // longer ended; later refreshes of the same match start nothing.
            if (s == states[0]) {
                assertEquals("not ended: the live page opens", "1032", nextStarted().getStringExtra("id"));
            }
            assertNull("a refresh does not open it again", nextStartedOrNull());
        }
        // The look-back entry opens the live page for this match even though it was already opened
        // once.
        main.findViewById(R.id.lookBack_Layout01).performClick();
        Intent live = nextStarted();
        assertEquals("1032", live.getStringExtra("id"));
        assertEquals(Contants.LIVE_URL + "1032" + Contants.URL_POSTFIX, live.getStringExtra("url"));
        // With a new match id the refresh opens that match's live page again, so the one-time rule
        // holds per match.
        DetailProtocol.getInstance().setMatchId("1031");
        room.updateDetailData();
        assertEquals("another match opens its own", "1031", nextStarted().getStringExtra("id"));
    }

    /** The in-main web page: its live channel buttons with their statuses; the bridge is the fragment. */
    @Test
    public void webPageChannels() throws Exception {
        MainActivity main = main();
        // The shared web protocol is given the match and the team names before the redirect, and
        // the page reads them when the play link is followed.
        WebProtocol web = WebProtocol.getInstance();
        web.setMatchId("1027");
        web.setTeam1("4AM");
        web.setTeam2("OMG");
        web.redirect(Contants.LIVE_URL + "1027" + Contants.URL_POSTFIX);
        WebFragment frag = (WebFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_WEB);
        WebView content = (WebView) ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.web_content)).getView();
        // String.valueOf turns a missing URL into "null", so the check stays false while it waits.
        waitFor(() -> String.valueOf(lastUrl(content)).startsWith(Contants.LIVE_URL + "1027" + Contants.URL_POSTFIX), 20000);
        assertTrue(shadowOf(content).getLastLoadedUrl().startsWith(Contants.LIVE_URL + "1027" + Contants.URL_POSTFIX));
        // The object under the name "android" in the web page is the fragment itself, checked by
        // identity.
        assertTrue(shadowOf(content).getJavascriptInterface("android") == frag);

        // The play link on the main web page fills the same channel strip as in the live page. Its
        // left team name comes from team1.
        content.getWebViewClient().shouldOverrideUrlLoading(content, "video:play");
        ViewGroup sources = (ViewGroup) main.findViewById(R.id.player_itemtwo_LinearLayout);
        assertTrue(waitFor(() -> sources.getChildCount() == 6, 20000));
        assertEquals("4AM", text(main, R.id.palayer_itemone_leftTV));
        assertTrue(lastUrl(content).startsWith("javascript:show_newvideodiv("));
        for (LiveChannelData c : LiveChannelList.getInstance().getList()) {
            assertEquals(PingManager.getInstance().getStatusById(c.getId()), c.getStatus());
        }

        // The video web view's client is given a video URL. Its page must also get the fragment as
        // its "android" object.
        WebView video = (WebView) ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.video_web_content)).getView();
        video.getWebViewClient().shouldOverrideUrlLoading(video, Contants.VIDEO_URL + "1027");
        assertTrue(shadowOf(video).getJavascriptInterface("android") == frag);
    }

    /** A ping round of the live CDN hosts (this machine) gives their statuses; a new round counts again. */
    @Test
    public void pingRounds() throws Exception {
        PingManager ping = PingManager.getInstance();
        // Right after a round starts it is not finished, so isPingFinished can only turn true once
        // the round has run.
        ping.ping();
        assertFalse(ping.isPingFinished());
        assertTrue(waitFor(ping::isPingFinished, 20000));
        for (PingData d : ping.getList()) {
            // Each host is this machine: the "u9.ping.host" system property, or "localhost" by
            // default. Each host is expected to be smooth.
            assertEquals(System.getProperty("u9.ping.host", "localhost"), d.getUrl());
            assertEquals(Contants.LIVE_STATUS_SMOOTH, d.getStatus());
        }
        // A second round resets the finished state, so waiting for it again checks that the
        // round's count starts over.
        ping.ping();   // a second round counts from zero again
        assertFalse(ping.isPingFinished());
        assertTrue(waitFor(ping::isPingFinished, 20000));

        // status bands by the average delay (ms)
        PingData d = new PingData(1, "localhost");
        // The delays and the expected bands pair up by index: -1 gives unreachable, 20 and 99
        // smooth, 100 and 499 common, 500 and 2000 slow. So each band starts at 100 and at 500,
        // and the value at the boundary falls in the higher band.
        float[] delays = {-1, 20, 99, 100, 499, 500, 2000};
        int[] bands = {Contants.LIVE_STATUS_UNREACHABLE, Contants.LIVE_STATUS_SMOOTH, Contants.LIVE_STATUS_SMOOTH,
                Contants.LIVE_STATUS_COMMON, Contants.LIVE_STATUS_COMMON, Contants.LIVE_STATUS_SLOW, Contants.LIVE_STATUS_SLOW};
        for (int i = 0; i < delays.length; i++) {
            d.updateStatus(delays[i]);
            assertEquals("delay " + delays[i], bands[i], d.getStatus());
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity main() {
        // The loop's test pops one started intent per pass, and the loop ends when the queue is
        // empty.
        MainActivity main = MatchesTest.screen(Robolectric.buildActivity(MainActivity.class).setup());
        while (nextStartedOrNull() != null) {
            // forget what the start opened (the permission request, asked while it is created)
        }
        return main;
    }

    /** The live page of a match as the schedule opens it. */
    private static LiveActivity live(String id) {
        // The same extras as when the schedule opens a match: id, the live URL built from it, and
        // two team names.
        Intent i = new Intent(app(), LiveActivity.class).putExtra("id", id)
                .putExtra("url", Contants.LIVE_URL + id + Contants.URL_POSTFIX).putExtra("team_a", "4AM").putExtra("team_b", "OMG");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, i).setup().get();
        live.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   // the manifest's, left out here
        return live;
    }

    /** Waits for the page's video sources and local flag. */
    private static void replies(LiveActivity live, boolean local) throws InterruptedException {
        // get returns the boxed flag, and equals compares it with the expected value. The wait
        // also needs the sources field to be set.
        assertTrue(waitFor(() -> get(live, "isLocal").equals(local) && get(live, "liveVideoBean") != null, 20000));
    }

    /** A link of the live page as the page follows it. */
    private static void link(LiveActivity live, String url) {
        WebView web = (WebView) live.findViewById(R.id.web_content);
        // The client is called directly, as when the page navigates, and then the main looper runs
        // what the link posted.
        web.getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUrl(Activity a) {
        // Only for activities whose web_content view is a platform WebView; the main screen's web
        // views are reached through their wrappers instead.
        return lastUrl((WebView) a.findViewById(R.id.web_content));
    }

    private static String lastUrl(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    private static BDCloudVideoView player(Activity a, int container) {
        // The video view is expected as the container's first child. Anything else there fails
        // with a ClassCastException.
        return (BDCloudVideoView) ((ViewGroup) a.findViewById(container)).getChildAt(0);
    }

    /** The texts of the action sheet on screen, joined by "|". */
    private static String sheet() {
        StringBuilder sb = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        // Each text is added with a leading "|", and substring(1) drops the first one, so "|A|B"
        // becomes "A|B". If no text matched, the builder is empty and substring throws.
        return sb.substring(1);
    }

    private static void texts(View v, StringBuilder sb) {
        // Only visible, non-empty text views with a click listener count, so labels that cannot be
        // clicked are left out of the sheet.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0
                && v.hasOnClickListeners()) {
            sb.append('|').append(((TextView) v).getText());
        }
        // Children are walked in order, depth first, so the texts come in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void click(View root, String text) {
        // Every matching text view is clicked, not only the first, and the looper runs after each
        // level of the walk.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search returning the first view of the type, or null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // Throws if the view is missing or is not a TextView, which fails the test at that check.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The bell of an anchor row, as the list binds it. */
    private static View bell(ListView lv, int row) {
        // getView gets a null convertView, so a fresh row is built for the data. The row index is
        // moved past the header views, because the list's adapter wraps the header.
        View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        return v.findViewById(R.id.personplayeritem_two_RightImage01Fl);
    }

    /** A pull of the list (startRefreshListener: down from the top, endRefreshListener: up at the end), until its reply. */
    private static void pull(PullToRefreshListView lv, String listener) throws Exception {
        // The event collector is taken before onRefresh, so a fast reply is not missed. It is
        // unregistered from the EventBus afterwards, so it does not keep collecting in later
        // steps.
        MatchesTest.Events ev = MatchesTest.events();
        // The refresh listeners are private fields of the list, named by the argument.
        PullToRefreshListView.OnRefreshListener l = get(lv, listener);
        l.onRefresh();
        waitFor(() -> !ev.matches("推荐").isEmpty(), 20000);
        EventBus.getDefault().unregister(ev);
    }

    /** The first page (tab "推荐") of a tabbed fragment, once its tabs arrived. */
    private static <T extends Fragment> T page(Fragment tabs, Class<T> type) throws InterruptedException {
        // The one-slot array lets the lambda store what it finds. If several fragments match, the
        // last one in the manager's list is kept.
        Object[] found = {null};
        waitFor(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && "推荐".equals(f.getArguments().getString("type_key")) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 20000);
        // The assertion names the tab fragment, so a wait that timed out fails with a readable
        // message.
        assertNotNull("the first tab of " + tabs, found[0]);
        return type.cast(found[0]);
    }

    private static <T> int indexOf(List<T> list, java.util.function.Predicate<T> p) {
        // Returns the first index whose row passes the test. An AssertionError means no row in the
        // reply had the wanted kind.
        for (int i = 0; i < list.size(); i++) {
            if (p.test(list.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    private static Intent nextStartedOrNull() {
        // Each call removes the intent it returns from the shadow application's queue, so each
        // started activity is seen once.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent nextStarted() {
        Intent i = nextStartedOrNull();
        assertNotNull("an activity was started", i);
        return i;
    }

    private static Intent waitStarted() throws InterruptedException {
        Intent[] i = {null};
        // The intent is stored in the array as it is popped, since the same call in a later check
        // would already have removed it.
        waitFor(() -> (i[0] = nextStartedOrNull()) != null, 20000);
        assertNotNull("an activity was started", i[0]);
        return i[0];
    }

    /** Lets the main thread run while replies arrive on other threads, until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each step advances the main looper's clock by 50 ms, running what is due, and checks the
        // condition. It then sleeps 50 ms of real time so other threads can deliver replies. With
        // 20000 ms that is up to 401 checks. False means it timed out, and callers either assert
        // on it or check again.
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The walk goes up through the superclasses until the field is found. The unchecked cast only
     * fails where the caller uses the value, with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // Unlike get, only the object's own class is searched, so the field must be declared
        // there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * The class is passed in, so the private method may be declared on a superclass of the object.
     * Exceptions thrown by the method come back wrapped in an InvocationTargetException.
     */
    private static void call(Object o, Class<?> c, String name, int arg) throws Exception {
        Method m = c.getDeclaredMethod(name, int.class);
        m.setAccessible(true);
        m.invoke(o, arg);
    }
}
