/*
 * Collects a rank and a region from two wheel dialogs plus a typed nickname, then logs in through
 * QQ with UMShareAPI and passes the profile and choices to FakerShowActivity. initViews must run
 * before initDatas because the dialog listeners write into the text views it looks up. The choice
 * fields are shared between those listeners and dealAfterUpdate, which runs only once QQ platform
 * info arrives and refuses to continue until every field is filled. Touches outside the focused
 * EditText also hide the soft keyboard.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wx.wheelview.widget.WheelViewDialog;

import java.util.HashMap;
import java.util.Map;

public class UploadLolRecordActivity extends BaseActivity {
    private TextView top_title;
    /**
     * Looked up in the title layout; leftTextClick and onClicks compare the clicked view against
     * this reference.
     */
    private ImageView ivBack;
    private View faker_title_layout_main;
    private ImageView iv_activity_uploead_yousay;
    private RelativeLayout relative_UploadRecord_lol_rank,
            relative_UploadRecord_lol_daqu;
    private EditText et_UpdateRecord_nickname;
    private TextView tv_UploadRecord_lol_rank, tv_UploadRecord_lol_daqu,
            tv_UploadRecord_LoginQQ, tv_UploadRecord_Guide;
    /**
     * Stay null until a dialog item is picked, and dealAfterUpdate treats null as incomplete.
     */
    private String lolRankName, lolDaquName;
    private String[] lolRank, lolDaqu;
    private WheelViewDialog dialog, dialogDaqu;
    /**
     * Both start at 0, and their values are read by setSelection when the dialogs are built in
     * initDatas; each pick then updates them for the intent extras.
     */
    private int rankCurrentPosition, daquCurrentPosition;
    private ImageView title_share;
    /**
     * Read when the QQ button is tapped, before login starts, so edits made during login are not
     * used.
     */
    private String lolNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_record);
        initViews();
        initDatas();
    }

    private void initViews() {
        faker_title_layout_main = findViewById(R.id.faker_title_layout_main);
        top_title = (TextView) faker_title_layout_main
                .findViewById(R.id.top_title);
        ivBack = (ImageView) faker_title_layout_main
                .findViewById(R.id.title_back);
        ivBack.setVisibility(View.VISIBLE);
        left_text = (TextView) faker_title_layout_main
                .findViewById(R.id.title_left);
        left_text.setVisibility(View.GONE);
        title_share = (ImageView) faker_title_layout_main
                .findViewById(R.id.title_share);
        title_share.setVisibility(View.VISIBLE);
        relative_UploadRecord_lol_rank = (RelativeLayout) findViewById(R.id.relative_UploadRecord_lol_rank);
        tv_UploadRecord_lol_rank = (TextView) findViewById(R.id.tv_UploadRecord_lol_rank);
        relative_UploadRecord_lol_daqu = (RelativeLayout) findViewById(R.id.relative_UploadRecord_lol_daqu);
        tv_UploadRecord_lol_daqu = (TextView) findViewById(R.id.tv_UploadRecord_lol_daqu);
        et_UpdateRecord_nickname = (EditText) findViewById(R.id.et_UpdateRecord_nickname);
        tv_UploadRecord_LoginQQ = (TextView) findViewById(R.id.tv_UploadRecord_LoginQQ);
        tv_UploadRecord_Guide = (TextView) findViewById(R.id.tv_UploadRecord_Guide);
        // The activity is the shared listener for these four views; onClicks tells them apart by
        // comparing against these same references.
        ivBack.setOnClickListener(this);
        tv_UploadRecord_LoginQQ.setOnClickListener(this);
        title_share.setOnClickListener(this);
        tv_UploadRecord_Guide.setOnClickListener(this);
    }

    private void initDatas() {
        top_title.setText("P城办事处");
        lolRank = getResources().getStringArray(R.array.lol_rank);
        dialog = new WheelViewDialog(this);
        // Built once from the lol_rank array and reused on every tap of the rank row.
        dialog.setTitle("段位选择").setItems(lolRank).setButtonText("确定")
                .setCount(5).setLoop(false).setSelection(rankCurrentPosition);
        Log.d("UploadRecordActivity", "选择了：" + rankCurrentPosition);
        dialog.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                // A pick updates the shown label, the name checked in dealAfterUpdate and the
                // index sent on as lolRankPosition.
                Log.d("UploadRecordActivity", "选择了：" + position + "名称：" + name);
                tv_UploadRecord_lol_rank.setText(name);
                lolRankName = name;
                rankCurrentPosition = position;
            }
        });
        relative_UploadRecord_lol_rank
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                    }
                });

        lolDaqu = getResources().getStringArray(R.array.lol_daqu);
        dialogDaqu = new WheelViewDialog(this);
        // Mirrors the rank dialog, using the lol_daqu array and its own name and position fields.
        dialogDaqu.setTitle("大区选择").setItems(lolDaqu).setButtonText("确定")
                .setCount(5).setLoop(false).setSelection(daquCurrentPosition);
        dialogDaqu.setOnDialogItemClickListener(new WheelViewDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                Log.d("UploadRecordActivity", "选择了：" + position + "名称：" + name);
                tv_UploadRecord_lol_daqu.setText(name);
                lolDaquName = name;
                daquCurrentPosition = position;
            }
        });
        relative_UploadRecord_lol_daqu
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDaqu.show();
                    }
                });
    }

    @Override
    void leftTextClick(View view) {
        // Only the back icon closes the screen; any other view passed in is ignored.
        if (view == ivBack) {
            finish();
        }
    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {
        // These are separate ifs, each comparing against a different field, so a click matches at
        // most one branch.
        if (v == tv_UploadRecord_Guide) {
            Intent intent = new Intent(UploadLolRecordActivity.this,
                    WebActivity.class);
            intent.putExtra("url", Contants.UPLOAD_GUIDE_URL);
            intent.putExtra("type", Contants.WEB_TYPE_NEWS);
            startActivity(intent);
        }
        if (v == ivBack) {
            finish();
        }
        if (v == tv_UploadRecord_LoginQQ) {
            // Trimmed, so a name of only spaces becomes empty and fails the check in
            // dealAfterUpdate.
            lolNickName = et_UpdateRecord_nickname.getText().toString().trim();
            // QQ登录,拿到QQ资料后生成战绩
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // The string map is copied into a HashMap<String, Object> to fit
                    // dealAfterUpdate; onError and onCancel do nothing, so only a completed login
                    // moves on.
                    dealAfterUpdate(new HashMap<String, Object>(data));
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        }
        if (v == title_share) {
            showShareDialog(
                    Contants.SHARE_APP_URL,
                    "一键生成自己想要的掌盟战绩 - P城办事处",
                    "使用P城办事处，LOL掌盟战绩你说了算",
                    "",
                    "999");
        }
    }

    private void showToastMessage(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * String.valueOf turns a missing key into the text "null", so an absent profile field still
     * reaches FakerShowActivity as that string. Every key and value is printed to standard output
     * first.
     */
    private void dealAfterUpdate(Map<String, Object> map) {
        String gender = String.valueOf(map.get("gender"));
        String screen_name = String.valueOf(map.get("screen_name"));
        String profile_image_url = String.valueOf(map.get("profile_image_url"));
        for (String key : map.keySet()) {
            System.out.println("获取的Key:" + key + ":=获取的Value=:" + map.get(key));
        }
        // Example: nickname "abc" and a picked rank but no region picked: lolDaquName is null,
        // isEmpty is true, so the toast shows and the form stays open. The placeholder comparisons
        // also reject an item whose text equals those labels.
        if (!TextUtils.isEmpty(lolNickName) && !TextUtils.isEmpty(lolDaquName)
                && !TextUtils.isEmpty(lolRankName)
                && !lolRankName.equals("选择段位")
                && !lolDaquName.equals("选择大区")) {
            Intent intent = new Intent(UploadLolRecordActivity.this,
                    FakerShowActivity.class);
            intent.putExtra("gender", gender);
            intent.putExtra("screen_name", screen_name);
            intent.putExtra("profile_image_url", profile_image_url);
            intent.putExtra("lolRankName", lolRankName);
            intent.putExtra("lolRankPosition", rankCurrentPosition);
            intent.putExtra("lolDaquName", lolDaquName);
            intent.putExtra("lolNickName", lolNickName);
            intent.putExtra("daquCurrentPosition", daquCurrentPosition);
            startActivity(intent);
            // Finishing the form means going back from FakerShowActivity skips it.
            finish();
        } else {
            showToastMessage("信息不完整，请重新填写");
        }
    }

    /**
     * 点击外面关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
        // its target after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // No focus, or focus on a view that is not an EditText, returns false. Example: an
        // EditText spanning x 100..300 and y 400..480 keeps the keyboard for a touch at (150, 420)
        // and hides it for (150, 500).
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The touch is compared in window coordinates too; the bounds are strict, so a touch
            // on the edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     */
    private void hideSoftInput(IBinder token) {
        // A view that is not attached has no window token, in which case nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
