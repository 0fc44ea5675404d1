/*
 * Runs the launch screen: it requests start data, makes sure the X5 web core is ready, then shows
 * a four-image swipe guide on first run or else a splash image with an optional web page, and
 * leaves for MainActivity. onCreate builds the screen at once or waits for the QbSdk.preInit
 * callback, and doX5WebViewConstruction restarts the process if the X5 extension is missing and
 * not yet marked initialised. The handler stores the returned image and URL in UserDefaltData, so
 * the splash can show values saved on an earlier launch. Both paths exit through
 * startNextActivity, by a click or by a delayed runnable on the same handler.
 */
package com.dalbevia.pubg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.core.database.DatabaseHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.ViewPagerAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.StartBean;
import com.dalbevia.pubg.bean.StartData;
import com.dalbevia.pubg.bean.UmTagBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.utils.DeviceUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;
import com.dalbevia.pubg.view.SpecViewPager;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    // Object initialization
    private SpecViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private ImageView startImg;
    private RelativeLayout guideLayout, webLayout;
    // 引导图片资源
    private static final int[] pics = {R.drawable.open_img1,
            R.drawable.open_img2, R.drawable.open_img3,
            R.drawable.open_img4};
    // 底部小点图片
    private ImageView[] dots;
    // 记录当前选中位置
    private int currentIndex;

    /**
     * Created during construction on the main thread, so it can touch startImg; it handles only
     * START_DATA_REQUEST_SUCCESS and also runs the two delayed runnables posted below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MessageWhat.START_DATA_REQUEST_SUCCESS) {
                System.out.println("get data sucess....");
                StartBean bean = (StartBean) msg.obj;
                if (bean != null) {
                    System.out.println("get data sucess....1");
                    StartData data = bean.getOutput();
                    if (data != null) {
                        System.out.println("get data sucess....2");
                        // startImg is checked for null because the request is sent in onCreate
                        // before the layout exists, and while preInit is pending the reply can
                        // arrive first. The image is only displayed when non-empty, but both
                        // values are written regardless, replacing what an earlier launch stored.
                        if (startImg != null
                                && !TextUtils.isEmpty(data.getImg())) {
                            UIUtils.getBitmapUtils().display(startImg,
                                    data.getImg());
                        }
                        UserDefaltData.getInstance().writeString(
                                Contants.START_IMG, data.getImg());
                        UserDefaltData.getInstance().writeString(
                                Contants.START_URL, data.getUrl());
                    }
                }
            }
        }
    };

    public void initDatabase() {
        new DataBaseTask().execute();
    }

    /**
     * Registers three model classes with DatabaseHelper off the main thread; initDatabase starts
     * it on every launch, whichever screen is shown.
     */
    private class DataBaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // 创建所需要的表
            DatabaseHelper.addModelClass(TypeBean.TypeData.class);
            DatabaseHelper.addModelClass(HomeBean.NewsData.class);
            DatabaseHelper.addModelClass(UmTagBean.class);
            return null;
        }

    }

    /**
     * Runs only when both views were found. It shows the saved splash image, loads the saved start
     * URL into the hidden web view and posts a 3-second exit; tapping the image reveals the web
     * layout instead, and from then on only the close title leaves.
     */
    private void initStartImg() {
        if (startImg != null && webLayout != null) {
            // 避免使用 loading drawable
            UIUtils.getBitmapUtils().configDefaultLoadingImage(
                    (Drawable) null);
            startImg.setVisibility(View.VISIBLE);
            String imgUri = UserDefaltData.getInstance().getStringByKey(
                    Contants.START_IMG);
            if (!TextUtils.isEmpty(imgUri)) {
                UIUtils.getBitmapUtils().display(startImg, imgUri);
            }
            WebView web = (WebView) findViewById(R.id.x5_web_webview);
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setDomStorageEnabled(true);
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setLoadWithOverviewMode(true);
            web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets this web view load every followed link itself instead
                    // of handing it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }
            });
            web.setWebChromeClient(new WebChromeClient());
            String startUrl = UserDefaltData.getInstance().getStringByKey(
                    Contants.START_URL, "");
            // With no stored URL nothing is loaded, and the image tap below does nothing either.
            if (startUrl != null && !startUrl.isEmpty()) {
                web.loadUrl(Contants.buildUrl(startUrl));
            }
            TextView text = (TextView) findViewById(R.id.web_close_title);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startNextActivity();
                }
            });
            startImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String startUrl = UserDefaltData.getInstance()
                            .getStringByKey(Contants.START_URL, "");
                    // Example: with a stored URL, a tap at 1 s shows the web layout and sets
                    // isOpenWeb, so the runnable firing at 3 s does nothing and the user stays
                    // until the close title is tapped.
                    if (startUrl != null && !startUrl.isEmpty()) {
                        webLayout.setVisibility(View.VISIBLE);
                        isOpenWeb = true;
                        startImg.setVisibility(View.GONE);
                    }
                }
            });
            // 等待3秒进介入主页面，如果是点击触发的，取消掉
            startImgCallback = new Runnable() {

                @Override
                public void run() {
                    // Without a tap, this fires 3000 ms after initStartImg and leaves for
                    // MainActivity.
                    if (!isOpenWeb) {
                        startNextActivity();
                    }
                }
            };
            // The same runnable is removed in onDestroy, so it cannot open MainActivity after this
            // activity is destroyed.
            handler.postDelayed(startImgCallback, 3000);
        }

    }

    /**
     * Set only by the image tap and never reset, so once the web page is shown the splash timer
     * cannot leave.
     */
    private boolean isOpenWeb = false;
    private Runnable startImgCallback;

    /**
     * 初始化引导页
     */
    private void initSlideImg() {
        // Builds one full-screen, stretched ImageView per entry in pics; only the last gets a
        // click listener, which cancels the pending guide timer before leaving so the exit is not
        // triggered twice.
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
            views = new ArrayList<View>();
            // 初始化引导图片列表
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < pics.length; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(mParams);
                // With four images, only index 3, the last guide page, is clickable.
                if (i == pics.length - 1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            handler.removeCallbacks(callback);
                            startNextActivity();
                        }
                    });
                }
                iv.setImageResource(pics[i]);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                views.add(iv);
            }

            vp = (SpecViewPager) findViewById(R.id.start_viewpager);
            // 初始化Adapter
            vpAdapter = new ViewPagerAdapter(views);
            vp.setAdapter(vpAdapter);
            // 绑定回调
            vp.setOnPageChangeListener(this);
            vp.setScanScroll(true);
        }
    }

    /**
     * Starts a fresh StartActivity in a new task from the application context, which a
     * non-activity context needs, then kills this process so the next start loads the X5 core from
     * scratch.
     */
    public void restartApp() {
        System.out.println("===restart app");
        Intent intent = new Intent(getApplication(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 构造架构X5内核的浏览器
     */
    private void doX5WebViewConstruction() {
        // The layout is inflated here rather than in onCreate, so while preInit is pending nothing
        // is shown until its callback arrives.
        setContentView(R.layout.activity_start);
        startImg = (ImageView) findViewById(R.id.start_img);
        guideLayout = (RelativeLayout) findViewById(R.id.start_guide_layout);
        webLayout = (RelativeLayout) findViewById(R.id.start_web_layout);
        // The flag is written before the restart so that on the next launch isX5Inited can pass
        // through U9Utils even if the extension is still absent.
        if (!isX5Inited()) {
            U9Utils.getInstance().setX5Inited();
            restartApp();
        } else {
            if (U9Utils.getInstance().isFirstRun()) {
                // 加载引导页
                initSlideImg();
                startImg.setVisibility(View.GONE);
            } else {
                initStartImg();
            }
        }
    }

    /**
     * Creates a throwaway WebView to probe for the X5 extension. When it is present, both U9Utils
     * flags are recorded and true is returned; when absent, the result falls back to
     * U9Utils.isX5Inited.
     */
    private boolean isX5Inited() {
        WebView web = new WebView(this);
        if (web.getX5WebViewExtension() != null) {
            U9Utils.getInstance().setX5Inited();
            U9Utils.getInstance().setX5RealInited(true);
        } else {
            if (!U9Utils.getInstance().isX5Inited()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The screen is built when view setup finishes, whatever boolean is passed; that value is only
     * logged.
     */
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean b) {
            doX5WebViewConstruction();
            Log.e("app", "onViewInitFinished:" + b);
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("appdev", "onCoreInitFinished");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reply comes back through handler, which may run before or after the views exist,
        // hence the null check there.
        U9Application.getTtApi().requestStartData(handler);
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this, myCallback);
        } else {
            doX5WebViewConstruction();
        }
        initDatabase();
        // This value is rewritten on every launch, before any screen choice.
        UserDefaltData.getInstance().writeString(Contants.PRIVATE_UUID_SIGN,
                DeviceUtil.getPostValue(getApplicationContext()));
    }

    /**
     * 设置当前view
     */
    private void setCurView(int position) {
        // Positions outside 0..pics.length-1, that is 0..3, are ignored.
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Example: with currentIndex 1, a tap on position 2 enables dot 2, disables dot 1 and sets
        // currentIndex to 2; a tap on the current position returns early.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setImageResource(R.drawable.start_enable);
        dots[currentIndex].setImageResource(R.drawable.start_disable);

        currentIndex = positon;
    }

    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    long time = 60 * 1000;

    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int arg0) {
        // Reaching index 3 arms a 3-second exit, and selecting any earlier page removes it, so the
        // guide only closes by itself while the last page stays in view.
        if (arg0 == pics.length - 1) {
            handler.postDelayed(callback, 3000);
        } else {
            handler.removeCallbacks(callback);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry an Integer position as its tag, or this cast fails.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * Set after the guide runnable first runs, so a later run of the same runnable cannot start
     * MainActivity a second time.
     */
    private boolean isCanel = false;
    private Runnable callback = new Runnable() {
        @Override
        public void run() {
            if (!isCanel) {
                startNextActivity();
                isCanel = true;
            }
        }
    };

    public void startNextActivity() {
        // SP_TYPE_KEY is set to "6" on every exit from this screen, guide or splash.
        UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "6");
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        StartActivity.this.finish();
    }

    public void queryAndDelete() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending splash timer so a destroyed activity does not open MainActivity
        // three seconds later.
        if (startImgCallback != null) {
            handler.removeCallbacks(startImgCallback);
        }
        super.onDestroy();
    }


}
