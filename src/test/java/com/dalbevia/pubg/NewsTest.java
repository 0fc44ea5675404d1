/*
 * Exercises the news tab, the article screen and the comment list under Robolectric against a
 * local server that is started once for the class. Each test builds its screens through helpers
 * that write the chosen game id into preferences first, then calls settle, which pumps the main
 * looper until an asynchronous reply makes a condition true or twenty seconds pass. Sign-in state,
 * preferences, the read-news cache and nextId carry over from one test to the next. Tests that
 * need an empty comment count take a fresh id and set the sign-in state they rely on. After each
 * test, the screens are closed through MatchesTest.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.activity.CommentsViewActivity;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.MallActivity;
import com.dalbevia.pubg.activity.NewsActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.adapter.CommentListAdapter;
import com.dalbevia.pubg.adapter.NewsAdapter;
import com.dalbevia.pubg.bean.GameTypeData;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.DataCache;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.cysdk.U9CyanPostCommentActivity;
import com.dalbevia.pubg.cysdk.U9TextButton;
import com.dalbevia.pubg.fragment.NewsFragment;
import com.dalbevia.pubg.fragment.NewsPageFragment;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.server.LocalServer;
import com.dalbevia.pubg.utils.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.UserCenter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** News and comments, from the news tab, against the local server and the comment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Seeded from the clock modulo 100000, so each run starts from a different id. For example, a
     * clock ending in 1234567 starts at 34567. Each test that takes an id increments it, so its
     * article or topic begins with no comments.
     */
    private static int nextId = (int) (System.currentTimeMillis() % 100000);

    @BeforeClass
    public static void server() {
        // Runs once before any test builds a screen; the replies that settle waits for come from
        // this server.
        LocalServer.start();
    }

    /** Runs what was posted and closes the test's screens (see MatchesTest.closeScreens). */
    @After
    public void runWhatWasPosted() {
        MatchesTest.closeScreens();
    }

    /** The tabs are the categories of the game type; a game's categories come with their pages. */
    @Test
    public void categoriesAsTabs() {
        MainActivity main = main("0");
        // Tab titles arrive asynchronously, so the test waits on their count before it compares
        // the text.
        settle(() -> titles(pager(main)).size() == 5);
        assertEquals("[推荐, 赛事, DOTA2, 攻略, 娱乐]", titles(pager(main)).toString());

        MainActivity dota = main("1");
        settle(() -> titles(pager(dota)).size() == 2);
        assertEquals("[推荐, 赛事]", titles(pager(dota)).toString());
        TypeBean types = NetPlatform.getInstance().getNewsCenter().getTypes();
        // Tab titles and type names differ: the second tab reads 赛事 while the type list holds
        // DOTA2, so both are checked.
        assertEquals("the game's own categories", "推荐,DOTA2", names(types));
        assertEquals(2, types.getUrlTypes().size());
        // Moving to the second page creates its fragment; page() then finds it by its
        // news_type_key argument, 赛事.
        pager(dota).setCurrentItem(1);
        settle(() -> page(dota, "赛事") != null);
        // This game's second tab is a web page, checked through the last URL loaded by the inner
        // platform WebView.
        assertEquals("http://m.u9.example/news/dota/match.html",
                shadowOf((android.webkit.WebView) web(page(dota, "赛事").getView(), R.id.x5_news_page_web_webview))
                        .getLastLoadedUrl());
    }

    /** A game picked in the side menu's game list; the news tabs and the schedule of that game. */
    @Test
    public void gamePickedInTheSideMenu() {
        MainActivity main = main("6");
        // Opens the side menu, whose game list fills in after a server reply.
        main.findViewById(R.id.iv_title_menu).performClick();
        ListView games = (ListView) main.findViewById(R.id.lv_main_person_games);
        settle(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        // Linear search for the row whose game id is "2"; the loop has no bound of its own and
        // relies on that row being present.
        int lol = 0;
        while (!"2".equals(((GameTypeData) games.getAdapter().getItem(lol)).getId())) {
            lol++;
        }
        // The click closes the side menu and stores the pick under SP_TYPE_KEY, as the next two
        // asserts check.
        games.performItemClick(null, lol, lol);
        assertEquals(View.GONE, main.findViewById(R.id.linear_main_person).getVisibility());
        assertEquals("2", UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY));
        // shown() is used here because the picked game's tab now sits in full_layout, and a plain
        // findViewById could reach the former pager.
        settle(() -> titles(shown(main, R.id.news_view_pager)).size() == 2);
        assertEquals("[推荐, 赛事]", titles(shown(main, R.id.news_view_pager)).toString());
        assertTrue(adapter(firstPage(main)).getItem(0) instanceof HomeBean.NewsData);

        // Opens the schedule tab for the picked game.
        main.findViewById(R.id.home_saishi_layout).performClick();
        settle(() -> titles(shown(main, R.id.main_view_pager)).size() == 3);
        assertEquals("[推荐, LPL, LCK]", titles(shown(main, R.id.main_view_pager)).toString());
        ViewPager schedule = shown(main, R.id.main_view_pager);
        // For each built page, a match row whose name is not LPL or LCK followed by a space makes
        // the condition false. A page whose rows hold no match at all also fails, for example a
        // page showing only non-match rows. Rows that are not matches are otherwise ignored.
        settle(() -> {   // both pages' rows on the screen, so that no reply is left on its way
            for (int p = 0; p < schedule.getChildCount(); p++) {
                ListView rows = (ListView) schedule.getChildAt(p).findViewById(R.id.lv_fragment_match_replay_main);
                int matches = 0;
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object row = rows.getAdapter().getItem(i);
                    if (row instanceof MatchBean.MatchData
                            && !((MatchBean.MatchData) row).getName().matches("(LPL|LCK) .*")) {
                        return false;
                    }
                    matches += row instanceof MatchBean.MatchData ? 1 : 0;
                }
                if (matches == 0) {
                    return false;
                }
            }
            // True only once exactly two pages exist, so a page still being built keeps settle
            // waiting.
            return schedule.getChildCount() == 2;
        });
    }

    /** The first tab: carousel, hot matches and anchors, news with ads at their index; pull up and down. */
    @Test
    public void newsListPagesAndRefreshes() {
        MainActivity main = main("6");
        NewsPageFragment page = firstPage(main);
        NewsAdapter news = adapter(page);
        // The first page has 22 rows: 20 news plus the two ads at indexes 3 and 8. After pulling
        // up, there are 38 rows, meaning the second page adds 16 news and no ads.
        assertEquals(22, news.getCount());
        // Each ad sits at the list position equal to its own ad_index.
        assertEquals(3, ((HomeBean.AdData) news.getItem(3)).getAd_index());
        assertEquals(8, ((HomeBean.AdData) news.getItem(8)).getAd_index());
        View header = page.getView();
        assertEquals(5, ((ListView) header.findViewById(R.id.lv_match)).getAdapter().getCount());
        assertEquals(4, ((ListView) header.findViewById(R.id.lv_live)).getAdapter().getCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.vp_hot_news).getVisibility());

        // PullToRefreshListView wraps the real list; adapter() reaches through it.
        PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.lv_news);
        // Pulling up asks for the next page and appends it.
        pull.performPullUp();
        settle(() -> news.getCount() == 38);
        // ids collects into a set, so 36 distinct ids among 38 rows means no news row appears
        // twice; the other two rows are the ads.
        assertEquals("36 news, no row twice", 36, ids(news).size());
        // The test takes the pull view's child 2 as the footer spinner and, below, child 0 as the
        // header.
        assertEquals("the spinner stops", View.GONE, pull.getChildAt(2).getVisibility());
        pull.performPullDown();
        // Pulling down reloads the first page in place of the list, so the count falls back from
        // 38 to 22.
        settle(() -> news.getCount() == 22);
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
    }

    /** A row read is dimmed and opens its article. */
    @Test
    public void readRowIsDimmedAndOpensArticle() {
        MainActivity main = main("6");
        NewsAdapter news = adapter(firstPage(main));
        // Rows 1 and 2 are news rows; ads are at 3 and 8.
        HomeBean.NewsData data = (HomeBean.NewsData) news.getItem(1);
        // A null convertView makes the adapter build a fresh row bound to position 1; the
        // throwaway ListView only serves as its parent.
        View row = news.getView(1, null, new ListView(main));
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(data.getUrl(), open.getStringExtra("url"));
        assertEquals(data.getId(), open.getStringExtra("id"));
        assertTrue(DataCache.getInstance().isNewsRead(data.getId()));
        // A second fresh row for position 1 now takes the dark title colour from the read mark,
        // while unread row 2 must not.
        int dark = main.getResources().getColor(R.color.news_title_dark);
        assertEquals(dark, ((TextView) news.getView(1, null, new ListView(main))
                .findViewById(R.id.tv_news_title)).getCurrentTextColor());
        assertFalse(dark == ((TextView) news.getView(2, null, new ListView(main))
                .findViewById(R.id.tv_news_title)).getCurrentTextColor());
    }

    /** Ads go to their own index; index 0 or beyond the list is not placed. */
    @Test
    public void adsAtTheirIndex() {
        // Gson accepts this unquoted JSON. It holds four news rows and three ads, at indexes 0, 2
        // and 9.
        HomeBean bean = GsonUtil.parseObjectFromJson("{newsData:[{id:a},{id:b},{id:c},{id:d}],"
                + "adNewsData:[{ad_index:0,ad_title:zero},{ad_index:2,ad_title:two},{ad_index:9,ad_title:far}]}",
                HomeBean.class);
        NewsAdapter a = new NewsAdapter(RuntimeEnvironment.getApplication(), bean.getNewsData(),
                bean.getAdNewsData(), true);
        // Worked count: 4 news plus the ad at 2 gives 5. The ad at 0 is not placed, and 9 is
        // beyond a list of 5, so that ad is not placed either.
        assertEquals(5, a.getCount());
        // The ad at index 2 takes list position 2, pushing c and d to 3 and 4.
        assertEquals("two", ((HomeBean.AdData) a.getItem(2)).getAd_title());
    }

    /** Offline, the saved pages come from the database, a page at a time as online. */
    @Test
    public void offlinePagesFromTheDatabase() {
        MainActivity main = main("6");
        NewsPageFragment page = firstPage(main);
        PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.lv_news);
        // An online pull up comes first, so both pages get saved to the database.
        pull.performPullUp();
        settle(() -> adapter(page).getCount() == 38);
        // queryCount on category "0" reaches 36 only after both pages (20 + 16 news) are stored.
        settle(() -> HomeBean.NewsData.queryCount(main, "0") == 36);

        // as after a restart offline: the center holds the saved first page
        HomeBean first = GsonUtil.parseObjectFromJson(
                UserDefaltData.getInstance().getStringByKey("news_cache_0"), HomeBean.class);
        // Feeds the first page saved in preferences under news_cache_0 back into the news center,
        // as it would be after a restart.
        NetPlatform.getInstance().getNewsCenter().setHome("0", first, false);
        // Offline from here; the finally block turns the network back on so later tests are not
        // left without it.
        network(false);
        try {
            MainActivity again = main("6");
            NewsPageFragment offline = firstPage(again);
            // Offline, the first page still shows its 22 rows from the held home data.
            assertEquals(22, adapter(offline).getCount());
            PullToRefreshListView more = (PullToRefreshListView) offline.getView().findViewById(R.id.lv_news);
            // Offline, the next page is read from the database and gives the same 38 rows and 36
            // distinct news as online.
            more.performPullUp();
            settle(() -> adapter(offline).getCount() == 38);
            assertEquals(36, ids(adapter(offline)).size());
            settle(() -> more.getChildAt(2).getVisibility() == View.GONE);
        } finally {
            network(true);
        }
    }

    /** An article: its page, back and close (the page's callbacks: Dota comments and share tests). */
    @Test
    public void readArticle() {
        // A fresh id, so the article's comment count starts at zero.
        String id = String.valueOf(nextId++);
        String url = "http://m.u9.example/news/" + id + ".html";
        // classId "1"; dotaArticleUsesPlatformComments passes "2" instead.
        ActivityController<NewsActivity> c = article(id, url, "1", null);
        NewsActivity news = c.get();
        // web() unwraps the view found by id to the platform WebView that shadowOf can inspect.
        android.webkit.WebView web = (android.webkit.WebView) web(news.getWindow().getDecorView(), R.id.x5_web_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // No page really loads here, so onPageFinished is called by hand. On the article's own
        // URL, the comment area shows and the close button stays hidden.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, news.findViewById(R.id.rl_comment_area).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.iv_close).getVisibility());
        settle(() -> text(news, R.id.tv_comment_count).equals("0条评论"));

        // canGoBack set to true together with a second URL acts as a move inside the article,
        // which shows the close button.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "?p=2");
        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_close).getVisibility());
        // With history present, back calls goBack once and keeps the screen open.
        news.findViewById(R.id.iv_back).performClick();
        assertEquals("back goes back in the page", 1, shadowOf(web).getGoBackInvocations());
        // canGoBack is still true at this point; the page finishing on the article's own URL again
        // is what lets the next back close the screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        news.findViewById(R.id.iv_back).performClick();
        assertTrue("back at the first page closes", news.isFinishing());
        // On a fresh screen, close finishes it directly.
        NewsActivity other = article(id, url, "1", null).get();
        other.findViewById(R.id.iv_close).performClick();
        assertTrue(other.isFinishing());
    }

    /** An article's count, posting (signed in) and the comment task credit; signed out → sign-in. */
    @Test
    public void postAndCountArticleComments() {
        String id = String.valueOf(nextId++);
        // Signed out, the comment opener must start the sign-in screen instead of opening the box.
        signOut();
        NewsActivity news = article(id, "http://m.u9.example/news/" + id + ".html", "1", null).get();
        news.findViewById(R.id.linear_news_comment_insert).performClick();
        assertEquals(SignLoginActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        signIn();
        news = article(id, "http://m.u9.example/news/" + id + ".html", "1", null).get();
        NewsActivity n = news;
        settle(() -> text(n, R.id.tv_comment_count).equals("0条评论"));
        // post() clicks the opener, types into the dialog and confirms it.
        post(n, n.findViewById(R.id.linear_news_comment_insert), "好文");
        settle(() -> text(n, R.id.tv_comment_count).equals("1条评论"));
        // The first comment earns the daily task credit, shown as either a toast or the credit
        // dialog.
        settle(() -> credited("评论新闻成功"));

        // Text that is only a space is refused: the 评论失败 toast shows and the count stays at 1.
        post(n, n.findViewById(R.id.linear_news_comment_insert), " ");
        settle(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1条评论", text(n, R.id.tv_comment_count));
    }

    /** Dota: the platform's comment services count and take the comment. */
    @Test
    public void dotaArticleUsesPlatformComments() {
        String id = String.valueOf(nextId++);
        signIn();
        // classId "2" with a different host takes the path that uses the platform's comment
        // services.
        ActivityController<NewsActivity> c = article(id, "http://dota2.gamesite.example/" + id + ".html", "2", null);
        NewsActivity news = c.get();
        settle(() -> text(news, R.id.tv_comment_count).equals("0条评论"));
        // Called as the page's script would call it, with the topic as JSON. Afterwards the screen
        // adds a button with BUTTON_ID, and the test waits until that button has a click listener.
        news.commentCallback("{topicId:'" + id + "',topicUrl:'http://dota2.gamesite.example/" + id
                + ".html',topicTitle:'刀塔'}");
        settle(() -> news.findViewById(U9TextButton.BUTTON_ID) != null
                && news.findViewById(U9TextButton.BUTTON_ID).hasOnClickListeners());
        news.findViewById(U9TextButton.BUTTON_ID).performClick();
        Intent write = shadowOf(news).getNextStartedActivity();
        // The write screen is started with isDota set.
        assertTrue(write.getBooleanExtra("isDota", false));

        // The write screen is built from the same intent; the first copy posts while offline.
        U9CyanPostCommentActivity failing = Robolectric.buildActivity(U9CyanPostCommentActivity.class, write)
                .setup().get();
        network(false);
        try {
            ((EditText) failing.findViewById(CyanPostCommentActivity.EDIT_VIEW)).setText("断网");
            clickPost(failing);
            // After a failed post, the post button becomes clickable again and the screen stays
            // open.
            settle(() -> postButton(failing).isClickable());
            assertFalse(failing.isFinishing());
        } finally {
            network(true);
        }

        // A second write screen posts online; finishing shows that the post went through.
        U9CyanPostCommentActivity write1 = Robolectric.buildActivity(U9CyanPostCommentActivity.class, write)
                .setup().get();
        ((EditText) write1.findViewById(CyanPostCommentActivity.EDIT_VIEW)).setText("中文评论");
        clickPost(write1);
        settle(write1::isFinishing);
        // The article screen refreshes its count on resume, so the test pauses and resumes it.
        c.pause().resume();
        settle(() -> text(news, R.id.tv_comment_count).equals("1条评论"));
    }

    /** The comment list pages by 10, reloads once after a post, takes replies; signed out → sign-in. */
    @Test
    public void commentListPagesAndReplies() {
        String id = "lol_" + nextId++;
        signOut();
        CommentsViewActivity list = comments(id);
        // The sofa image shows while the list is empty.
        settle(() -> list.findViewById(R.id.iv_comments_sofa).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_comments_insert).performClick();
        Intent signin = shadowOf(list).getNextStartedActivity();
        assertEquals(SignLoginActivity.class.getName(), signin.getComponent().getClassName());
        // This screen sends login_ok_skip_key 3 to the sign-in screen.
        assertEquals(3, signin.getIntExtra("login_ok_skip_key", 0));

        signIn();
        CommentsViewActivity c = comments(id);
        settle(() -> c.findViewById(R.id.iv_comments_sofa).getVisibility() == View.VISIBLE);
        // Twelve posts, each followed by a reload that shows at most 10 rows, newest first. At i =
        // 12, n = 10 and the first row reads 评论12.
        for (int i = 1; i <= 12; i++) {
            post(c, c.findViewById(R.id.tv_comments_insert), "评论" + i);
            int n = Math.min(i, 10);
            // The prefix check waits until the first row holds a posted comment. A short or null
            // content throws, which settle treats as not ready yet.
            settle(() -> rows(c).getCount() == n && "评论".equals(first(c).content.substring(0, 2)));
            assertEquals("评论" + i, first(c).content);
        }
        assertEquals(View.GONE, c.findViewById(R.id.iv_comments_sofa).getVisibility());

        ListView lv = (ListView) c.findViewById(R.id.lv_comments_contents);
        // An upward drag at the list's end loads the next page: 12 rows, with the oldest, 评论1,
        // last at position 11.
        drag(c, lv, false);
        settle(() -> rows(c).getCount() == 12);
        assertEquals("评论1", ((Comment) rows(c).getItem(11)).content);
        // A second drag at the end loads nothing. Only idle is used, because the count should stay
        // at 12.
        drag(c, lv, false);
        idle();
        assertEquals(12, rows(c).getCount());
        // A downward drag from the top reloads the first page, bringing the list back to 10 rows.
        drag(c, lv, true);
        settle(() -> rows(c).getCount() == 10);

        lv.performItemClick(null, 0, 0);   // the pull header row: nothing to reply to
        // Position 0 is the pull header, so position 1 is the newest comment; clicking it opens
        // the reply box.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        reply(c, "回复");
        // The reply shows under the first comment's own comments list.
        settle(() -> first(c).comments != null && !first(c).comments.isEmpty());
        assertEquals("回复", first(c).comments.get(0).content);
    }

    /** Sharing an article asks for the news share credit (the page's own share, the match share one). */
    @Test
    public void shareArticle() {
        signIn();
        String id = String.valueOf(nextId++);
        NewsActivity news = article(id, "http://m.u9.example/news/" + id + ".html", "1", null).get();
        // The screen's own share icon asks for the news share credit.
        news.findViewById(R.id.iv_share).performClick();
        settle(() -> credited("分享新闻"));
        // The page's share callback, given share data as JSON, asks for the match share credit
        // instead.
        news.callback("{shareTitle:s,descContent:d,imgUrl:'',lineLink:'http://m.u9.example/news/" + id + ".html'}");
        settle(() -> credited("分享赛事"));
    }

    /** An ad row opens what its type names: the mall, or a web page (with the session when signed in). */
    @Test
    public void adRowOpensItsTarget() {
        signIn();
        MainActivity main = main("6");
        NewsAdapter news = adapter(firstPage(main));
        // The ad at row 3 opens the mall.
        news.getView(3, null, new ListView(main)).findViewById(R.id.linear_news_item_ad).performClick();
        assertEquals(MallActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The ad at row 8 opens a web page whose URL carries the signed-in session id.
        news.getView(8, null, new ListView(main)).findViewById(R.id.linear_news_item_ad).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://m.u9.example/activity/guess.html?sessionId="));
    }

    // ---- helpers ----

    private static MainActivity main(String gid) {
        // The game id is written before the screen is built, so the screen reads the pick at
        // start.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, gid);
        MainActivity main = MatchesTest.screen(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        return main;
    }

    private static ViewPager pager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.news_view_pager);
    }

    /** A pager of the tab shown (a game picked anew puts its tab over the former one). */
    private static ViewPager shown(MainActivity main, int id) {
        // full_layout holds the fragment of the tab currently shown.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.full_layout);
        return (ViewPager) tab.getView().findViewById(id);
    }

    private static List<String> titles(ViewPager pager) {
        List<String> out = new ArrayList<String>();
        // A null pager or adapter gives an empty list, so settle conditions on its size keep
        // waiting instead of throwing.
        for (int i = 0; pager != null && pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            out.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return out;
    }

    private static String names(TypeBean types) {
        StringBuilder s = new StringBuilder();
        for (TypeBean.TypeData t : types.getTypes()) {
            // Joins names with commas, with none before the first.
            s.append(s.length() == 0 ? "" : ",").append(t.getName());
        }
        return s.toString();
    }

    /** The shown page of the news type (the tab's name for a game's page tabs). */
    private static NewsPageFragment page(MainActivity main, String type) {
        // Returns null while the shown tab is not a NewsFragment, so callers wait on a non-null
        // result.
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.full_layout);
        if (!(news instanceof NewsFragment)) {
            return null;
        }
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // Only a page with a view that is not detached counts, so a fragment still listed by
            // the manager but not shown is skipped.
            if (f instanceof NewsPageFragment && f.getView() != null && !f.isDetached()
                    && type.equals(f.getArguments().getString("news_type_key"))) {
                return (NewsPageFragment) f;
            }
        }
        return null;
    }

    private static NewsPageFragment firstPage(MainActivity main) {
        // The first tab's type key is "0"; the wait lasts until that page exists and has at least
        // one row.
        settle(() -> page(main, "0") != null && adapter(page(main, "0")).getCount() > 0);
        return page(main, "0");
    }

    private static NewsAdapter adapter(NewsPageFragment page) {
        ListAdapter a = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_news)).getRefreshableView()
                .getAdapter();
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter; this
        // unwraps it to the NewsAdapter.
        return (NewsAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static Set<String> ids(NewsAdapter a) {
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < a.getCount(); i++) {
            // Only news rows count, and repeated ids collapse in the set.
            if (a.getItem(i) instanceof HomeBean.NewsData) {
                ids.add(((HomeBean.NewsData) a.getItem(i)).getId());
            }
        }
        return ids;
    }

    private static View web(View root, int id) {
        return ((com.tencent.smtt.sdk.WebView) root.findViewById(id)).getView();
    }

    private static ActivityController<NewsActivity> article(String id, String url, String classId, String source) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
        i.putExtra("url", url);
        i.putExtra("id", id);
        i.putExtra("title", "标题" + id);
        i.putExtra("content", "内容");
        i.putExtra("classId", classId);
        i.putExtra("source", source);
        // setup runs create, start and resume; idle then runs the work those steps posted.
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class, i).setup();
        idle();
        return c;
    }

    private static CommentsViewActivity comments(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentsViewActivity.class).putExtra("id", id);
        // Not idled here; callers wait with settle.
        return Robolectric.buildActivity(CommentsViewActivity.class, i).setup().get();
    }

    private static CommentListAdapter rows(Activity c) {
        ListAdapter a = ((ListView) c.findViewById(R.id.lv_comments_contents)).getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // Before the list has an adapter, a new CommentListAdapter with a null list is returned,
        // so callers get an adapter rather than null.
        return a == null ? new CommentListAdapter(c, null, 0) : (CommentListAdapter) a;
    }

    private static Comment first(Activity c) {
        // Fails while the list is empty; inside settle, the exception means not ready yet.
        return (Comment) rows(c).getItem(0);
    }

    /** Opens the comment box with the view and posts the text. */
    private static void post(Activity a, View opener, String text) {
        opener.performClick();
        reply(a, text);
    }

    private static void reply(Activity a, String text) {
        // The latest alert dialog is the comment box, and its custom view is the EditText.
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        ((EditText) shadowOf(box).getView()).setText(text);
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static TextView postButton(U9CyanPostCommentActivity a) {
        // Found by layout: the edit view's parent's first child is the bar, and the bar's last
        // child is the post button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(CyanPostCommentActivity.EDIT_VIEW).getParent()).getChildAt(0);
        return (TextView) bar.getChildAt(bar.getChildCount() - 1);
    }

    private static void clickPost(U9CyanPostCommentActivity a) {
        postButton(a).performClick();
        idle();
    }

    /** A finger drag on the list: down from its top, or up at its end. */
    private static void drag(Activity a, ListView lv, boolean down) {
        // Selects a row so the top or end is in view, then measures and lays out the list so the
        // touch events land on real rows.
        lv.setSelection(down ? 0 : lv.getCount() - 2);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        long t = SystemClock.uptimeMillis();
        // A downward drag goes from y 100 to 2500 and an upward one from 2500 to 100, each at x
        // 50, with events 20 ms apart.
        float[] ys = down ? new float[]{100, 150, 2500, 2500} : new float[]{2500, 2450, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            lv.onTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** The credit of a daily task was shown (a toast, or the credit dialog). */
    private static boolean credited(String what) {
        String toast = ShadowToast.getTextOfLatestToast();
        // Checks the latest toast first, then the text of the latest showing dialog.
        if (toast != null && toast.contains(what)) {
            return true;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(what);
    }

    /**
     * Concatenates the text of every TextView under the view, each child's part followed by '|',
     * for a contains check.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return String.valueOf(((TextView) v).getText());
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return s.toString();
    }

    private static void signIn() {
        UserCenter users = RyPlatform.getInstance().getUserCenter();
        // Signs in only when needed and waits for the login reply.
        if (!users.isLogined()) {
            users.login("13800000001", "abc123");
            settle(users::isLogined);
        }
    }

    private static void signOut() {
        UserCenter users = RyPlatform.getInstance().getUserCenter();
        if (users.isLogined()) {
            // logout takes an activity, so one is built, without setup, just for the call.
            users.logout(Robolectric.buildActivity(MainActivity.class).get());
            settle(() -> !users.isLogined());
        }
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is a null active network; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the looper clock by the given time, so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main thread while replies arrive from the server, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        // Twenty seconds of wall-clock time before the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                // A RuntimeException thrown by the condition counts as not ready yet.
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The sleep gives server threads time to reply; then the looper advances 50 ms so
                // callbacks and delayed posts run.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(50);
        }
    }
}
