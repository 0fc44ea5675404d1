/*
 * Login entry screen offering phone login, phone sign-up, and third-party login with QQ, WeChat
 * and Weibo through the platform user center. The two phone options pass the "login_ok_skip_key"
 * extra on to the next screen and close this one. The social buttons keep this screen open, and a
 * LoginEvent delivered on the EventBus is handled here; the activity registers in onCreate and
 * unregisters in onDestroy. onActivityResult forwards every result to both the platform user
 * center and UMShareAPI. A successful login records a daily task and closes the screen.
 */
package com.dalbevia.pubg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.LoginEvent;
import com.umeng.socialize.UMShareAPI;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class SignLoginActivity extends BaseActivity implements View.OnClickListener {
    ImageView person_loginsign_back;
    Button person_loginsign_mobblecode;
    LinearLayout person_loginsign_noaccount;
    ImageView person_loginsign_qq;
    ImageView person_loginsign_weixin;
    ImageView person_loginsign_weibo;
    private Dialog loadDialogs;
    private TextView loadTextView;
    private ImageView loadingImageView;
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_signlogin);
        initSignLoginView();
    }

    public void initSignLoginView() {
        person_loginsign_back = (ImageView) findViewById(R.id.person_loginsign_back);
        person_loginsign_mobblecode = (Button) findViewById(R.id.person_loginsign_mobblecode);
        person_loginsign_noaccount = (LinearLayout) findViewById(R.id.person_loginsign_noaccount);
        person_loginsign_qq = (ImageView) findViewById(R.id.person_loginsign_qq);
        person_loginsign_weixin = (ImageView) findViewById(R.id.person_loginsign_weixin);
        person_loginsign_weibo = (ImageView) findViewById(R.id.person_loginsign_weibo);

        person_loginsign_back.setOnClickListener(this);
        person_loginsign_mobblecode.setOnClickListener(this);
        person_loginsign_noaccount.setOnClickListener(this);
        person_loginsign_qq.setOnClickListener(this);
        person_loginsign_weixin.setOnClickListener(this);
        person_loginsign_weibo.setOnClickListener(this);
    }

    /**
     * EventBus calls this on the main thread for each LoginEvent. Only a successful LOGIN event
     * acts: it reports daily task "10" and finishes. Every value of "login_ok_skip_key" (0 to 3,
     * or any other) ends in the same finish(). Errors show the platform's message, and any
     * exception thrown while showing it is caught.
     */
    public void onEventMainThread(LoginEvent event) {

        System.out.println("EventBus收到返回信息");
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            if (event.getEventCode() == LoginEvent.EventCode.LOGIN) {
                U9Application.getInstance().dailyTask("10", this, "signLogin");

                int skip = getIntent().getIntExtra("login_ok_skip_key", 0);
                switch (skip) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        finish();
                        break;
                    case 3:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        } else {
            try {
                showToast(event.getErrorMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == person_loginsign_back) {
            finish();
        }
        if (v == person_loginsign_mobblecode) {
            Intent intent = new Intent(SignLoginActivity.this, MobileLoginActivity.class);
            // Passes the skip value on, defaulting to 0, then finishes so this screen does not
            // stay in the back stack under phone login.
            intent.putExtra("login_ok_skip_key", getIntent().getIntExtra("login_ok_skip_key", 0));
            startActivity(intent);
            finish();

        }
        if (v == person_loginsign_noaccount) {
            Intent intent = new Intent(SignLoginActivity.this, MobileSignActivity.class);
            intent.putExtra("login_ok_skip_key", getIntent().getIntExtra("login_ok_skip_key", 0));
            startActivity(intent);

            finish();
        }
        if (v == person_loginsign_qq) {
            // The three social buttons differ only in the platform constant passed to login(), and
            // this screen stays open while the login runs.
            RyPlatform.getInstance().getUserCenter().login(SignLoginActivity.this, Constants.UserPlatforms.QQ);
        }
        if (v == person_loginsign_weixin) {

            RyPlatform.getInstance().getUserCenter().login(SignLoginActivity.this, Constants.UserPlatforms.WEIXIN);
        }
        if (v == person_loginsign_weibo) {

            RyPlatform.getInstance().getUserCenter().login(SignLoginActivity.this, Constants.UserPlatforms.SINA_WEIBO);
        }
    }

    @Override
    void leftTextClick(View v) {

    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("SignLoginActivity:", "===onActivityResult1===");

        // Every result goes to both the platform user center and UMShareAPI before any logging.
        RyPlatform.getInstance().getUserCenter().onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e("SignLoginActivity:", "===onActivityResult2===");
        try {
            // Only key names are printed. If data or its extras are null, the exception is thrown
            // inside the try and only printed, so a cancelled result does not crash the screen.
            Bundle bundle = data.getExtras();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // only the keys are printed; the values may hold login tokens
                System.out.println("登录返回的数据key:" + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes showLoadings has already created the dialog; loadDialogs stays null until then.
     */
    private void dimissLoadings() {
        loadDialogs.dismiss();
    }

    /**
     * Builds the dialog on first use and reuses it afterwards, and a null or empty text falls back
     * to "加载中...". The animation restarts on every call, but show() runs only when the dialog is
     * not already showing, so repeated calls do not stack dialogs.
     */
    private void showLoadings(String text) {
        if (loadDialogs == null) {
            loadDialogs = new Dialog(this, R.style.laodingdialog);
            loadDialogs.setContentView(R.layout.dialog_loading);
            loadingImageView = (ImageView) loadDialogs.findViewById(R.id.dl_loading_loading);
            loadTextView = (TextView) loadDialogs.findViewById(R.id.dl_loading_text);
            loadDialogs.setCanceledOnTouchOutside(false);
            animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
            loadDialogs.getWindow().setGravity(Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(text)) {
            loadTextView.setText(text);
        } else {
            loadTextView.setText("加载中...");
        }
        loadingImageView.startAnimation(animation);
        if (!loadDialogs.isShowing()) {
            loadDialogs.show();
        }
    }
}
