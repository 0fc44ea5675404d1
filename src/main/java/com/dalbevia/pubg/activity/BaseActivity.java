/*
 * Provides the shared base for the app's screens. It registers each activity with AppManager on
 * create and removes it on destroy, binds the common title-bar views, and routes their clicks to
 * four abstract hooks that subclasses implement. Subclasses set their layout, then call initView
 * before touching any title view. It also offers helpers for toasts, a loading dialog built on
 * first use, a progress dialog, a confirm dialog and a share panel; a successful share reports a
 * daily task through U9Application. Share settings are kept in fields between showShareDialog and
 * the share callback.
 */
package com.dalbevia.pubg.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.utils.AppManager;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.AlertsDialog;
import com.dalbevia.pubg.view.CustomProgress;
import com.dalbevia.pubg.view.MyToast;

/**
 * 基类Activity
 */
abstract class BaseActivity extends FragmentActivity implements OnClickListener {
    /**
     * 左侧第一个文字
     */
    protected TextView left_text;
    /**
     * 右侧第一个文字
     */
    protected TextView right_text;
    /**
     * 标题头中间文字
     */
    private TextView top_title;
    /**
     * Middle title text; subclasses show it while hiding title_middle_framelayout.
     */
    protected TextView middle_text;
    /**
     * 标题头中间控件
     */
    protected FrameLayout title_middle_framelayout;
    /**
     * 中间控件中文字
     */
    protected TextView middle_persontext;
    /**
     * 个人中心控件
     */
    protected ImageView title_right_personcenter;
    /**
     * 标题头内部控件
     */
    protected ImageView ivBack, ivShare, ivMenu, ivType;
    /**
     * Share settings written by showShareDialog. shareImageType is set only by the six-argument
     * overload and is cleared after each use.
     */
    private String shareUrl, shareTitle, shareContent, shareImage, shareImageType;
    /**
     * When true, a successful share skips the daily-task report.
     */
    private boolean isInvitings;
    /**
     * Tag passed to U9Application.dailyTask after a successful share.
     */
    private String shareTypes;


