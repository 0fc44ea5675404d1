/*
 * Personal center screen that switches its avatar, name, score text and entry rows between
 * logged-in and logged-out states, using the RyPlatform user center. update() repaints that state
 * on create, on a new intent and on resume, and onResume also asks the user center for user info
 * and faith member data. Clicks on the rows open other activities, some only when logged in. A
 * successful RegisterEvent sets isNewRegistered, and the next successful UserInfoChangedEvent
 * repaints the screen and shows the registration toasts, queuing a second toast through the
 * handler and updateUi.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.event.UserInfoChangedEvent;
import com.zennodor.platform.user.model.User;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;

import de.greenrobot.event.EventBus;

/**
 * 个人中心，包含了积分详情、每日任务等
 */
public class PersonCenterActivity extends BaseActivity {
    private ImageView iv_personCenter_redPoint;
    private RoundImageView headIv;
    private TextView scoreTv;
    /**
     * The what code of the handler message that makes updateUi show toastMsg.
     */
    private static final int SHOW_TOAST = 4122;
    // 新注册
    private boolean isNewRegistered;
    /**
     * Text shown by the delayed SHOW_TOAST message; it must be set before that message is sent.
     */
    private String toastMsg;
    LinearLayout personNoLoginLine;
    RelativeLayout personLoginWeibo;
    RelativeLayout personLoginInvite;
    RelativeLayout myMatch;
    TextView personLoginnoHint;
    RelativeLayout personLoginnoScore;
    RelativeLayout personLoginnoGuess;
    RelativeLayout personLoginnoTask;
    RelativeLayout scoreStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personloginno);
        EventBus.getDefault().register(this);
        initPersonCenterView();
        update();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new one, then repaints for
        // the current login state.
        this.setIntent(intent);
        update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();
        // These requests go out after update(), which has already painted from the account data
        // the user center currently holds.
        RyPlatform.getInstance().getUserCenter().requestUserInfo();
        RyPlatform.getInstance().getUserCenter().getFaithMember();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With EventBus 2, an onEvent(Object) method receives every event posted on the default bus,
     * on the posting thread; this one ignores them.
     */
    public void onEvent(Object obj) {

    }

    public void initPersonCenterView() {
        // initView() runs first so the inherited title views exist before their text and
        // visibility change here.
        initView();
        setMiddleTitle(this.getString(R.string.activity_personal_center_title));
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        left_text.setText(R.string.title_left2);
        right_text.setText(R.string.title_right);
        right_text.setVisibility(View.VISIBLE);
        title_right_personcenter.setVisibility(View.INVISIBLE);
        headIv = (RoundImageView) this.findViewById(R.id.person_loginno_photo);
        iv_personCenter_redPoint = (ImageView) this.findViewById(R.id.iv_personCenter_redPoint);
        scoreTv = (TextView) this.findViewById(R.id.center_score);
        personLoginnoHint = (TextView) this.findViewById(R.id.person_loginno_hint);
        personLoginnoScore = (RelativeLayout) this.findViewById(R.id.person_loginno_score);
        personLoginnoGuess = (RelativeLayout) this.findViewById(R.id.person_loginno_guess);
        personLoginnoTask = (RelativeLayout) this.findViewById(R.id.person_loginno_task);
        personLoginInvite = (RelativeLayout) this.findViewById(R.id.rl_person_login_invite);
        personLoginWeibo = (RelativeLayout) this.findViewById(R.id.rl_person_login_weibo);
        personNoLoginLine = (LinearLayout) this.findViewById(R.id.ll_shortLine);
        scoreStore = (RelativeLayout) this.findViewById(R.id.person_score);
        myMatch = (RelativeLayout) this.findViewById(R.id.personal_match);
        // Each row and the avatar send clicks to this activity's onClick, which tells them apart
        // by identity.
        personLoginnoHint.setOnClickListener(this);
        scoreStore.setOnClickListener(this);
        personLoginnoScore.setOnClickListener(this);
        personLoginnoGuess.setOnClickListener(this);
        personLoginnoTask.setOnClickListener(this);
        personLoginInvite.setOnClickListener(this);
        personLoginWeibo.setOnClickListener(this);
        headIv.setOnClickListener(this);
        myMatch.setOnClickListener(this);
    }

    private void update() {
        // The short divider line and the invite row appear only while logged in.
        personNoLoginLine.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
        personLoginInvite.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
        if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            System.out.println("head地址：" + RyPlatform.getInstance().getUserCenter().getAccount().getAvatar());
            U9Application.getInstance().getImageLoader().displayImage(RyPlatform.getInstance().getUserCenter().getAccount().getAvatar(), headIv);
            String name = RyPlatform.getInstance().getUserCenter().getAccount().getNickName();
            personLoginnoHint.setText(name);
            User.FaithBean faithBean = RyPlatform.getInstance().getUserCenter().getAccount().getFaithBean();
            String faith = UserDefaltData.getInstance().getStringByKey(Contants.IS_FAITH_SET);
            // An empty or missing IS_FAITH_SET value shows the red point and keeps the plain name.
            // A stored value with a faith bean prefixes the name with the bean's team and name,
            // and a stored value without a bean just hides the point.
            if (TextUtils.isEmpty(faith)) {
                iv_personCenter_redPoint.setVisibility(View.VISIBLE);
            } else if (faithBean != null) {
                personLoginnoHint.setText(faithBean.getTeam() + faithBean.getName() + "、" + name);
                iv_personCenter_redPoint.setVisibility(View.GONE);
            } else {
                iv_personCenter_redPoint.setVisibility(View.GONE);
            }
            // The score is shown as the account's number with a fixed suffix appended.
            scoreTv.setText(RyPlatform.getInstance().getUserCenter().getAccount().getScore() + "分");
        } else {
            // Logged out: no red point, the default drawable as avatar, and both texts set to the
            // login prompt.
            iv_personCenter_redPoint.setVisibility(View.GONE);
            headIv.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.background));
            scoreTv.setText("立即登录");
            personLoginnoHint.setText("立即登录");
        }
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs that compare by view identity; because the views are
        // distinct, at most one branch runs per click. The name and the avatar open
        // CompileDataActivity when logged in and SignLoginActivity otherwise.
        super.onClick(v);
        if (v == personLoginnoHint) {
            if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                Intent intent = new Intent(this, CompileDataActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SignLoginActivity.class);
                startActivity(intent);
            }
        }
        // The task and guess rows show a prompt toast when logged out instead of opening the login
        // screen.
        if (v == personLoginnoTask) {
            if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                Intent intent = new Intent(this, EverydayTaskActivity.class);
                startActivity(intent);
            } else {
                showToast("请先登录");
            }
        }

        if (v == personLoginnoGuess) {
            if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                Intent intent = new Intent(this, MyGuessActivity.class);
                startActivity(intent);
            } else {
                showToast("请先登录");
            }
        }

        if (v == personLoginnoScore) {
            if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                Intent intent = new Intent(this, ScoreActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SignLoginActivity.class);
                startActivity(intent);
            }
        }

        // The invite, web-page, store and match rows open without any login check.
        if (v == personLoginInvite) {
            Intent intent = new Intent(this, InviteActivity.class);
            startActivity(intent);
        }

        if (v == personLoginWeibo) {
            Intent intent = new Intent(this, WebActivity.class);
            // The page address travels to WebActivity in the "url" extra.
            intent.putExtra("url", "http://m.weibo.cn/d/sampleaccount?plg_nld=1&jumpfrom=weibocom&plg_uin=1&plg_auth=1&plg_usr=1&plg_dev=1&plg_vkey=1&plg_nld=1");
            startActivity(intent);
        }

        if (v == headIv) {
            if (RyPlatform.getInstance().getUserCenter().isLogined()) {
                Intent intent = new Intent(this, CompileDataActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SignLoginActivity.class);
                startActivity(intent);
            }
        }

        if (v == scoreStore) {
            Intent intent = new Intent(this, ScoreStoreActivity.class);
            startActivity(intent);
        }

        if (v == myMatch) {
            Intent intent = new Intent(this, MyMatch.class);
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; leftTextClick also ends up here.
        this.finish();
    }

    @Override
    void leftTextClick(View view) {
        onBackPressed();
    }

    @Override
    void rightTextClick() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);

        // Called right after startActivity so the slide animations apply to the transition into
        // SettingActivity.
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
    }

    @Override
    void updateUi(Message msg) {
        // Only SHOW_TOAST is handled; its text comes from toastMsg, which is set before the
        // message is queued.
        if (msg.what == SHOW_TOAST) {
            showAppToast(toastMsg);
        }
    }

    @Override
    void onClicks(View v) {
    }

    public void onEventMainThread(UserInfoChangedEvent event) {
        Log.e("UserInfoChangedEvent", String.valueOf(event.getErrorMessage()));
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            update();
            if (isNewRegistered) {
                // The score decides the toast count: below 150, for example 100, one toast
                // appears; at 150 or more, a second toast follows 2000 ms later through
                // SHOW_TOAST.
                if(RyPlatform.getInstance().getUserCenter().getAccount().getScore()<150){
                    showAppToast("注册成功 +100积分");
                }else {
                    showAppToast("注册成功 +100积分");
                    toastMsg = "使用邀请码注册 +50积分";
                    handler.sendEmptyMessageDelayed(SHOW_TOAST, 2000);
                }
                // Cleared here so later user-info refreshes show no registration toast.
                isNewRegistered = false;
            }
        } else {
            showToast(event.getErrorMessage());
        }
    }

    public void onEventMainThread(RegisterEvent event) {
        Log.e("RegisterEvent", event.getErrorMessage());
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            // Only REGISTER marks a new registration; other event codes and failed events leave
            // the flag unchanged.
            switch (event.getEventCode()) {
                case REGISTER:
                    isNewRegistered = true;
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isLogined() {
        return RyPlatform.getInstance().getUserCenter().isLogined();
    }

}
