/*
 * Lets a signed-in user pick how many hours to rent, up to 72, and shows how many points that
 * choice costs. The host screen pushes in the login state, the per-hour price and the stock count
 * through update, which resets the field to 1 and locks or unlocks the controls. The text watcher
 * checks every change: typing and the plus and minus buttons all just set the field text. The
 * watcher rolls back a value that is too long, over 72, negative or unaffordable, then refreshes
 * the cost and button states through setNeedScore. Requesting a code and opening login also post
 * numbered messages to the host's handler.
 */
package com.dalbevia.pubg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.RentOWActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.bean.RentOWCreditBean;

/**
 * 时间选择页面
 */
public class RentOWChooseTimeFragment extends Fragment {

    private View fragmentView;
    /**
     * Taken from the host in onAttach; it stays null when the host is not a RentOWActivity.
     */
    private Handler hander;
    private LinearLayout linear_rentOwChoose_login, linear_rentOwChoose_myScore;
    private TextView tv_rentOwChoose_myScore, tv_fragRentChoose_needScore, tv_fragRentChoose_rules;
    private TextView tv_fragRentChoose_leftNum;
    private ImageView btn_fragRentChoose_plus, btn_fragRentChoose_minus;
    private EditText et_fragRentChoose_long;
    private Button btn_fragRentChoose_getCode;
    /**
     * Set only by update; it gates the code button and decides which cost text setNeedScore shows.
     */
    private boolean isLogin;
    private RentOWCreditBean rentOWCreditBean;
    /**
     * Points per hour from the latest credit bean; it stays 0 until update receives a bean, so
     * until then every cost shows as 0.
     */
    private int perHourScore = 0;
    /**
     * The user's points, read in update only while signed in; otherwise it keeps its last value.
     */
    private int score;


