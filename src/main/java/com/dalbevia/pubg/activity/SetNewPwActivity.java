/*
 * Screen where the user enters a new password, confirms it and submits it to the platform user
 * center. Both fields are checked by validatePwd; the new-password field is also checked when it
 * loses focus. submit() calls modifyPassword only when both fields pass and match. The reply
 * arrives later as a ModifyPwdEvent on the EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy. On success it returns result code 11 with a "finish" extra and closes.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.ModifyPwdEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.Validation;

import de.greenrobot.event.EventBus;

public class SetNewPwActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {


    ImageView setnewpw_back;
    TextView setnewpw_mobilecode;
    private EditText newPwd;//新密码
    private EditText affirmPwd;//确认密码
    private Button submit;  //提交按钮

    private boolean isFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnewpw);
        EventBus.getDefault().register(this);
        initSetNewPwView();
        // Must run after initSetNewPwView(), which assigns setnewpw_mobilecode; if called earlier,
        // that field would still be null.
        setMobileCode();
    }

    public void setMobileCode(){
        // Shows whatever the starting intent put under "setmobilecode"; if that extra is missing,
        // the label is left empty.
        String mobilecode=getIntent().getStringExtra("setmobilecode");
        setnewpw_mobilecode.setText(mobilecode);
    }

    //设置新密码界面控件初始化
    public void initSetNewPwView() {
        setnewpw_back = (ImageView) findViewById(R.id.setnewpw_back);
        setnewpw_mobilecode = (TextView) findViewById(R.id.setnewpw_mobilecode);
        newPwd = (EditText) findViewById(R.id.setnewpw_editnewpw);
        affirmPwd = (EditText) findViewById(R.id.setnewpw_editcheckpw_affirm);
        submit = (Button) findViewById(R.id.setnewpw_bt);

        setnewpw_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Only the new-password field gets the focus listener, so the confirm field is validated
        // only on submit.
        newPwd.setOnFocusChangeListener(this);
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        affirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * EventBus calls this on the main thread for each ModifyPwdEvent posted while the activity is
     * registered. Only a successful MODIFY_PWD closes the screen, returning result code 11 and a
     * "finish" extra to the caller. Any error code shows the platform's message and leaves the
     * form open for another try.
     */
    public void onEventMainThread(ModifyPwdEvent event) {
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            switch (event.getEventCode()) {
                case MODIFY_PWD:
                    Intent intent2=new Intent();
                    intent2.putExtra("finish","finish");
                    SetNewPwActivity.this.setResult(11,intent2);
                    finish();
                    break;
            }
        } else {
            showToast(event.getErrorMessage());

        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == setnewpw_back) {
            finish();
        }
        // The two checks are separate ifs, and a view can match at most one of them.
        if (v == submit) {
            submit();
        }
    }

    private void submit() {
        // validate

        if(validatePwd(newPwd) && validatePwd(affirmPwd)){
            // The two texts are compared as plain strings only after both pass the format rule; a
            // mismatch shakes the confirm field and sends nothing.
            if(!newPwd.getText().toString().equals(affirmPwd.getText().toString())){
                this.showToast("两次密码输入不一致");
                AnimatorUtils.shakeAnimation(affirmPwd);
            }else{
                try {
                    // This only starts the request; the outcome comes back through
                    // onEventMainThread. An exception thrown here shows a generic failure toast
                    // instead.
                    RyPlatform.getInstance().getUserCenter().modifyPassword(newPwd.getText().toString());

                } catch (Exception ex) {
                    showToast("请求失败！");
                    ex.printStackTrace();
                }
            }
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
        // Pairs with the register call in onCreate, so the closed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.setnewpw_editnewpw://新密码
                // Validates when focus leaves the field, which gives feedback before the user
                // presses submit.
                if (!hasFocus) {
                    isFocus = true;
                    validatePwd(newPwd);

                }
                break;

        }


    }

    /**
     * Returns true when Validation.isPassword accepts the text. Otherwise it toasts the rule (6 to
     * 12 characters combining digits and letters) and shakes the given field, so callers need not
     * report the failure themselves.
     */
    private boolean validatePwd(EditText password) {
        boolean isOk = false;
        if (!Validation.isPassword(password.getText().toString())) {
            this.showToast("请输入6-12位数字和字母的组合");
            AnimatorUtils.shakeAnimation(password);
        } else {
            isOk = true;
        }
        return isOk;
    }
}
