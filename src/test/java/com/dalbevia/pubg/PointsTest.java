/*
 * Drives the points, daily-task, mall, rent, favourite-player and fan-certificate screens under
 * Robolectric against LocalServer; most tests first register a new account through the SMS sign-up
 * flow. Server replies arrive asynchronously, so settle and pump keep running the main looper
 * until a condition holds or 20 s pass. Score checks go through refreshedScore, which forces a
 * user-info reload. Tests run in name order and share the server's state and the static phone
 * field. Every screen started through build is handed to MatchesTest so that the @After method can
 * close it.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.activity.AddressActivity;
import com.dalbevia.pubg.activity.EverydayTaskActivity;
import com.dalbevia.pubg.activity.ExchangeRecord;
import com.dalbevia.pubg.activity.FansConfirmActivity;
import com.dalbevia.pubg.activity.FansDefineActivity;
import com.dalbevia.pubg.activity.GoodsDetails;
import com.dalbevia.pubg.activity.InviteActivity;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.MallActivity;
import com.dalbevia.pubg.activity.MyExchange;
import com.dalbevia.pubg.activity.NewestExchangeActivity;
import com.dalbevia.pubg.activity.PersonCenterActivity;
import com.dalbevia.pubg.activity.PersonFaithActivity;
import com.dalbevia.pubg.activity.RentOWActivity;
import com.dalbevia.pubg.activity.ScoreActivity;
import com.dalbevia.pubg.activity.ScoreStoreActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.activity.SkinActivity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.server.LocalServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.UserCenter;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.event.RentOWEvent;
import com.zennodor.platform.user.platform.UserPlatform;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points, mall, rent, favourite player and fans against the local server, each from a
 * freshly registered account (100 points). The rent rules run after the rent job: they rent the
 * remaining accounts.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PointsTest {

    /**
     * Added to the time-derived number so that two sign-ups in the same microsecond still get
     * different phones.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /** Lets the replies that arrived land, then closes the screens (no subscriber is left for later tests). */
    @After
    public void closeScreens() {
        MatchesTest.closeScreens();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void dailyTaskList() throws Exception {
        // An empty invite code registers the account without an inviter.
        signUp("");
        EverydayTaskActivity a = open(EverydayTaskActivity.class, null);
        // The share line starts with the not-done text only once the task-list reply has been
        // applied.
        settle(() -> text(a, R.id.everydaytask_share_tv).startsWith("未完成"));
        assertEquals("+5积分", text(a, R.id.everydaytask_firstopen_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.everydaytask_firstopen).getVisibility());
        assertEquals("未完成(0/1)", text(a, R.id.everydaytask_share_tv));
        assertEquals("(已邀请0人)", text(a, R.id.everydaytask_invite2));
        assertEquals("去邀请", text(a, R.id.everydaytask_invite_bt));

        // a task at its max reads done
        U9Application.getInstance().dailyTask("1", a);
        // Task "1" shows a dialog when it is credited; waiting for that dialog means the server
        // has handled the task before the list is read again.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A second screen is opened because a loaded its task list before the credit.
        EverydayTaskActivity b = open(EverydayTaskActivity.class, null);
        settle(() -> "已完成".equals(text(b, R.id.everydaytask_share_tv)));
        assertEquals("已完成", text(b, R.id.everydaytask_share_tv));
        // Only the task that was run changes; the comment task still reads 0 of 1.
        assertEquals("未完成(0/1)", text(b, R.id.everydaytask_comments_times));
    }

    @Test
    public void taskCreditOncePerDay() throws Exception {
        UserCenter uc = signUp("");
        // A news-type web screen, whose share button runs the share-news task.
        Intent news = new Intent().putExtra("url", "http://m.u9.example/news/1.html").putExtra("type", Contants.WEB_TYPE_NEWS);
        WebActivity web = open(WebActivity.class, news);
        web.findViewById(R.id.title_share).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // texts gathers every TextView in the dialog; the +5 credit takes the fresh account from
        // 100 to 105.
        assertTrue(dialog, dialog.contains("分享新闻") && dialog.contains("积分 +5"));
        assertEquals(105, refreshedScore(uc));

        // the same task again today: 6001, a plain toast and no credit
        web.findViewById(R.id.title_share).performClick();
        settle(() -> "分享新闻成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享新闻成功", ShadowToast.getTextOfLatestToast());
        // No credit on the repeat, so the score stays 105.
        assertEquals(105, refreshedScore(uc));

        // Task "4" is a different task and credits 2: 105 + 2 = 107, reported in a toast.
        U9Application.getInstance().dailyTask("4", web);
        settle(() -> "评论新闻成功 +2积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论新闻成功 +2积分", ShadowToast.getTextOfLatestToast());
        assertEquals(107, refreshedScore(uc));

        // a dialog task asked with the sign-in show type tells of the sign-in instead
        U9Application.getInstance().dailyTask("6", web, "signLogin");
        settle(() -> "登录成功啦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录成功啦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsRulesAndHistory() throws Exception {
        UserCenter uc = signUp("");
        // The comment task takes the fresh account from 100 to 102.
        U9Application.getInstance().dailyTask("4", open(EverydayTaskActivity.class, null));
        settle(() -> refreshedScore(uc) == 102);
        // Renting one hour costs 50: 102 - 50 = 52, which is both the expected balance and the
        // first history row.
        uc.getRentCode("1");
        settle(() -> refreshedScore(uc) == 52);

        ScoreActivity a = open(ScoreActivity.class, new Intent().putExtra("isStore", true));
        ExpandableListView rules = (ExpandableListView) a.findViewById(R.id.score_rule_elv);
        // The rules list has five groups.
        assertEquals(5, rules.getExpandableListAdapter().getGroupCount());
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.score_history_lv);
        settle(() -> lv.getRefreshableView().getAdapter() != null);
        assertEquals("52", text(a, R.id.score_history_score));
        // Rows come newest first, each as reason and credit: the rent, then the comment, then the
        // registration bonus.
        assertEquals("租号1小时 - 50 积分|评论新闻 + 2 积分|注册赠送 + 100 积分", rows(lv.getRefreshableView()));

        // the next page starts after the last row: nothing older
        lv.performPullUp();
        settle(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // The pull-up adds no rows, so the count is still three.
        assertEquals(3, rows(lv.getRefreshableView()).split("\\|").length);
    }

    /**
     * Swaps in PostingWebView so that the mall's postUrl calls are recorded rather than run.
     */
    @Test
    @Config(shadows = PointsTest.PostingWebView.class)
    public void webShop() throws Exception {
        // The mall has to start signed out, so any account left by an earlier test is logged out
        // first.
        UserCenter uc = uc();
        if (uc.isLogined()) {
            uc.logout(null);
            settle(() -> !uc.isLogined());
        }
        MallActivity mall = build(MallActivity.class, null).get();
        // The mall view is an SDK WebView wrapper; getView returns the Android WebView whose
        // shadow records loaded URLs.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) mall.findViewById(R.id.wv_mall_main)).getView();
        assertEquals("http://shop.store.example/Index/index.html", shadowOf(web).getLastLoadedUrl());
        // the page's login call (on the page's thread) while signed out opens the login screen
        onPageThread(mall::shop_login);
        settle(() -> shadowOf(mall).peekNextStartedActivity() != null);
        Intent login = shadowOf(mall).getNextStartedActivity();
        assertEquals(SignLoginActivity.class.getName(), login.getComponent().getClassName());

        // The account is created only after the login screen was requested, and the login result
        // is then delivered to the mall by hand.
        signUp("");
        // Cleared so that index 0 is the post caused by the login result.
        PostingWebView.POSTS.clear();
        // Delivering RESULT_OK to the mall makes it post the shop index page with a param form
        // body.
        shadowOf(mall).receiveResult(login, Activity.RESULT_OK, null);
        String post = PostingWebView.POSTS.get(0);
        assertTrue(post, post.startsWith("http://shop.store.example/Index/index.html param="));
        // The shadow loads nothing, so the same body is posted straight to the server; the page
        // shows the nickname and the 100 starting points.
        String page = httpPost("http://shop.store.example/Index/index.html", post.substring(post.indexOf(' ') + 1));
        assertTrue(page, page.contains(uc.getAccount().getNickName() + " 积分：100"));

        // The address button posts the address page and shows the close button; back then posts
        // the index page again instead of finishing the screen.
        mall.findViewById(R.id.iv_mall_address).performClick();
        assertTrue(last(PostingWebView.POSTS).startsWith("http://shop.store.example/Info/address.html param="));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.iv_mall_close).getVisibility());
        mall.onBackPressed();
        assertTrue(last(PostingWebView.POSTS).startsWith("http://shop.store.example/Index/index.html param="));
        assertFalse(mall.isFinishing());
        // Called while signed in from a non-main thread, the login call adds a fourth post: login
        // result, address, back, login. None carries the OFF-MAIN mark.
        onPageThread(mall::shop_login);
        settle(() -> PostingWebView.POSTS.size() == 4);
        assertEquals(4, PostingWebView.POSTS.size());
        assertFalse("posts run on the main thread", String.join("\n", PostingWebView.POSTS).contains("OFF-MAIN"));
    }

    @Test
    public void storeScreens() throws Exception {
        signUp("");
        ScoreStoreActivity store = open(ScoreStoreActivity.class, null);
        // Maps each store view id to the screen its click must start.
        Map<Integer, Class<?>> leads = new HashMap<Integer, Class<?>>();
        leads.put(R.id.store_goods, GoodsDetails.class);
        leads.put(R.id.store_ad, GoodsDetails.class);
        leads.put(R.id.store_myexchange, MyExchange.class);
        leads.put(R.id.store_newest, NewestExchangeActivity.class);
        leads.put(R.id.store_skin, SkinActivity.class);
        leads.put(R.id.store_myscore, ScoreActivity.class);
        for (Map.Entry<Integer, Class<?>> e : leads.entrySet()) {
            store.findViewById(e.getKey()).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own click.
            Intent next = shadowOf(store).getNextStartedActivity();
            assertEquals(e.getValue().getName(), next.getComponent().getClassName());
            // Building the target from that intent checks that it opens with the extras the store
            // put.
            build(e.getValue().asSubclass(Activity.class), next);
        }
        // The join button in the first goods row leads to the address screen.
        row(store, R.id.store_lv).findViewById(R.id.adapter_store_join1).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // a goods row leads to its exchange record
        GoodsDetails goods = build(GoodsDetails.class, null).get();
        row(goods, R.id.goods_details_lv).performClick();
        Intent record = shadowOf(goods).getNextStartedActivity();
        assertEquals(ExchangeRecord.class.getName(), record.getComponent().getClassName());
        build(ExchangeRecord.class, record);
    }

    @Test
    public void invite() throws Exception {
        UserCenter uc = signUp("");
        // Saved now because the next signUp overwrites the static phone.
        String inviter = phone;
        String code = uc.getAccount().getCode();
        InviteActivity a = open(InviteActivity.class, null);
        assertEquals(code, text(a, R.id.tv_InvitePager_Code));
        // Cleared so that the first ShareAction log entry is the one from this click.
        ShadowLog.clear();
        a.findViewById(R.id.iv_InvitePager_Share).performClick();
        settle(() -> !ShadowLog.getLogsForTag("ShareAction").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains(code));
        assertEquals("an invite share earns nothing", 100, refreshedScore(uc));

        // a friend who registers with the code earns the inviter 50 and counts on the task list
        assertEquals(150, signUp(code).getAccount().getScore());
        signIn(inviter);
        assertEquals(150, uc.getAccount().getScore());
        EverydayTaskActivity tasks = open(EverydayTaskActivity.class, null);
        settle(() -> "(已邀请1人)".equals(text(tasks, R.id.everydaytask_invite2)));
        assertEquals("(已邀请1人)", text(tasks, R.id.everydaytask_invite2));
    }

    @Test
    public void rent() throws Exception {
        UserCenter uc = signUp("");
        RentOWActivity a = build(RentOWActivity.class, null).get();
        // The remaining count ends with that suffix only after the stock reply has landed; the
        // number before it is kept for the check after renting.
        settle(() -> text(a, R.id.tv_fragRentChoose_leftNum).endsWith("个"));
        int left = Integer.parseInt(text(a, R.id.tv_fragRentChoose_leftNum).replace("个", ""));
        assertEquals("100", text(a, R.id.tv_rentOwChoose_myScore));
        // One hour costs 50 points.
        assertEquals("50积分", text(a, R.id.tv_fragRentChoose_needScore));
        // The loading dialog is closed once the data is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView hours = (TextView) a.findViewById(R.id.et_fragRentChoose_long);
        // Three hours would cost 150, more than the 100 held, so the field shows a toast and
        // resets to 1.
        hours.setText("3");
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", hours.getText().toString());
        // A value this far out of range gets a different toast.
        hours.setText("123");
        assertEquals("乖，别调皮~", ShadowToast.getTextOfLatestToast());
        // Plus gives 2 hours at 100 points; a third hour would need 150, so plus is disabled.
        a.findViewById(R.id.iv_fragRentChoose_plus).performClick();
        assertEquals("2", hours.getText().toString());
        assertEquals("100积分", text(a, R.id.tv_fragRentChoose_needScore));
        assertFalse("no points for a third hour", a.findViewById(R.id.iv_fragRentChoose_plus).isEnabled());

        // Getting the code shows an account line and a start time in yyyy-MM-dd HH:mm form, and
        // takes all 100 points.
        a.findViewById(R.id.btn_fragRentChoose_getCode).performClick();
        settle(() -> text(a, R.id.tv_fragRentConfirm_code).startsWith("账号："));
        assertTrue(text(a, R.id.tv_fragRentConfirm_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(0, refreshedScore(uc));
        // Back returns to the choose page, where one fewer account is free and the balance reads
        // 0.
        a.onBackPressed();
        settle(() -> text(a, R.id.tv_fragRentChoose_leftNum).equals((left - 1) + "个"));
        assertEquals((left - 1) + "个", text(a, R.id.tv_fragRentChoose_leftNum));
        assertEquals("0", text(a, R.id.tv_rentOwChoose_myScore));

        // The right title text opens the history list, whose first row is this 2-hour rent.
        a.findViewById(R.id.tv_rentOW_rightText).performClick();
        settle(() -> a.findViewById(R.id.lv_fragRent_history) != null);
        ListView history = (ListView) a.findViewById(R.id.lv_fragRent_history);
        settle(() -> history.getAdapter() != null);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("2小时", ((TextView) row.findViewById(R.id.tv_rentowItemList_long)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_rentowItemList_code)).getText().toString().startsWith("账号："));
    }

    @Test
    public void rentRules() throws Exception {
        UserCenter uc = signUp("");
        RentEvents events = new RentEvents();
        EventBus.getDefault().register(events);
        try {
            // "0" and "73" fall outside 1 to 72 hours; "3" costs 150, more than the 100 held.
            // Clearing last first makes settle wait for the new reply.
            for (String h : new String[]{"0", "73", "3"}) {
                events.last = null;
                uc.getRentCode(h);
                settle(() -> events.last != null);
                assertEquals(h, "3".equals(h) ? "积分不足" : "租用时长须为1-72小时", events.last.getErrorMessage());
            }
            assertEquals("nothing taken", 100, refreshedScore(uc));
            // rent out every free account, two hours at a time
            for (int i = 0; i < 6 && !"暂无可租账号".equals(events.last.getErrorMessage()); i++) {
                if (refreshedScore(uc) < 100) {
                    signUp("");
                }
                events.last = null;
                uc.getRentCode("2");
                settle(() -> events.last != null);
            }
            assertEquals("暂无可租账号", events.last.getErrorMessage());
        } finally {
            // Unregistered in finally so the subscriber cannot receive events from later tests.
            EventBus.getDefault().unregister(events);
        }
        RentOWActivity a = build(RentOWActivity.class, null).get();
        // With no account free, the screen shows an alert and disables the hours field.
        settle(() -> "0个".equals(text(a, R.id.tv_fragRentChoose_leftNum)));
        assertEquals("目前账号已经租借完毕，请过段时间再来租借",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.findViewById(R.id.et_fragRentChoose_long).isEnabled());

        // a session that has ended on the server: the loading closes with the message
        Map<String, String> who = new HashMap<String, String>();
        // The logout goes straight to the server, packed by the platform caller with this
        // session's user id and token, so the client still believes it is signed in.
        who.put("userid", uc.getSession().getUserId());
        who.put("sessionid", uc.getSession().getAccessToken());
        httpPost(Configuration.SERVER_URL + Constants.Services.USER_LOGOUT.getValue() + Configuration.SERVER_API_SUFFIX,
                Configuration.FORM_KEY + "=" + RyPlatform.getInstance().getCaller().getPacket(who).getData());
        // Opening the screen with the ended session brings the session-expired toast and closes
        // the loading dialog.
        build(RentOWActivity.class, null);
        settle(() -> "本次登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本次登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouritePlayer() throws Exception {
        // the screen writes the game type, the first-visit flag and the head: put them back after
        Field f = UserDefaltData.class.getDeclaredField("sp_type");
        f.setAccessible(true);
        SharedPreferences prefs = (SharedPreferences) f.get(UserDefaltData.getInstance());
        Map<String, ?> saved = new HashMap<String, Object>(prefs.getAll());
        try {
            UserCenter uc = signUp("");
            // a game without players: the loading closes all the same
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "3");
            open(PersonFaithActivity.class, null);
            settle(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Game type "6" has players, so the list fills.
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "6");
            PersonFaithActivity a = open(PersonFaithActivity.class, null);
            ListView list = (ListView) a.findViewById(R.id.personFaith_stickylistView);
            settle(() -> list.getAdapter() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(list.getAdapter().getCount() > 0);
            FaithBean pick = (FaithBean) list.getAdapter().getItem(0);
            // Clicking the first row shows the confirm panel for that player.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.relative_faith_confirm).getVisibility());
            a.findViewById(R.id.btn_faith_choose_confirm).performClick();
            // The confirm line is team and player name, a separator, then the nickname.
            String prefix = pick.getTeam() + pick.getName() + "、";
            settle(() -> (prefix + uc.getAccount().getNickName()).equals(text(a, R.id.tv_FaithConfirm_nickName)));
            assertEquals(prefix + uc.getAccount().getNickName(), text(a, R.id.tv_FaithConfirm_nickName));
            assertEquals("确认", text(a, R.id.tv_faith_activity_jump));

            String avatar = uc.getAccount().getAvatar();
            // OK starts the main screen and replaces the avatar with a png URL.
            a.findViewById(R.id.btn_confirm_ok).performClick();
            settle(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            settle(() -> uc.getAccount().getAvatar() != null && !uc.getAccount().getAvatar().equals(avatar));
            assertTrue(uc.getAccount().getAvatar(), uc.getAccount().getAvatar().matches("http://.*/avatar/.*\\.png"));

            // saved on the server through UserCenter (the platform call comes with the accounts work)
            settle(() -> uc.getAccount().getFaithBean() != null);
            assertNotNull("favourite player saved", uc.getAccount().getFaithBean());
            PersonCenterActivity person = open(PersonCenterActivity.class, null);
            assertEquals(prefix + uc.getAccount().getNickName(), text(person, R.id.person_loginno_hint));
        } finally {
            // Each of the three keys gets its saved string back, or is removed if it was absent;
            // commit writes synchronously, before the next test.
            SharedPreferences.Editor e = prefs.edit();
            for (String k : new String[]{Contants.SP_TYPE_KEY, Contants.IS_FAITH_SET, "faithAvatar"}) {
                if (saved.containsKey(k)) {
                    e.putString(k, (String) saved.get(k));
                } else {
                    e.remove(k);
                }
            }
            e.commit();
        }
    }

    @Test
    public void fanCertificate() throws Exception {
        // No sign-up here; the screen runs with whatever session is current.
        FansDefineActivity d = open(FansDefineActivity.class, null);
        // Waits until the fan count is all digits, meaning the count reply has been applied.
        settle(() -> text(d, R.id.tv_fans_nums).matches("\\d+"));
        assertTrue(text(d, R.id.tv_fans_nums).matches("\\d+"));
        // Confirming before a team is chosen gives the choose-team toast.
        d.findViewById(R.id.tv_fans_confirm).performClick();
        assertEquals("请选择战队", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.relative_fans_chooseTeam).performClick();
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ListView teams = find(wheel.getWindow().getDecorView(), ListView.class);
        // Picks list position 4 in the team wheel; the positive button applies it, and idling runs
        // the posted view update.
        teams.performItemClick(null, 4, 4);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOL 星辰", text(d, R.id.tv_fans_chooseTeam));
        TextView name = (TextView) d.findViewById(R.id.et_fans_name);
        // An empty name and a six-character name are each rejected with their own toast; a
        // two-character name passes, and the next intent carries the team and position 4.
        name.setText("");
        d.findViewById(R.id.tv_fans_confirm).performClick();
        assertEquals("有问题啦,重新输入~", ShadowToast.getTextOfLatestToast());
        name.setText("一二三四五六");
        d.findViewById(R.id.tv_fans_confirm).performClick();
        assertEquals("名字太长啦~", ShadowToast.getTextOfLatestToast());
        name.setText("小明");
        d.findViewById(R.id.tv_fans_confirm).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals("LOL 星辰", next.getStringExtra("team"));
        assertEquals(4, next.getIntExtra("position", -1));

        // The confirm screen opened with that intent shows a count of 1, as this team's first fan.
        ActivityController<FansConfirmActivity> c = build(FansConfirmActivity.class, next);
        FansConfirmActivity f = c.get();
        settle(() -> !text(f, R.id.tv_fansCon_numsTotal).isEmpty());
        assertEquals("the team's first fan", "1", text(f, R.id.tv_fansCon_numsTotal));
        assertTrue(text(f, R.id.tv_fansCon_main).contains("认证小明，成为LOL 星辰战队认证的第1名粉丝"));

        // the share prompt comes 5 s later, also after a pause
        Dialog loading = ShadowDialog.getLatestDialog();
        // Pausing and resuming, then advancing the main looper clock by 5 s, must still bring the
        // delayed prompt; it must be a different dialog from the loading one.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != loading && prompt.isShowing());
        ShadowLog.clear();
        // The prompt's negative button shares; the logged share carries the certificate title, a
        // thumb and the team's image name.
        prompt.findViewById(R.id.alerts_btn_neg).performClick();
        settle(() -> !ShadowLog.getLogsForTag("ShareAction").isEmpty());
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("LOL 星辰战队粉丝认证书") && shared.contains("thumb /") && shared.contains("LOL 星辰1.png"));
    }

    // ------------------------------------------------------------------ helpers

    /** Records WebView posts (not run under Robolectric) with the thread they came on. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static and so shared by every test; webShop clears it before the posts it counts.
         */
        static final List<String> POSTS = new ArrayList<String>();

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // The body is decoded as US-ASCII, and " OFF-MAIN" is appended when the call did not
            // come on the main looper's thread.
            POSTS.add(url + " " + new String(data, StandardCharsets.US_ASCII)
                    + (Looper.myLooper() == Looper.getMainLooper() ? "" : " OFF-MAIN"));
        }
    }

    /** Subscriber for the SMS code of a registration. */
    public static class Sms {
        /**
         * Volatile because it may be set on the thread that posts the event, while settle reads it
         * on the test thread.
         */
        public volatile String code;

        public void onEvent(RegisterEvent e) {
            // Other registration events are ignored; only the SMS request carries the code.
            if (e.getEventCode() == RegisterEvent.EventCode.REQUEST_SMS) {
                code = e.getSms();
            }
        }
    }

    /** Subscriber for rent replies. */
    public static class RentEvents {
        public volatile RentOWEvent last;

        public void onEvent(RentOWEvent e) {
            // Only replies to a rent-code request are kept.
            if (e.getEventCode() == RentOWEvent.EventCode.RENT_OW_CODE) {
                last = e;
            }
        }
    }

    /** The phone of the last account signed up. */
    private static String phone;

    private static UserCenter uc() {
        return RyPlatform.getInstance().getUserCenter();
    }

    /** Registers a fresh phone (password abc123) and waits for its user info; the account is signed in. */
    private static UserCenter signUp(String invite) throws Exception {
        UserCenter uc = uc();
        // Stays null until registration completes, so a failed signUp leaves no stale phone
        // behind.
        phone = null;
        // "1377" plus seven digits: (microseconds + SEQ) mod 10,000,000, zero-padded; for example
        // a remainder of 42 gives "13770000042".
        String number = "1377" + String.format("%07d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 10000000);
        Sms sms = new Sms();
        EventBus.getDefault().register(sms);
        // as if the minute between two SMS had passed
        Field current = UserCenter.class.getDeclaredField("currentPlatform");
        current.setAccessible(true);
        if (current.get(uc) != null) {
            Field last = UserPlatform.class.getDeclaredField("lastSendSms");
            last.setAccessible(true);
            last.setLong(current.get(uc), 0L);
        }
        uc.requestRegisterSms(number, number);
        settle(() -> sms.code != null);
        EventBus.getDefault().unregister(sms);
        // The previous user id, or "" when signed out; waitForUser waits for a different one.
        String before = uc.isLogined() ? uc.getSession().getUserId() : "";
        uc.register(number, "abc123", number, invite, sms.code);
        waitForUser(before);
        phone = number;
        return uc;
    }

    private static void signIn(String phone) throws Exception {
        String before = uc().getSession().getUserId();
        uc().logout(null);
        settle(() -> !uc().isLogined());
        uc().login(phone, "abc123");
        waitForUser(before);
    }

    private static void waitForUser(String before) throws Exception {
        UserCenter uc = uc();
        // Signed in is taken to mean a new user id and an account code ending with that id, which
        // shows the user info has arrived as well as the session.
        settle(() -> uc.isLogined() && !uc.getSession().getUserId().equals(before)
                && uc.getAccount().getCode() != null && uc.getAccount().getCode().endsWith(uc.getSession().getUserId()));
        // Repeats the condition so that a 20 s timeout fails with a message instead of passing
        // silently.
        assertTrue("signed in", uc.isLogined() && !uc.getSession().getUserId().equals(before)
                && uc.getAccount().getCode().endsWith(uc.getSession().getUserId()));
    }

    /** The score after a user info refresh. */
    private static int refreshedScore(UserCenter uc) {
        // -1 marks "not yet refreshed"; if no reply comes within 20 s, the old score is put back
        // and returned.
        int old = uc.getAccount().getScore();
        uc.getAccount().setScore(-1);
        uc.requestUserInfo();
        settle(() -> uc.getAccount().getScore() != -1);
        if (uc.getAccount().getScore() == -1) {
            uc.getAccount().setScore(old);
        }
        return uc.getAccount().getScore();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Starts a screen; it is closed after the test. */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // Registered with MatchesTest so that closeScreens ends it after the test.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        MatchesTest.screen(c);
        return c;
    }

    /** Runs the main thread while replies arrive, until the condition holds (at most 20 s). */
    private static void settle(BooleanSupplier done) {
        // The deadline is 20 s; idling once before the loop lets a condition that already holds
        // return without sleeping.
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(50);
        }
    }

    /** Runs the main thread for a while (a step of settle). */
    private static void pump(long millis) {
        // Runs in 50 ms steps, so any value from 1 to 50 gives one step.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void onPageThread(Runnable r) throws Exception {
        // The caller blocks until the thread ends, so r has finished, off the main thread, before
        // the test goes on.
        Thread t = new Thread(r, "JavaBridge");
        t.start();
        t.join();
    }

    private static String httpPost(String url, String body) throws Exception {
        // A form-encoded POST with a UTF-8 body; the whole reply is read and decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        return b.toString("UTF-8");
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view gives "", so settle conditions can call this before a screen has built
        // the view.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** "reason credit" of each history row, joined by "|". */
    private static String rows(ListView lv) {
        List<String> out = new ArrayList<String>();
        ListAdapter ad = lv.getAdapter();
        // Skips header and footer views, so only the data rows are read.
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            View row = ad.getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.score_history_reason)).getText() + " "
                    + ((TextView) row.findViewById(R.id.score_history_credit)).getText());
        }
        return String.join("|", out);
    }

    /**
     * Walks the tree depth first and collects each TextView's text, one per line.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Returns the first match in depth-first order, v itself included, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first row under the header of a pull-to-refresh list. */
    private static View row(Activity a, int id) {
        // The store lists are of this pull-to-refresh class, not the one imported above; their
        // first data row sits after the header views.
        ListView list = ((com.youzhiapp.pullrefresh.ui.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private static String last(List<String> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }
}