    /**
     * Grabs the host's handler so the click handlers can post messages to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RentOWActivity) {
            hander = ((RentOWActivity) activity).handlers;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before initDatas wires the listeners, since initDatas and the update
        // call inside it use all of them.
        fragmentView = inflater.inflate(R.layout.fragmentview_rentow_choose, null);
        initViews();
        initDatas();
        return fragmentView;
    }

    private void initViews() {
        linear_rentOwChoose_login = (LinearLayout) fragmentView.findViewById(R.id.linear_rentOwChoose_login);
        linear_rentOwChoose_myScore = (LinearLayout) fragmentView.findViewById(R.id.linear_rentOwChoose_myScore);
        tv_rentOwChoose_myScore = (TextView) fragmentView.findViewById(R.id.tv_rentOwChoose_myScore);

        btn_fragRentChoose_plus = (ImageView) fragmentView.findViewById(R.id.iv_fragRentChoose_plus);
        btn_fragRentChoose_minus = (ImageView) fragmentView.findViewById(R.id.iv_fragRentChoose_minus);
        et_fragRentChoose_long = (EditText) fragmentView.findViewById(R.id.et_fragRentChoose_long);
        btn_fragRentChoose_getCode = (Button) fragmentView.findViewById(R.id.btn_fragRentChoose_getCode);
        tv_fragRentChoose_rules = (TextView) fragmentView.findViewById(R.id.tv_fragRentChoose_rules);
        tv_fragRentChoose_needScore = (TextView) fragmentView.findViewById(R.id.tv_fragRentChoose_needScore);
        tv_fragRentChoose_leftNum = (TextView) fragmentView.findViewById(R.id.tv_fragRentChoose_leftNum);

    }

    private void initDatas() {
        et_fragRentChoose_long.setText("1");
        et_fragRentChoose_long.addTextChangedListener(new TextWatcher() {
            // State shared across the three callbacks of one edit: beforeValue holds the old text
            // as a number for rollback, and value holds the new number.
            int value, beforeValue;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("edit改变前：" + s + ":start:" + start + ":after:" + after);
                if (TextUtils.isEmpty(s) || s.length() > 2) {
                    // An empty or over-long field rolls back to 1 rather than 0.
                    beforeValue = 1;
                } else
                    beforeValue = Integer.parseInt(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("edit改变中：" + s + ":start:" + start + ":before:" + before + ":count:" + count);
                // Empty text counts as 0 hours and shows a zero cost; the rollback test below lets
                // 0 through, so the field may stay empty.
                if (TextUtils.isEmpty(s)) {
                    value = 0;
                    setNeedScore(0);
                } else if (s.length() <= 2) {
                    value = Integer.valueOf(s.toString());
                }
                // Three or more characters reset the field to 1; that setText runs this watcher
                // again, which works out the cost for 1 before the outer call carries on.
                if (et_fragRentChoose_long.getText().toString().length() > 2) {
                    showToast("乖，别调皮~");
                    et_fragRentChoose_long.setText("1");

                }


                // Example: at 50 per hour and a score of 120, typing 3 needs 150, so the field
                // rolls back. The value < 0 test catches "-1" left by the minus button. One hour
                // always stands (the server answers when even that is too dear), so a rollback
                // cannot bounce between two values that are both too dear.
                if ((perHourScore * value > score && value > 1) || value < 0) {
                    System.out.println("修改text：" + perHourScore + "::" + value + "::" + score);
                    // Writing the old value back runs the watcher again with that value, which
                    // then passes the checks and refreshes the cost.
                    et_fragRentChoose_long.setText(String.valueOf(beforeValue));
                    showToast("积分不足");
                } else {
                    // Example: typing 80 at a low price passes the points test but is stopped here
                    // and rolled back to the previous value.
                    if (value > 72) {
                        showToast("最多租号72小时");
                        et_fragRentChoose_long.setText(String.valueOf(beforeValue));
                    } else
                        setNeedScore(value);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("edit改变后：" + s);
                // Puts the cursor after the digits of value; for example, value 12 puts it at
                // position 2, the end of the field.
                if (!TextUtils.isEmpty(et_fragRentChoose_long.getText()))
                    et_fragRentChoose_long.setSelection(String.valueOf(value).length());
            }
        });
        // Sets the login state and score once at creation; with a null bean the price stays 0
        // until the host calls update with one.
        update(null, 0);

        linear_rentOwChoose_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //打开登录页面
                Intent intent = new Intent(getActivity(), SignLoginActivity.class);
                // The login screen gets code 3 under this key, and the host handler gets message
                // 201, before the login screen opens.
                intent.putExtra("login_ok_skip_key", 3);
                Message message = new Message();
                message.what = 201;
                hander.sendMessage(message);
                startActivityForResult(intent, 1);
            }
        });

        // Both buttons only rewrite the text, so the watcher enforces the 72-hour cap and the
        // points limit; an empty field becomes 1.
        btn_fragRentChoose_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_fragRentChoose_long.getText().toString())) {
                    et_fragRentChoose_long.setText("1");
                } else {
                    int value = Integer.valueOf(et_fragRentChoose_long.getText().toString());
                    et_fragRentChoose_long.setText("" + (value + 1));
                }
            }
        });
        // setNeedScore disables this button below 2 hours; any 0 or -1 that still gets through is
        // handled by the watcher.
        btn_fragRentChoose_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_fragRentChoose_long.getText().toString())) {
                    et_fragRentChoose_long.setText("1");
                } else {
                    int value = Integer.valueOf(et_fragRentChoose_long.getText().toString());
                    et_fragRentChoose_long.setText("" + (value - 1));
                }
            }
        });
        btn_fragRentChoose_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users only get a toast; signed-in users need a whole number of at
                // least 1 hour.
                if (isLogin) {
                    try {
                        // An empty field throws NumberFormatException here and gets the same toast
                        // as a value below 1.
                        if (Integer.parseInt(et_fragRentChoose_long.getText().toString()) < 1)
                            showToast("请重新选择");
                        else {
                            // The request sends the raw field text, and then the host handler gets
                            // message 109.
                            RyPlatform.getInstance().getUserCenter().getRentCode(et_fragRentChoose_long.getText().toString());
                            Message message = new Message();
                            message.what = 109;
                            hander.sendMessage(message);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showToast("请重新选择");
                    }
                } else {
                    showToast("无法获取");
                }
            }
        });
        tv_fragRentChoose_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page in WebActivity, passing its address under the "url" extra.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://rules.example/201608/526506.shtml");
                startActivity(intent);
            }
        });
    }

    private void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the cost of value hours and sets the plus and minus states; signed out, the cost label
     * always shows a fixed 1000 points whatever the value.
     */
    private void setNeedScore(int value) {
        System.out.println("设置需求分数+" + value);
        if (isLogin)
            tv_fragRentChoose_needScore.setText((perHourScore * value) + "积分");
        else
            tv_fragRentChoose_needScore.setText("1000积分");
        // Below 2 hours the minus button greys out, so the buttons cannot take the count below 1.
        if (value < 2) {
            btn_fragRentChoose_minus.setBackgroundResource(R.color.gray_heavy);
            btn_fragRentChoose_minus.setEnabled(false);
            btn_fragRentChoose_minus.setClickable(false);
        } else {
            btn_fragRentChoose_minus.setEnabled(true);
            btn_fragRentChoose_minus.setClickable(true);
            btn_fragRentChoose_minus.setBackgroundResource(R.color.blue);
        }
        // Plus greys out at 72 hours or when one more hour is unaffordable; for example, at 50 per
        // hour with 120 points and 2 hours, 3 * 50 = 150 > 120, so plus is off.
        if (value == 72 || (value + 1) * perHourScore > score) {
            btn_fragRentChoose_plus.setBackgroundResource(R.color.gray_heavy);
            btn_fragRentChoose_plus.setEnabled(false);
            btn_fragRentChoose_plus.setClickable(false);
        } else {
            btn_fragRentChoose_plus.setEnabled(true);
            btn_fragRentChoose_plus.setClickable(true);
            btn_fragRentChoose_plus.setBackgroundResource(R.color.blue);
        }


    }

