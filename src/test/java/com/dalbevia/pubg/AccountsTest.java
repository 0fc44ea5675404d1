/*
 * Robolectric tests that drive the account screens and UserCenter against a LocalServer started
 * once for the class. Platform events reach a Recorder registered on the default EventBus. next()
 * polls the main looper until an event of the wanted type arrives and removes it from the record,
 * and ok() asserts that it succeeded. The user center and bus singletons are cleared before the
 * first test and after each one, setUp waits until the user center reports itself initialized, and
 * tearDown destroys every opened activity. One account held in shared serves the tests that only
 * need to be signed in.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbevia.pubg.activity.AddressActivity;
import com.dalbevia.pubg.activity.CompileDataActivity;
import com.dalbevia.pubg.activity.ForgetPasswordActivity;
import com.dalbevia.pubg.activity.MobileLoginActivity;
import com.dalbevia.pubg.activity.MobileSignActivity;
import com.dalbevia.pubg.activity.PersonCenterActivity;
import com.dalbevia.pubg.activity.SetNewPwActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.server.LocalServer;
import com.zennodor.platform.Constants.ErrorCodes;
import com.zennodor.platform.Constants.Genders;
import com.zennodor.platform.Constants.UserPlatforms;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.core.event.EventBase;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.user.UserCenter;
import com.zennodor.platform.user.event.ContactEvent;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.ModifyPwdEvent;
import com.zennodor.platform.user.event.ModifyUserInfoEvent;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.event.UserInfoChangedEvent;
import com.zennodor.platform.user.model.Contact;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.platform.UserPlatform;

import org.junit.After;
import org.junit.Before;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: the sign-in, register, password and profile screens and UserCenter, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Password of every account registered here; logins that use it are expected to succeed.
     */
    private static final String PWD = "abc123";
    /**
     * Counter mixed into phone numbers and nicknames, so values made in the same second still
     * differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** An account for the profile jobs, registered once. */
    private static String shared;

    private final Recorder events = new Recorder();
    /**
     * Controllers from open(), kept so that tearDown can take each activity through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Every platform event, in the order posted. */
    public static class Recorder {
        /**
         * Copy-on-write because replies may post from other threads while next() iterates and
         * removes on the test thread. Iteration works on a snapshot, so it never throws
         * ConcurrentModificationException.
         */
        final List<Object> all = new CopyOnWriteArrayList<>();

        /**
         * With EventBus 2 the onEvent name marks the handler, and the Object parameter matches
         * every event type posted on the bus.
         */
        public void onEvent(Object e) {
            all.add(e);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        // The server, and with it the shared account registered on it, lasts for the whole class.
        LocalServer.start();
        // Runs once here so that even the first test starts with both static instances cleared.
        freshProcess();
    }

    @Before
    public void setUp() throws Exception {
        // Registered on the bus created for this test, since freshProcess dropped the previous
        // default.
        EventBus.getDefault().register(events);
        // isInitialized is private, so it is read by reflection, and the test does not start until
        // it turns true.
        Field f = UserCenter.class.getDeclaredField("isInitialized");
        f.setAccessible(true);
        settle(() -> {
            try {
                return f.getBoolean(uc());
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw checked exceptions, so the access error is rethrown
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        for (ActivityController<?> c : opened) {
            // Each activity opened by the test is taken down in lifecycle order, so none stays
            // running into the next test.
            c.pause().stop().destroy();
        }
        freshProcess();
    }

    /**
     * Each test's application is a new process: its platform restores from its own (empty) store, and
     * its event bus posts to this test's main looper (a bus whose main-thread post was cleared with the
     * last test's looper would stay stuck).
     */
    private static void freshProcess() throws Exception {
        // Each private static is set to null (the object argument is ignored for static fields),
        // which leaves EventBus.getDefault() to build a new bus on its next call.
        for (Field f : new Field[]{UserCenter.class.getDeclaredField("singletonInstance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void registerWithSmsCodeAndInviteCode() throws Exception {
        // Signs in only to read the shared account's invite code, then logs out so that the
        // register screen runs signed out.
        signIn();
        String invite = uc().getAccount().getCode();
        logout();
        MobileSignActivity a = open(MobileSignActivity.class, null);
        String phone = newPhone();
        // The phone is entered and the agreement box ticked so the send button passes the screen's
        // checks; the code itself is then read from the event's getSms.
        text(a, R.id.et_Sign_EditMobile, phone);
        ((CheckBox) a.findViewById(R.id.cb_Sign_IsAgree)).setChecked(true);
        click(a, R.id.btn_Sign_SendYanzheng);
        String code = ok(next(RegisterEvent.class)).getSms();
        // Waits for the code section to become visible before typing into it.
        settle(() -> a.findViewById(R.id.ll_Sign_InputYanzheng).getVisibility() == View.VISIBLE);

        text(a, R.id.et_Sign_EditYanzheng, code);
        click(a, R.id.btn_Sign_CommitYanzheng);
        assertEquals(RegisterEvent.EventCode.VERIFY_SMS, ok(next(RegisterEvent.class)).getEventCode());
        settle(() -> a.findViewById(R.id.ll_Sign_SetPw).getVisibility() == View.VISIBLE);

        text(a, R.id.et_Sign_SetPw, PWD);
        text(a, R.id.et_Sign_CheckPw, PWD);
        text(a, R.id.et_Sign_EditInviteCode, invite);
        click(a, R.id.btn_Sign_Signs);
        assertEquals(RegisterEvent.EventCode.REGISTER, ok(next(RegisterEvent.class)).getEventCode());
        // Registering finishes the screen and starts the profile editor.
        settle(a::isFinishing);
        assertEquals(CompileDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(uc().isLogined());
        assertEquals(phone, uc().getAccount().getUserName());
        // Waits for the user info refresh so that the score read next is the server's value.
        ok(next(UserInfoChangedEvent.class));
        assertEquals("100 for registering, 50 for the invite code", 150, uc().getAccount().getScore());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        signIn();
        logout();
        MobileLoginActivity a = open(MobileLoginActivity.class, null);
        // A click with no phone entered is rejected with a toast.
        click(a, R.id.person_mobilelogin_framelayout);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        text(a, R.id.person_mobilelogin_editmobile, "13800000001");
        text(a, R.id.person_mobilelogin_editpw, "abc124");
        click(a, R.id.person_mobilelogin_framelayout);
        // With a wrong password the login fails with FAILED, the screen shows the error toast, and
        // the screen stays open.
        assertEquals(ErrorCodes.FAILED, next(LoginEvent.class).getErrorCode());
        settle(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        text(a, R.id.person_mobilelogin_editpw, PWD);
        click(a, R.id.person_mobilelogin_framelayout);
        ok(next(LoginEvent.class));
        settle(a::isFinishing);
        assertEquals("13800000001", uc().getAccount().getUserName());
        // Session.restore reads the stored session, which shows the login was saved with the same
        // user name and token.
        Session saved = Session.restore(app());
        assertEquals("a fresh session", "13800000001", saved.getUserName());
        assertEquals(uc().getSession().getAccessToken(), saved.getAccessToken());
    }

    @Test
    public void logInThroughQqWeixinAndWeibo() throws Exception {
        // The ids and types arrays are index-aligned, and the user's platform field holds the
        // UserPlatforms ordinal.
        int[] ids = {R.id.person_loginsign_qq, R.id.person_loginsign_weixin, R.id.person_loginsign_weibo};
        UserPlatforms[] types = {UserPlatforms.QQ, UserPlatforms.WEIXIN, UserPlatforms.SINA_WEIBO};
        for (int i = 0; i < ids.length; i++) {
            SignLoginActivity a = open(SignLoginActivity.class, null);
            click(a, ids[i]);
            ok(next(LoginEvent.class));
            settle(a::isFinishing);
            User u = uc().getAccount();
            assertEquals(types[i].ordinal(), u.getPlatform());
            assertFalse(StringUtils.isNullOrEmpty(u.getUserId()));
            // the platform's profile survives the token check, and the server keeps its nickname
            assertNotNull(u.getPlatformNickName());
            assertNotNull(u.getPlatformLocation());
            ok(next(UserInfoChangedEvent.class));
            assertEquals(u.getPlatformNickName(), u.getNickName());
            Session saved = Session.restore(app());
            assertEquals(uc().getSession().getAccessToken(), saved.getAccessToken());
            assertNotNull(saved.getPlatformToken());
            // Logs out so that the next iteration starts signed out.
            logout();
        }

        // the profile step cancelled (the screen went away): the screen hears of it
        SignLoginActivity a = open(SignLoginActivity.class, null);
        // The screen is idled first. The click then bypasses click()'s idle, and only one
        // main-looper task runs, so the login is still in progress when finish() is called.
        idle();
        a.findViewById(R.id.person_loginsign_qq).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        a.finish();
        assertEquals(ErrorCodes.CANCELLED, next(LoginEvent.class).getErrorCode());
        assertFalse(uc().isLogined());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // Uses a fresh account rather than the shared one, because its password changes here and
        // later signIn() calls rely on PWD.
        String phone = register("");
        logout();
        MobileLoginActivity login = open(MobileLoginActivity.class, null);
        text(login, R.id.person_mobilelogin_editmobile, phone);
        click(login, R.id.forget_password);
        // The intent the login screen started is reused to open the forgot-password screen with
        // the same extras.
        Intent toForget = shadowOf(login).getNextStartedActivityForResult().intent;
        // register() sent an SMS moments ago, so the throttle is reset before the new screen asks
        // for a code.
        allowSms();
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, toForget);
        // Opening the screen alone sends the code; no click precedes this event.
        String code = ok(next(ModifyPwdEvent.class)).getSms();
        text(f, R.id.forget_password_edityanzheng, code);
        click(f, R.id.forget_password_fl);
        assertEquals(ModifyPwdEvent.EventCode.VERIFY_SMS, ok(next(ModifyPwdEvent.class)).getEventCode());
        // Waits until the verified screen has launched the set-password screen for a result.
        settle(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
        Intent toSet = shadowOf(f).getNextStartedActivityForResult().intent;

        SetNewPwActivity s = open(SetNewPwActivity.class, toSet);
        assertEquals(phone, ((TextView) s.findViewById(R.id.setnewpw_mobilecode)).getText().toString());
        text(s, R.id.setnewpw_editnewpw, "xyz789");
        text(s, R.id.setnewpw_editcheckpw_affirm, "xyz788");
        click(s, R.id.setnewpw_bt);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        text(s, R.id.setnewpw_editcheckpw_affirm, "xyz789");
        click(s, R.id.setnewpw_bt);
        ok(next(ModifyPwdEvent.class));
        settle(s::isFinishing);
        // Robolectric does not route results between separately built activities, so the
        // set-password screen's result is handed to the forgot screen by hand, which then
        // finishes.
        shadowOf(f).receiveResult(toSet, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(f.isFinishing());

        // The old password now fails and the new one succeeds.
        uc().login(phone, PWD);
        assertEquals(ErrorCodes.FAILED, next(LoginEvent.class).getErrorCode());
        uc().login(phone, "xyz789");
        ok(next(LoginEvent.class));
    }

    @Test
    public void personCenterSignedOutAndIn() throws Exception {
        // Signed out, both labels show the same prompt, the invite row is hidden, and the task
        // entry only shows a toast.
        PersonCenterActivity out = open(PersonCenterActivity.class, null);
        assertEquals("立即登录", textOf(out, R.id.person_loginno_hint));
        assertEquals("立即登录", textOf(out, R.id.center_score));
        assertEquals(View.GONE, out.findViewById(R.id.rl_person_login_invite).getVisibility());
        click(out, R.id.person_loginno_task);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signIn();
        PersonCenterActivity in = open(PersonCenterActivity.class, null);
        // The user info event that follows opening the screen is consumed, and the test then waits
        // for the label to show the score.
        ok(next(UserInfoChangedEvent.class));
        settle(() -> textOf(in, R.id.center_score).equals(uc().getAccount().getScore() + "分"));
        assertEquals(uc().getAccount().getNickName(), textOf(in, R.id.person_loginno_hint));
        assertEquals(View.VISIBLE, in.findViewById(R.id.rl_person_login_invite).getVisibility());
        click(in, R.id.person_loginno_hint);
        assertEquals(CompileDataActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeNickname() throws Exception {
        signIn();
        CompileDataActivity a = open(CompileDataActivity.class, null);
        click(a, R.id.personal_nickname_rl);
        Dialog d = ShadowDialog.getLatestDialog();
        // Numbered so that each run sets a nickname the server did not hold before.
        String nick = "昵称" + SEQ.incrementAndGet();
        ((TextView) d.findViewById(R.id.nickname_edit)).setText(nick);
        d.findViewById(R.id.nickname_btn_pos).performClick();
        assertEquals(ModifyUserInfoEvent.EventCode.MODIFY_NICKNAME, ok(next(ModifyUserInfoEvent.class)).getEventCode());
        settle(() -> nick.equals(textOf(a, R.id.personal_nickname)));
        // The local nickname is blanked and then refetched, so the value checked next comes from
        // the server.
        uc().getAccount().setNickName("");
        uc().requestUserInfo();
        ok(next(UserInfoChangedEvent.class));
        assertEquals("kept on the server", nick, uc().getAccount().getNickName());
    }

    @Test
    public void changeAvatarFromCamera() throws Exception {
        signIn();
        CompileDataActivity a = open(CompileDataActivity.class, null);
        click(a, R.id.personal_head_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera).performClick();
        // The camera intent is never run; a 40x30 bitmap is returned in the data extra, as a
        // camera thumbnail would be.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(ModifyUserInfoEvent.EventCode.MODIFY_AVATAR, ok(next(ModifyUserInfoEvent.class)).getEventCode());
        String avatar = uc().getAccount().getAvatar();
        assertTrue(avatar, avatar.startsWith("http://api.u9.example/avatar/"));
        // Fetching the returned URL checks that the server actually serves the uploaded picture.
        HttpURLConnection c = (HttpURLConnection) new URL(avatar).openConnection();
        assertEquals("the picture is served", 200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void genderThroughThePlatform() throws Exception {
        signIn();
        // Called on UserCenter directly, with no screen involved.
        uc().modifyGender(Genders.FEMALE);
        assertEquals(ModifyUserInfoEvent.EventCode.MODIFY_GENDER, ok(next(ModifyUserInfoEvent.class)).getEventCode());
        assertEquals(Genders.FEMALE, uc().getAccount().getGender());
    }

    @Test
    public void logOut() throws Exception {
        signIn();
        CompileDataActivity a = open(CompileDataActivity.class, null);
        click(a, R.id.personal_quit);
        // Logging out has to be confirmed in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alerts_btn_pos).performClick();
        assertEquals(LoginEvent.EventCode.LOGOUT, ok(next(LoginEvent.class)).getEventCode());
        settle(a::isFinishing);
        assertFalse(uc().isLogined());
        assertNull("no session is kept", Session.restore(app()));
    }

    @Test
    public void userInfoRefreshAndDeadSession() throws Exception {
        signIn();
        // The local score is zeroed first, which shows that the refresh wrote the server's value
        // back.
        uc().getAccount().setScore(0);
        uc().requestUserInfo();
        ok(next(UserInfoChangedEvent.class));
        assertTrue(uc().getAccount().getScore() >= 100);
        assertFalse(StringUtils.isNullOrEmpty(uc().getAccount().getCode()));

        // the server no longer knows the session: 4111, signed out, the screen says so
        open(PersonCenterActivity.class, null);
        // Opening the screen may post events of its own; clearing the record keeps next() from
        // returning one of those instead of the failure.
        events.all.clear();
        // A token the server does not know.
        uc().getSession().setAccessToken("0123456789abcdef");
        uc().requestUserInfo();
        assertEquals(ErrorCodes.SESSION_VERIFY_FAILED, next(UserInfoChangedEvent.class).getErrorCode());
        assertFalse(uc().isLogined());
        settle(() -> "本次登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Session.restore(app()));
    }

    @Test
    public void favouritePlayerSetAndReadBack() throws Exception {
        // Signs out first so that getFaithMember fails with NOT_LOGIN.
        logout();
        uc().getFaithMember();
        assertEquals(ErrorCodes.NOT_LOGIN, next(ModifyUserInfoEvent.class).getErrorCode());

        signIn();
        uc().modifyFaithMember("2");
        assertEquals(ModifyUserInfoEvent.EventCode.MODIFY_FAITH, ok(next(ModifyUserInfoEvent.class)).getEventCode());
        assertEquals("Xiaohai", uc().getAccount().getFaithBean().getName());
        // The local choice is cleared and read back, so the name, team and id checked next come
        // from the server.
        uc().getAccount().setFaithBean(null);
        uc().getFaithMember();
        assertEquals(ModifyUserInfoEvent.EventCode.MODIFY_FAITH, ok(next(ModifyUserInfoEvent.class)).getEventCode());
        assertEquals("OMG", uc().getAccount().getFaithBean().getTeam());
        assertEquals(2, uc().getAccount().getFaithBean().getId());
    }

    @Test
    public void contactsListAddEditDelete() throws Exception {
        uc().addContact(new Contact());
        assertEquals(ErrorCodes.NOT_LOGIN, next(ContactEvent.class).getErrorCode());

        // A fresh account whose contact list starts empty, so get(0) is the contact added here and
        // the list is empty again after the delete.
        register("");
        uc().requestContacts();
        ok(next(ContactEvent.class));
        Contact c = new Contact();
        c.setName("张三");
        c.setMobile("13912345678");
        c.setProvince("广东");
        c.setCity("深圳");
        c.setCounty("南山");
        c.setZipCode("518000");
        c.setAddress("科技园1号");
        uc().addContact(c);
        ok(next(ContactEvent.class));
        // Adding a contact assigns the server's id to the same Contact object.
        assertTrue(c.getId() > 0);

        uc().requestContacts();
        ok(next(ContactEvent.class));
        Contact back = uc().getAccount().getContacts().get(0);
        assertEquals(c.getId(), back.getId());
        assertEquals("518000", back.getZipCode());
        assertEquals("13912345678", back.getMobile());
        String uid = uc().getSession().getUserId();
        // Contact.queryByUserId reads the local store, so the contact is kept on the device as
        // well as on the server.
        assertEquals("saved for the user", 1, Contact.queryByUserId(app(), uid).size());

        back.setAddress("科技园2号");
        uc().editContact(back);
        ok(next(ContactEvent.class));
        // The local list is dropped so the next check reads the edit back from the server.
        uc().getAccount().setContacts(null);
        uc().requestContacts();
        ok(next(ContactEvent.class));
        assertEquals("科技园2号", uc().getAccount().getContacts().get(0).getAddress());

        uc().deleteContact(c.getId());
        ok(next(ContactEvent.class));
        assertTrue(uc().getAccount().getContacts().isEmpty());
        assertTrue(Contact.queryByUserId(app(), uid).isEmpty());
        uc().requestContacts();
        ok(next(ContactEvent.class));
        assertTrue(uc().getAccount().getContacts().isEmpty());
    }

    @Test
    public void deliveryAddressForm() throws Exception {
        AddressActivity a = open(AddressActivity.class, null);
        // Each row holds a name, a phone, an address and the expected toast. The fields carry over
        // between rows, so after the last row only the address is still missing.
        String[][] steps = {{"", "", "", "姓名不能为空"}, {"李四", "1234", "", "手机号格式错误"},
                {"李四", "13912345678", "", "地址不能为空"}};
        for (String[] s : steps) {
            text(a, R.id.addr_name, s[0]);
            text(a, R.id.addr_phone, s[1]);
            text(a, R.id.addr_addr, s[2]);
            click(a, R.id.addr_submit);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        text(a, R.id.addr_addr, "北京路1号");
        click(a, R.id.addr_submit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.alerts_msg)).getText().toString().contains("住址: 北京路1号"));
        d.findViewById(R.id.alerts_btn_pos).performClick();
        assertEquals("确认", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules ------------------------------------------------------------------------------

    @Test
    public void registerScreenChecksPhoneAgreementCaptchaAndPasswords() throws Exception {
        MobileSignActivity a = open(MobileSignActivity.class, null);
        // Each row holds an input and the expected toast pattern. The agreement box is not ticked
        // in this test, so a valid phone stops at the agreement check, and matches() lets .* cover
        // the name inside the brackets.
        String[][] phones = {{"", "手机号不能为空"}, {"1234567", "手机号格式错误"}, {newPhone(), "您未同意《.*用户协议》"}};
        for (String[] p : phones) {
            text(a, R.id.et_Sign_EditMobile, p[0]);
            click(a, R.id.btn_Sign_SendYanzheng);
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(p[1] + " / " + toast, toast != null && toast.matches(p[1]));
        }
        String[][] codes = {{"", "验证码不能为空"}, {"12a", "验证码格式错误"}};
        for (String[] c : codes) {
            text(a, R.id.et_Sign_EditYanzheng, c[0]);
            click(a, R.id.btn_Sign_CommitYanzheng);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The rows fill both password fields: both empty, letters only, then a valid pair that
        // differs.
        String[][] pwds = {{"", "", "密码不能为空"}, {"abcdef", "", "请输入6-12位数字和字母的组合"},
                {"abc123", "abc124", "两次密码填写不一致"}};
        for (String[] p : pwds) {
            text(a, R.id.et_Sign_SetPw, p[0]);
            text(a, R.id.et_Sign_CheckPw, p[1]);
            click(a, R.id.btn_Sign_Signs);
            assertEquals(p[2], ShadowToast.getTextOfLatestToast());
        }
        // Idles so that any event a check might have posted is delivered before the record is
        // checked for emptiness.
        idle();
        assertTrue("nothing reached the platform", events.all.isEmpty());

        // the platform's own checks
        uc().requestRegisterSms("1234", "1234");
        // UserCenter enforces the same rules when it is called directly, reporting them through
        // error codes.
        assertEquals(ErrorCodes.MOBILE_FORMAT_ERROR, next(RegisterEvent.class).getErrorCode());
        uc().register("13912345678", "abcdef", "13912345678", "", "123456");
        assertEquals(ErrorCodes.PASSWORD_FORMAT_ERROR, next(RegisterEvent.class).getErrorCode());
        uc().login("13800000001", "");
        assertEquals(ErrorCodes.PARAMETER_EMPTY, next(LoginEvent.class).getErrorCode());
    }

    @Test
    public void smsResendWaitsAMinuteAndAWrongCodeIsNotKept() throws Exception {
        MobileSignActivity a = open(MobileSignActivity.class, null);
        text(a, R.id.et_Sign_EditMobile, newPhone());
        ((CheckBox) a.findViewById(R.id.cb_Sign_IsAgree)).setChecked(true);
        click(a, R.id.btn_Sign_SendYanzheng);
        String first = ok(next(RegisterEvent.class)).getSms();
        // A second request within a minute is refused with TOO_FREQUENTLY.
        click(a, R.id.fl_Sign_GetYanzheng);
        assertEquals(ErrorCodes.TOO_FREQUENTLY, next(RegisterEvent.class).getErrorCode());

        allowSms();
        click(a, R.id.fl_Sign_GetYanzheng);
        String second = ok(next(RegisterEvent.class)).getSms();
        // The wrong code always differs from second: it is the stale first code if the two differ,
        // otherwise a fixed string that is not second. For example, if both codes are "000000",
        // the wrong code is "111111".
        String wrong = first.equals(second) ? "000000".equals(second) ? "111111" : "000000" : first;
        text(a, R.id.et_Sign_EditYanzheng, wrong);
        click(a, R.id.btn_Sign_CommitYanzheng);
        assertEquals(ErrorCodes.FAILED, next(RegisterEvent.class).getErrorCode());
        settle(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code is not stored on the account, but the accepted one is.
        assertNull(uc().getAccount().getSms());
        text(a, R.id.et_Sign_EditYanzheng, second);
        click(a, R.id.btn_Sign_CommitYanzheng);
        ok(next(RegisterEvent.class));
        assertEquals(second, uc().getAccount().getSms());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static UserCenter uc() {
        // Looked up on every call, because freshProcess clears the instances between tests and a
        // cached reference would go stale.
        return RyPlatform.getInstance().getUserCenter();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String newPhone() {
        // The number is "139" followed by eight digits of seconds times 100 plus the counter,
        // zero-padded. For example, 1234 s and counter 5 give 123405, so the result is
        // "13900123405".
        return String.format("139%08d", (System.currentTimeMillis() / 1000 * 100 + SEQ.incrementAndGet()) % 100000000L);
    }

    /** As if a minute had passed since the last SMS. */
    private static void allowSms() throws Exception {
        // Sets the current platform's private lastSendSms to 0, so the last send looks long past.
        Field f = UserPlatform.class.getDeclaredField("lastSendSms");
        f.setAccessible(true);
        f.setLong(platform(), 0L);
    }

    private static UserPlatform platform() throws Exception {
        // currentPlatform is private to UserCenter, so it is read by reflection.
        Field f = UserCenter.class.getDeclaredField("currentPlatform");
        f.setAccessible(true);
        return (UserPlatform) f.get(uc());
    }

    /** A new account through the platform (SMS code, verification, register); signed in after. */
    private String register(String invite) throws Exception {
        String phone = newPhone();
        // The throttle is reset first because another SMS may have been sent within the last
        // minute.
        allowSms();
        uc().requestRegisterSms(phone, phone);
        String code = ok(next(RegisterEvent.class)).getSms();
        uc().verifyRegisterSms(code);
        ok(next(RegisterEvent.class));
        uc().register(phone, PWD, phone, invite, code);
        ok(next(RegisterEvent.class));
        // Also consumes the user info event that follows registering, so the caller's later next()
        // calls see only later events.
        ok(next(UserInfoChangedEvent.class));
        return phone;
    }

    /** Signs in to the shared account (made on first use) and waits for its user info. */
    private void signIn() throws Exception {
        // The first call registers the account, which leaves it signed in. shared is static and
        // survives freshProcess, so later calls log in instead.
        if (shared == null) {
            shared = register("");
            return;
        }
        uc().login(shared, PWD);
        ok(next(LoginEvent.class));
        ok(next(UserInfoChangedEvent.class));
    }

    private void logout() {
        uc().logout(null);
        assertEquals(LoginEvent.EventCode.LOGOUT, ok(next(LoginEvent.class)).getEventCode());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume so its views are ready; the
        // tests pass a null intent when none is needed.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Idles after the click so that work it posted, such as toasts and dialogs, is done before
        // the test reads it.
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper without waiting for replies on other threads,
        // which settle handles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends EventBase> T ok(T event) {
        // The event's own message is used as the assertion text, so a failure shows the reason.
        assertEquals(event.getErrorMessage(), ErrorCodes.SUCCESS, event.getErrorCode());
        return event;
    }

    /** The oldest recorded event of the type (taken off the record), once it has come. */
    private <T> T next(Class<T> type) {
        // A one-element array is used because the lambda cannot assign a local. The list keeps
        // posting order, so the first match is the oldest, and removing it lets the next call find
        // the event after it.
        Object[] found = new Object[1];
        settle(() -> {
            for (Object e : events.all) {
                if (type.isInstance(e)) {
                    events.all.remove(e);
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Runs the main thread while replies come from the server on other threads. */
    private static void settle(BooleanSupplier done) {
        // Polls for up to 20 seconds: runs the main looper, checks the condition, sleeps 50 ms so
        // other threads can progress, and fails on timeout.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
