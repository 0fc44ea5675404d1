/*
 * Runs phone-number registration as three steps shown one at a time: enter the phone number and
 * request an SMS code, enter that code to verify it, then set and confirm a password to register.
 * Clicks validate the current step's input and call the platform user center, and the results come
 * back later as RegisterEvent objects on the default EventBus. onEventMainThread moves the screen
 * to the next step only when the event reports success. The activity registers on the bus in
 * onCreate and must unregister in onDestroy, and password checks run both on focus loss and again
 * when the register button is pressed.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.RegisterEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.Validation;
import com.dalbevia.pubg.view.CountDownButton;

import de.greenrobot.event.EventBus;

/**
 * 手机号注册页
 */
public class MobileSignActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    // 手机号码获取验证码 输入验证码 输入密码 三个步骤
    ImageView signBack;
    /**
     * Step header buttons: the active step's header is colored rectangleblue and the other headers
     * linecolor, matching which of the three layouts below is visible.
     */
    Button inputMobile;
    Button inputYanzheng;
    Button inputPw;
    LinearLayout inputMobileLayout;//输入手机号
    LinearLayout inputYanzhengLayout;//输入验证码
    LinearLayout inputPwLayout;//输入密码

    //输入手机号View第一步
    EditText editMobile;
    Button sendYanzheng;
    CheckBox isAgree;
    //输入验证码View第二步
    EditText editYanzheng;
    Button getYanzheng;
    //输入密码View第三步
    EditText editInvite;
    Button commitYanzheng;
    EditText setPassWord;
    EditText checkPassWord;
    Button signAccount;
    LinearLayout userAgreement;//用户协议

    /**
     * Countdown bound to getYanzheng in onCreate and started only after a successful REQUEST_SMS
     * event.
     */
    private CountDownButton downButton;
    private boolean isSendCaptcha;
    private boolean isSubmitCaptcha;
    /**
     * Set only when setPassWord loses focus, and read by onFocusChange so the confirm field is
     * checked only after the first password passed; it starts false.
     */
    private boolean isTrue;//密码是否满足条件

    String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request can be sent, so no RegisterEvent reply is missed; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sign);
        initMobileSignView();
        downButton = new CountDownButton();
        // Must run after initMobileSignView, because getYanzheng is only assigned there and would
        // still be null before it.
        downButton.init(MobileSignActivity.this,getYanzheng);
    }

    /**
     * Catch-all subscriber that receives every event posted to the default bus and ignores it.
     */
    public void onEvent(Object o) {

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

    public void initMobileSignView() {
        /**
         * 获取对象
         */
        signBack = (ImageView) findViewById(R.id.iv_Sign_Back);
        inputMobile = (Button) findViewById(R.id.btn_Sign_InputMobile);
        // Step one starts as the highlighted header; its layout's initial visibility comes from
        // the layout file.
        inputMobile.setTextColor(getResources().getColor(R.color.rectangleblue));
        inputYanzheng = (Button) findViewById(R.id.btn_Sign_InputYanzheng);
        inputPw = (Button) findViewById(R.id.btn_Sign_InputPw);

        inputMobileLayout = (LinearLayout) findViewById(R.id.ll_Sign_InputMobile);
        inputYanzhengLayout = (LinearLayout) findViewById(R.id.ll_Sign_InputYanzheng);
        inputPwLayout = (LinearLayout) findViewById(R.id.ll_Sign_SetPw);

        editMobile = (EditText) findViewById(R.id.et_Sign_EditMobile);
        sendYanzheng = (Button) findViewById(R.id.btn_Sign_SendYanzheng);
        isAgree = (CheckBox) findViewById(R.id.cb_Sign_IsAgree);
        editYanzheng = (EditText) findViewById(R.id.et_Sign_EditYanzheng);
        getYanzheng = (Button) findViewById(R.id.fl_Sign_GetYanzheng);

        editInvite = (EditText) findViewById(R.id.et_Sign_EditInviteCode);
        commitYanzheng = (Button) findViewById(R.id.btn_Sign_CommitYanzheng);

        setPassWord = (EditText) findViewById(R.id.et_Sign_SetPw);
        checkPassWord = (EditText) findViewById(R.id.et_Sign_CheckPw);
        signAccount = (Button) findViewById(R.id.btn_Sign_Signs);

        userAgreement = (LinearLayout) findViewById(R.id.ll_Sign_AgreeContent);
        //注册点击事件
        setListener();
    }

    private void setListener() {
        signBack.setOnClickListener(this);
        getYanzheng.setOnClickListener(this);
        sendYanzheng.setOnClickListener(this);
        commitYanzheng.setOnClickListener(this);
        signAccount.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        // The focus listeners drive onFocusChange, which validates each password field when the
        // user leaves it.
        setPassWord.setOnFocusChangeListener(this);
        checkPassWord.setOnFocusChangeListener(this);
        // Both text watchers are empty, so typing by itself triggers no validation.
        setPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        checkPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 监听器
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // signBack finishes the activity, but it is neither getYanzheng nor userAgreement, so it
        // still reaches the reset branch below, which only restyles views.
        if (v == signBack) {
            finish();
        }
        // Resend button: requests a new SMS for the current editMobile text without step one's
        // checks, and the REQUEST_SMS reply restarts the countdown.
        if(v == getYanzheng){
            try {
                RyPlatform.getInstance()
                        .getUserCenter()
                        .requestRegisterSms(editMobile.getText().toString(),editMobile.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (v == userAgreement) {
            U9Utils.getInstance().openWebPages("http://portal.example/agreement.shtml");
        } else {
            // Every other click first dims all three headers and hides all three layouts, and the
            // matching case below re-shows only its own step, so at most one step stays visible.
            inputMobile.setTextColor(getResources().getColor(R.color.linecolor));
            inputMobileLayout.setVisibility(View.GONE);
            inputYanzheng.setTextColor(getResources().getColor(R.color.linecolor));
            inputYanzhengLayout.setVisibility(View.GONE);
            inputPw.setTextColor(getResources().getColor(R.color.linecolor));
            inputPwLayout.setVisibility(View.GONE);

            //第一步
            if (v == inputMobile) {
                inputMobile.setTextColor(getResources().getColor(R.color.rectangleblue));
                inputMobileLayout.setVisibility(View.VISIBLE);
                inputYanzhengLayout.setVisibility(View.GONE);
                inputPwLayout.setVisibility(View.GONE);
            }
            switch (v.getId()) {
                // Checks run in order: empty, then phone format, then agreement checkbox, and the
                // first failure stops with a toast. Only when all pass is the SMS requested, and
                // the step advances only when the REQUEST_SMS success event arrives.
                case R.id.btn_Sign_SendYanzheng://第一步
                    inputMobileLayout.setVisibility(View.VISIBLE);
                    inputMobile.setTextColor(getResources().getColor(R.color.rectangleblue));
                    if (editMobile.getText().toString().length() == 0) {
                        showToast("手机号不能为空");
                        AnimatorUtils.shakeAnimation(editMobile);
                    } else if (!Validation.isPhoneNum(editMobile.getText().toString())) {
                        showToast("手机号格式错误");
                        AnimatorUtils.shakeAnimation(editMobile);
                    } else if (!isAgree.isChecked()) {
                        showToast("您未同意《P城办事处用户协议》");
                    } else {
                        try {
                            RyPlatform.getInstance()
                                    .getUserCenter()
                                    .requestRegisterSms(editMobile.getText().toString(),editMobile.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Sends the code for verification once it is non-empty and passes
                // Validation.isCaptcha, and a successful VERIFY_SMS event then shows the password
                // step.
                case R.id.btn_Sign_CommitYanzheng://第二步
                    inputYanzhengLayout.setVisibility(View.VISIBLE);
                    inputYanzheng.setTextColor(getResources().getColor(R.color.rectangleblue));
                    if (editYanzheng.getText().toString().length() == 0) {
                        showToast("验证码不能为空");
                        AnimatorUtils.shakeAnimation(editYanzheng);
                    } else if (!Validation.isCaptcha(editYanzheng.getText().toString())) {
                        showToast("验证码格式错误");
                    } else {
                        try {
                            RyPlatform.getInstance()
                                    .getUserCenter()
                                    .verifyRegisterSms(editYanzheng.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Both fields must pass validatePwd and match before register is called with the
                // phone, password, phone again, the invite code (which may be empty) and the SMS
                // code; the REGISTER event decides what happens next.
                case R.id.btn_Sign_Signs://第三步
                    inputPwLayout.setVisibility(View.VISIBLE);
                    inputPw.setTextColor(getResources().getColor(R.color.rectangleblue));
                    if (setPassWord.getText().toString().length() == 0) {
                        showToast("密码不能为空");
                        AnimatorUtils.shakeAnimation(setPassWord);
                    } else if (!validatePwd(setPassWord)) {
                        // validatePwd 已提示错误
                    } else if (!validatePwd(checkPassWord)) {
                        // validatePwd 已提示错误
                    } else if (!setPassWord.getText().toString().equals(checkPassWord.getText().toString())) {
                        showToast("两次密码填写不一致");
                        AnimatorUtils.shakeAnimation(checkPassWord);
                        // The red background stays until validatePwd runs again on this field and
                        // passes, which resets it to white.
                        checkPassWord.setBackgroundResource(R.drawable.rectangle_red);
                    } else {
                        try {
                            RyPlatform.getInstance()
                                    .getUserCenter()
                                    .register(editMobile.getText().toString(), setPassWord.getText().toString(), editMobile.getText().toString(), editInvite.getText().toString(), editYanzheng.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    // 显示验证码输入框
    private void showInputCaptcha() {
        // Makes step two the only highlighted and visible step; it is called from the REQUEST_SMS
        // success event, not directly from a click.
        inputYanzheng.setTextColor(getResources().getColor(R.color.rectangleblue));
        inputMobile.setTextColor(getResources().getColor(R.color.linecolor));
        inputPw.setTextColor(getResources().getColor(R.color.linecolor));
        inputYanzhengLayout.setVisibility(View.VISIBLE);
        inputMobileLayout.setVisibility(View.GONE);
        inputPwLayout.setVisibility(View.GONE);
    }

    // 显示密码框
    private void showPwd() {
        // Makes the password step the only highlighted and visible step; it is called only after a
        // successful VERIFY_SMS event.
        inputYanzheng.setTextColor(getResources().getColor(R.color.linecolor));
        inputMobile.setTextColor(getResources().getColor(R.color.linecolor));
        inputPw.setTextColor(getResources().getColor(R.color.rectangleblue));
        inputPwLayout.setVisibility(View.VISIBLE);
        inputMobileLayout.setVisibility(View.GONE);
        inputYanzhengLayout.setVisibility(View.GONE);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //第一个输入框
        if (!hasFocus) {
            // Runs only on focus loss. Leaving setPassWord stores its validity in isTrue, for
            // example a password that fails isPassword stores false and marks that field red.
            if (v == setPassWord) {
                isTrue = validatePwd(setPassWord);
            }
            // The confirm field is checked only if isTrue is set, so if the user never left
            // setPassWord, or left it with an invalid value, leaving the confirm field shows no
            // error.
            if (v == checkPassWord && isTrue) {
                if (!validatePwd(checkPassWord)) {
                    // validatePwd 已提示错误
                } else if (!setPassWord.getText().toString().equals(checkPassWord.getText().toString())) {
                    showToast("两次密码填写不一致");
                    AnimatorUtils.shakeAnimation(checkPassWord);
                    checkPassWord.setBackgroundResource(R.drawable.rectangle_red);
                }
            }
        }
    }

    /**
     * Returns whether Validation.isPassword accepts the text. On failure it toasts, marks the
     * field red and shakes it, so callers need no message of their own; on success it restores the
     * white background.
     */
    private boolean validatePwd(EditText et) {
        boolean isTrue =false;
        if (!Validation.isPassword(et.getText().toString())) {
            showToast("请输入6-12位数字和字母的组合");
            et.setBackgroundResource(R.drawable.rectangle_red);
            AnimatorUtils.shakeAnimation(et);
            isTrue = false;
        } else {
            et.setBackgroundResource(R.drawable.rectangle_white);
            isTrue = true;
        }
        return isTrue;
    }

    public void onEventMainThread(RegisterEvent event) {
        // Logs the event's error message before the check below, so it is logged on success too.
        Log.e("tag",event.getErrorMessage());
        // Any non-success code skips the switch and shows the platform's error message, and the
        // user stays on the current step.
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            switch (event.getEventCode()) {
                case REGISTER:
                    Intent intent = new Intent(this, CompileDataActivity.class);
                    // Forwards the skip key this activity was started with, or 0 if it had none,
                    // so the next screen can decide where to go after login.
                    intent.putExtra("login_ok_skip_key", getIntent().getIntExtra("login_ok_skip_key", 0));
                    startActivity(intent);
                    overridePendingTransition(R.anim.start_in_from_right,R.anim.start_out_from_right);
                    // Finishing after startActivity removes the sign-up screen from the back
                    // stack, so Back from CompileDataActivity does not return here.
                    finish();
                    break;
                case REQUEST_SMS:
                    showInputCaptcha();
                    // The countdown starts only once the SMS request has succeeded, not when the
                    // button was pressed.
                    downButton.start();
                    break;
                case VERIFY_SMS:
                    showPwd();
                    break;
            }
        }else{
            showToast(event.getErrorMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