    /**
     * Called at creation with (null, 0) and by the host with fresh data; it reads the login state
     * again, resets the field to 1 and sets which controls are locked.
     */
    public void update(RentOWCreditBean rentOWCreditBean, int type) {
        System.out.println("选择时间页面，刷新" + rentOWCreditBean + ":::" + type);
        isLogin = RyPlatform.getInstance().getUserCenter().isLogined();
        if (isLogin) {
            linear_rentOwChoose_login.setVisibility(View.GONE);
            linear_rentOwChoose_myScore.setVisibility(View.VISIBLE);
            score = RyPlatform.getInstance().getUserCenter().getAccount().getScore();
            tv_rentOwChoose_myScore.setText(String.valueOf(score));
            System.out.println("已登录，显示积分--" + score);
        } else {
            linear_rentOwChoose_login.setVisibility(View.VISIBLE);
            linear_rentOwChoose_myScore.setVisibility(View.GONE);
        }
        // Setting 1 runs the watcher, which calls setNeedScore with the old price; the bean block
        // below then works out the cost again with the new price.
        et_fragRentChoose_long.setText("1");
        // When signed out, the hours field and both buttons are locked.
        et_fragRentChoose_long.setFocusable(isLogin);
        et_fragRentChoose_long.setEnabled(isLogin);
        btn_fragRentChoose_plus.setClickable(isLogin);
        btn_fragRentChoose_plus.setEnabled(isLogin);
        btn_fragRentChoose_minus.setEnabled(isLogin);
        btn_fragRentChoose_minus.setClickable(isLogin);

        if (rentOWCreditBean != null) {
            // The credit text is parsed as an int; text that is not a whole number throws
            // NumberFormatException out of update.
            perHourScore = Integer.parseInt(rentOWCreditBean.getCredit());
            tv_fragRentChoose_leftNum.setText(rentOWCreditBean.getCount() + "个");
            // Redraws the cost of 1 hour at the new price.
            setNeedScore(1);
        }
        // Type 1 locks the hours controls even when signed in; it runs last, so nothing above can
        // re-enable them.
        if (type == 1) {
            et_fragRentChoose_long.setFocusable(false);
            et_fragRentChoose_long.setEnabled(false);
            btn_fragRentChoose_plus.setClickable(false);
            btn_fragRentChoose_plus.setEnabled(false);
            btn_fragRentChoose_minus.setEnabled(false);
            btn_fragRentChoose_minus.setClickable(false);
        }
    }
}