    /**
     * This registration pairs with finishActivity in onDestroy, which keeps AppManager's list in
     * step with the live activities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 初始化View
     */
    protected void initView() {
        {
            // Stores the default display's height, width and density in the U9Utils singleton. The
            // two readings below are only printed.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            U9Utils.getInstance().setScreenHeight(dm.heightPixels);
            U9Utils.getInstance().setScreenWidth(dm.widthPixels);
            U9Utils.getInstance().setDensity(dm.density);
            System.out.println("获取0：" + dm.heightPixels + "::" + dm.widthPixels);
            //		【方法一】
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            System.out.println("获取1：" + width + "::" + height);


            //         通过DisplayMetrics类来获取
            Resources resources = this.getResources();
            DisplayMetrics dm2 = resources.getDisplayMetrics();
            float density = dm2.density;
            int width3 = dm2.widthPixels;
            int height3 = dm2.heightPixels;
            System.out.println("获取3：" + width3 + "::" + height3);
        }


        // Every ID here must exist in the subclass layout, because each view gets a click listener
        // below and a missing one throws a NullPointerException. Call this only after
        // setContentView.
        left_text = (TextView) findViewById(R.id.title_left);
        right_text = (TextView) findViewById(R.id.title_right);
        top_title = (TextView) findViewById(R.id.top_title);
        title_middle_framelayout = (FrameLayout) findViewById(R.id.title_middle_framelayout);
        middle_persontext = (TextView) findViewById(R.id.title_middle02);
        middle_text = (TextView) findViewById(R.id.title_middle);
        title_right_personcenter = (ImageView) findViewById(R.id.title_right_personcenter);

        ivBack = (ImageView) findViewById(R.id.title_back);
        ivShare = (ImageView) findViewById(R.id.title_share);
        ivMenu = (ImageView) findViewById(R.id.iv_title_menu);
        ivType = (ImageView) findViewById(R.id.iv_title_game_type);

        left_text.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivType.setOnClickListener(this);
        right_text.setOnClickListener(this);
        middle_persontext.setOnClickListener(this);
        middle_text.setOnClickListener(this);
        title_right_personcenter.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    /**
     * top_title is null until initView has run.
     */
    public void setMiddleTitle(String title) {
        top_title.setText(title);
    }

    /**
     * 直播中间部分字体大小不一样
     *
     * @param title
     */
    public void setLiveMiddleTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            top_title.setText("");
        } else {
            // Lets the title wrap. Text longer than 100 characters is cut, because TextView
            // applies its input filters in setText.
            top_title.setSingleLine(false);
            top_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            // Text before the first newline is drawn at 35 px, and the rest, newline included, at
            // 22 px. For "Final\nLive", start is 5 and end is 10, so the spans cover 0–5 and 5–10.
            // Without a newline, start becomes end and the small span is empty.
            int start = title.indexOf("\n");
            int end = title.length();
            if (start < 0) {
                // 没有换行时整段按大字体显示
                start = end;
            }
            SpannableString textSpan = new SpannableString(title);
            textSpan.setSpan(new AbsoluteSizeSpan(35), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//大字体
            textSpan.setSpan(new AbsoluteSizeSpan(22), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//小字体
            top_title.setText(textSpan);
        }
    }

    protected void toastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created on the thread that builds the activity, normally the main thread, so updateUi runs
     * there. A NullPointerException from updateUi is printed instead of ending the app.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                updateUi(msg);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 界面刷新
     *
     * @param msg
     */
    abstract void updateUi(Message msg);

    /**
     * 各种onClicks
     *
     * @param v
     */
    abstract void onClicks(View v);

    /**
     * LeftTestClick
     */
    abstract void leftTextClick(View v);

    /**
     * rightTextClick
     */
    abstract void rightTextClick();

    /**
     * left_text and ivBack go to leftTextClick, and right_text and ivShare go to rightTextClick.
     * Every other view registered with this listener, including ivMenu, ivType, the middle texts,
     * title_right_personcenter and subclass views, goes to onClicks.
     */
    @Override
    public void onClick(View v) {
        if (v == left_text) {
            leftTextClick(v);
        } else if (v == ivBack) {
            leftTextClick(v);
        } else if (v == right_text) {
            rightTextClick();
        } else if (v == ivShare) {
            rightTextClick();//分享
        } else {
            onClicks(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private Dialog shareDialog;

    private Dialog shareLocalDialog;

    /**
     * Records schid as the share image type before delegating; with "local" the image is a file
     * on the device (a screenshot) and becomes the thumbnail.
     */
    protected void showShareDialog(String url, String title, String content, String image, String token, String schid) {
        shareImageType = schid;
        showShareDialog(url, title, content, image, false, token);
    }

    /**
     * Plain share: it is not an invitation, and token becomes the daily-task tag.
     */
    protected void showShareDialog(String url, String title, String content, String imageUrl, String token) {
        showShareDialog(url, title, content, imageUrl, false, token);
    }

    protected void showShareDialog(String url, String title, String content, String imageUrl, boolean isInviting, String tag) {
        Log.e("BaseActivity", "=========showShareDialogRunnning=========");
        // The callback reads these fields when the result arrives, so a second call before then
        // changes what the earlier share reports.
        shareTypes = tag;
        isInvitings = isInviting;
        shareUrl = url;
        shareTitle = title;
        shareImage = imageUrl;
        // shareContent falls back to the title when content is null or empty.
        if (TextUtils.isEmpty(content)) {
            shareContent = title;
        } else {
            shareContent = content;
        }
        // Uses the given path as a file thumbnail only when the six-argument overload set "local"
        // and the path is not empty. Otherwise the app icon is the thumbnail.
        UMImage umImage = "local".equals(shareImageType) && !TextUtils.isEmpty(imageUrl)
                ? new UMImage(this, new java.io.File(imageUrl)) : new UMImage(this, R.drawable.app_icon);
        // Cleared so that a later call through another overload does not inherit the local-image
        // mode.
        shareImageType = null;
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);//标题
        umWeb.setDescription(content);//描述
        umWeb.setThumb(umImage);  //缩略图
        // Opens the share panel for QQ, QZone, WeChat, WeChat Moments and Sina Weibo. Only
        // onResult acts: it reports the daily task unless isInvitings is set.
        new ShareAction(this).withMedia(umWeb).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        System.out.println("开始分析");
                    }

                    /**
                     * @descrption 分享成功的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        System.out.println("开始结果");
                        if(!isInvitings){
                        U9Application.getInstance().dailyTask(shareTypes, BaseActivity.this);
                        }
                    }

                    /**
                     * @descrption 分享失败的回调
                     * @param platform 平台类型
                     * @param t 错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        System.out.println("开始错误");

                    }

                    /**
                     * @descrption 分享取消的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        System.out.println("开始取消");

                    }
                }).open();

    }

    /**
     * Forwards results to UMShareAPI so the share SDK receives the replies from the platform apps
     * it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void auth(SHARE_MEDIA shareMedia) {

    }

    private void share(SHARE_MEDIA shareMedia) {

    }

    private void shareQQ(SHARE_MEDIA shareMedia, int num) {

    }

    private void performShareWechat(SHARE_MEDIA shareMedia, int num) {

    }

    /**
     * Loading dialog views, built on the first showLoading call and reused afterwards.
     */
    private Dialog loadDialog;//请稍后
    private ImageView loadingImageView;
    private TextView loadTextView;//文字
    private Animation animation;

    /**
     * 显示loading
     *
     * @param msg
     */
    protected void showLoading(String msg) {
        // Created only once; later calls only update the text and restart the animation.
        if (loadDialog == null) {
            loadDialog = new Dialog(this, R.style.laodingdialog);
            loadDialog.setContentView(R.layout.dialog_loading);
            loadingImageView = (ImageView) loadDialog.findViewById(R.id.dl_loading_loading);
            loadTextView = (TextView) loadDialog.findViewById(R.id.dl_loading_text);
            loadDialog.setCanceledOnTouchOutside(false);
            animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
            loadDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // A null or empty msg shows the default loading text.
        if (!TextUtils.isEmpty(msg)) {
            loadTextView.setText(msg);
        } else {
            loadTextView.setText("加载中...");
        }
        loadingImageView.startAnimation(animation);
        // Calling again while the dialog is shown just updates the text instead of showing it a
        // second time.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 关闭loading
     */
    protected void dismissLoading() {
        // Does nothing when showLoading never ran or the dialog is already hidden.
        if (loadDialog != null && loadDialog.isShowing() && this != null) {
            loadDialog.dismiss();
        }
    }

    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Shows the toast through MyToast with this activity as context; showAppToast differs only in
     * passing the application context.
     */
    public void showToast(String msg) {
        MyToast.showToast(this, msg);
    }

    public void showAppToast(String msg) {// 使用ApplicationContext显示Toast
        MyToast.showToast(this.getApplicationContext(), msg);
    }

    public void showProgressDialog() {
        CustomProgress.show(this, "加载中...", true, null);
    }

    /**
     * 加载进度条
     *
     * @param progressMsg 内容
     */
    public void showProgressDialog(String progressMsg) {
        // Null or empty text falls back to the default loading message through the no-argument
        // overload.
        if (progressMsg != null && !progressMsg.equals("")) {
            CustomProgress.show(this, progressMsg, true, null);
        } else {
            showProgressDialog();
        }
    }

    /**
     * Hides the dialog through a static CustomProgress call, with no reference to this activity.
     */
    public void disProgressDialog() {
        CustomProgress.hideProgress();
    }

    /**
     * 选择对话框
     *
     * @param title
     * @param msg
     * @param positiveListener
     * @param negativeListener
     */
    public void showAlertDialog(String title, String msg, OnClickListener positiveListener, OnClickListener negativeListener) {
        // Builds and shows a dialog with buttons labelled confirm and cancel; each listener runs
        // when its button is tapped.
        new AlertsDialog(this).builder().setTitle(title).setMsg(msg).setPositiveButton("确认", positiveListener).setNegativeButton("取消", negativeListener).show();
    }


    /**
     * Removes this activity from AppManager after the framework's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
