/*
 * Collects a recipient name, phone number and address, checks them on submit, and shows a confirm
 * dialog that sums them up. initView adds the form fields to the base title-bar binding and
 * registers submit with the base click listener, so its clicks reach onClicks.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AnimatorUtils;
import com.dalbevia.pubg.utils.Validation;

public class AddressActivity extends BaseActivity {
    private EditText phoneNum;

    private EditText addr;

    private EditText name;

    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();
    }

    @Override
    protected void initView() {
        // The base binding must run first, because the next lines use left_text and ivBack, which
        // it assigns.
        super.initView();
        left_text.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        setMiddleTitle("填写地址");
        phoneNum = (EditText) findViewById(R.id.addr_phone);
        addr = (EditText) findViewById(R.id.addr_addr);
        name = (EditText) findViewById(R.id.addr_name);
        submit = (Button) findViewById(R.id.addr_submit);
        // Registering this activity sends submit clicks through BaseActivity.onClick, which passes
        // them on to onClicks.
        submit.setOnClickListener(this);
    }

    @Override
    void leftTextClick(View view) {
        finish();
    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {
        if (v == submit) {

            // Checks stop at the first failure, in the order name, phone, address, and only that
            // field shakes. An empty name is rejected, but a name made only of spaces passes.
            if (name.getText().toString().length() == 0) {
                showToast("姓名不能为空");
                AnimatorUtils.shakeAnimation(name);
                return;
            }
            if (!Validation.isPhoneNum(phoneNum.getText().toString())) {
                showToast("手机号格式错误");
                AnimatorUtils.shakeAnimation(phoneNum);
                return;
            }

            if (addr.getText().toString().length() == 0) {
                showToast("地址不能为空");
                AnimatorUtils.shakeAnimation(addr);
                return;
            }
            String msg = "姓名: " + name.getText().toString() + "\n手机: " + phoneNum.getText().toString() + "\n住址: " + addr.getText
                    ().toString();
            // Both buttons only show a toast, and nothing is saved or sent.
            showAlertDialog("确认信息", msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("确认");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("取消");
                }
            });
        }

    }
}
