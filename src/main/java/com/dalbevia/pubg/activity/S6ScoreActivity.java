/*
 * Collects a score, a judge's name and a short comment, checks them, and hands them to
 * S6ResultActivity. onCreate binds the views, then initDatas fills an 11-entry wheel dialog. The
 * dialog's item callback stores the chosen text in selectScore and sets isSelected, and onClicks
 * reads both fields when submit is pressed. dispatchTouchEvent sees each press before any view
 * does and hides the soft keyboard when the press lands outside the focused EditText.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.wx.wheelview.widget.WheelViewDialog;

import java.util.ArrayList;
import java.util.List;

public class S6ScoreActivity extends  BaseActivity{
    private ImageView iv_activityS6_back;
    private RelativeLayout relative_s6_chooseScore;
    private TextView tv_s6_chooseScore;
    private EditText et_s6_suggest;
    private EditText et_s6_name;
    private Button btn_s6_submit;
    private List<String> scoreList;
    private WheelViewDialog dialog;
    /**
     * Stays false until the dialog reports a pick; submit refuses to go on while it is false, so
     * selectScore is never sent as null.
     */
    private boolean isSelected;
    private String selectScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s6_score);
        initViews();
        // initViews must run first, because initDatas attaches listeners to the views it looked
        // up.
        initDatas();
    }

    private void initViews() {
        iv_activityS6_back = (ImageView) findViewById(R.id.iv_activityS6_back);
        relative_s6_chooseScore = (RelativeLayout) findViewById(R.id.relative_s6_chooseScore);
        tv_s6_chooseScore = (TextView) findViewById(R.id.tv_s6_chooseScore);
        et_s6_suggest = (EditText) findViewById(R.id.et_s6_suggest);
        et_s6_name = (EditText) findViewById(R.id.et_s6_name);
        btn_s6_submit = (Button) findViewById(R.id.btn_s6_submit);
    }

    private void initDatas() {
        iv_activityS6_back.setOnClickListener(this);
        relative_s6_chooseScore.setOnClickListener(this);
        btn_s6_submit.setOnClickListener(this);
        scoreList = new ArrayList<>();
        // Counts down so the wheel lists 100, 90 … 0: i=10 gives "100" and i=0 gives "0", 11
        // entries in all.
        for (int i=10;i>=0;i--){
            scoreList.add(""+i*10);
        }
        dialog = new WheelViewDialog(this);
        dialog.setTitle("分数选择").setItems(scoreList)
                .setButtonText("确定")
                .setCount(5)//item数量
                .setLoop(false);//是否循环滚动
        dialog.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                Log.d("UploadRecordActivity","选择了："+position+"名称："+name);
                // name is the wheel text itself, e.g. "70", so the label and the value passed on
                // are the same string.
                tv_s6_chooseScore.setText(name);
                selectScore = name;
                isSelected = true;
            }
        });

    }

    @Override
    void leftTextClick(View view) {

    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {
        if (v == iv_activityS6_back){
            finish();
        }
        if (v == btn_s6_submit){
            String comments = et_s6_suggest.getText().toString();//点评
            String name = et_s6_name.getText().toString();//姓名
            // Accepts only a picked score, a name of 1 to 8 characters and a comment of 1 to 29
            // characters; a 30-character comment fails because this test is >= 30, while the name
            // test is > 8. The inner chain reports only the first failing rule, in this order.
            if (!isSelected || TextUtils.isEmpty(name) || name.length() > 8 || TextUtils.isEmpty(comments) || comments.length() >= 30){
                if (!isSelected){
                    showToast("请打分");
                }else if (TextUtils.isEmpty(name) || name.length() > 8){
                    showToast("请正确填写姓名");
                }else if (TextUtils.isEmpty(comments) || comments.length() >= 30){
                    showToast("请正确填写点评");
                }
            } else {
                // The score, name and comment go on to the result screen.
                Intent intent = new Intent(this,S6ResultActivity.class);
                intent.putExtra("score", selectScore);
                intent.putExtra("judger", name);
                intent.putExtra("comments", comments);
                startActivity(intent);
                // Closing this screen means Back from the result screen does not return to the
                // filled-in form.
                finish();
            }
        }
        if (v == relative_s6_chooseScore){
            dialog.show();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时判断是否需要隐藏输入法
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前获得焦点的view
            // getCurrentFocus can be null; isShouldHideInput then returns false because null is
            // not an EditText, so getWindowToken is never called on null.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // Always passed on, so the press still reaches the touched view after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // 如果焦点不是EditText则忽略，
        // 判断用户点击的是否是输入框以外的区域。
        if ((v instanceof EditText)) {
            int[] location = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断是否点击在EditText的内部，如果点击在EditText内，则不隐藏
            if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom)) {
                // 点击的是输入框区域，保留点击EditText事件。
                return false;
            } else {
                // The bounds test is strict: with left 40 and width 200, right is 240, and a press
                // at x = 240 counts as outside and hides the keyboard.
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
