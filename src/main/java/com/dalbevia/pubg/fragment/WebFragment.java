/*
 * Hosts the web section of the main activity: a content web view showing the target page and a
 * video web view, both looked up in the owning activity's layout rather than in this fragment's
 * own inflated view. Navigation from the content page is routed in shouldOverrideUrlLoading and
 * onPageFinished, and video links end in openVideo, which shows the video area with optional match
 * and live-source bars and asks the page's JavaScript to reserve room for the player.
 * updateLiveStatus turns the channels in LiveChannelList into a row of source buttons, and
 * currentLiveNo tracks the selected one. setOwner must be called before onSuccessView, and
 * onSuccessView must run before any openVideo path, since those rely on the looked-up views. Page
 * scripts call back through the "android" interface, and notifyUser's work is handed to
 * webHandelr.
 */
package com.dalbevia.pubg.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.bean.LiveChannelData;
import com.dalbevia.pubg.bean.LiveChannelList;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.protocol.WebProtocol;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment {

    private View view;

    private WebView videoWebView;

    private MainActivity owner;

    /**
     * Set to true by every openVideo call and not reset anywhere in this class; onBackPressed
     * reads it to decide whether back is consumed.
     */
    private boolean isPlayVideo = false;

    /**
     * Message code for the delayed openVideo posted from onPageFinished; msg.obj carries the URL
     * to play.
     */
    private final int AUTO_PLAY = 0x1E1E;

    private final int PLAY_VIDEO_JJ = 0x1F1F;

    /**
     * Last URL loaded into the content view by this class; onBackPressed compares it with the
     * target URL to tell whether the user is still on the starting page.
     */
    private String currentUrl = "";
    
    /**
     * Number of the selected live channel, 0 when none; clicks on the button whose channel has
     * this number do nothing, and that button is the highlighted one.
     */
    private long currentLiveNo = 0;
    
    private int videoOpenFailedTimes = 0;

    /**
     * Must be called before onSuccessView, which finds every view through the owner.
     */
    public void setOwner(MainActivity owner) {
		this.owner = owner;
	}

	/**
	 * Created without a Looper argument, so messages run on the thread that constructed the
	 * fragment; both the delayed auto-play and script notifications pass through it.
	 */
	private Handler webHandelr = new Handler() {
        public void handleMessage(android.os.Message msg) {
            handleWebMessage(msg);
        };
    };

    /**
     * For WEB_EVENT_NOTIFY the object must be a JSON string with "time" and "content" keys; a
     * missing key or malformed JSON throws JSONException, which is printed and the notification
     * dropped.
     */
    private void handleWebMessage(Message msg) {
        if (msg.what == AUTO_PLAY) {
            String url = (String) msg.obj;
            openVideo(url);
        } else if (msg.what == MessageWhat.WEB_EVENT_NOTIFY) {
            String jsStr = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(jsStr);
                String desc = json.getString("time");// 标题描述
                String content = json.getString("content");// 内容
                U9Utils.getInstance().notifyUser(desc, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initVideoWebView() {
        // The video area is 57% of the screen width, e.g. 1080 px wide gives 615 px after the int
        // cast; openVideo uses the same ratio when telling the page how much room to reserve.
        videoWebView.getLayoutParams().height = (int) (U9Utils.getInstance().getScreenWidth() * 0.57);
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setDomStorageEnabled(true);
        videoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                true);
        videoWebView.getSettings().setUseWideViewPort(true);
        videoWebView.getSettings().setLoadWithOverviewMode(true);

        videoWebView.getSettings().setAllowFileAccess(true);
        videoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        videoWebView.getSettings().setPluginsEnabled(true);

        // Every link followed inside the video view loads in place, and the "android" interface is
        // attached again before each load.
        videoWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.addJavascriptInterface(WebFragment.this, "android");
                view.loadUrl(url);

                return true;
            }
        });
        videoWebView.setWebChromeClient(new WebChromeClient());
    }

    private WebView contentWebView;

    private View container;
    
    private RelativeLayout vsLayout;
    
    private HorizontalScrollView liveSourceView;
    
    private LinearLayout liveSourceLayout;
    
    private LinearLayout videoLayout;
    
    private TextView teamView1;
    
    private TextView teamView2;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initContentWebView() {
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);// dom
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes callback and notifyUser to page scripts under the name "android".
        contentWebView.addJavascriptInterface(this, "android");

        if (contentWebView.getX5WebViewExtension() != null) {
            System.out.println("===x5 core");
        } else {
            System.out.println("===x5 no core");
        }
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returns true for every URL, so this method alone decides where a link goes: video
            // links open the player, hosts rejected by isTrustedUrl go to another app through
            // ACTION_VIEW, and the rest load here with currentUrl updated.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("==open[" + url + "]");
                if (url.startsWith("video:")) {
                    String link = "";
                    if (url.contains("source=")) {
                        link = url.replaceFirst(".+source=", "");
                        openVideo(link);
                    } else {
                        // A video link without a source refreshes the protocol data, opens with an
                        // empty URL in live-channel mode and clears the selected channel number.
                        WebProtocol.getInstance().request();
                        openVideo(link, true);
                        currentLiveNo = 0;
                    }
                    System.out.println("==video link[" + link + "]");
                } else if (!isTrustedUrl(url)) {
                    try {
                        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    currentUrl = url;
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the last "op=" in the URL, e.g. "...?op=abc" gives Contants.VIDEO_URL +
                // "abc"; playback is posted as AUTO_PLAY 400 ms after the page finishes.
                if (url.contains("op=")) {
                    int p = url.lastIndexOf("op=");
                    String u = url.substring(p);
                    System.out.println(u);
                    String link = Contants.VIDEO_URL
                            + u.replace("op=", "");
                    Message msg = webHandelr.obtainMessage();
                    msg.what = AUTO_PLAY;
                    msg.obj = link;
                    webHandelr.sendMessageDelayed(msg, 400);
                } else if (url.contains("video3")) {
                    System.out.println("==open video3.html");
                    Message msg = webHandelr.obtainMessage();
                    msg.what = AUTO_PLAY;
                    msg.obj = url;
                    webHandelr.sendMessageDelayed(msg, 400);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bmp) {
                super.onPageStarted(view, url, bmp);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mirrors each page title into the activity's title bar.
                owner.setMiddleTitle(title);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
    }

    /**
     * Accepts a URL when its host equals, ignoring case, the host of the protocol's target URL or
     * of Contants.VIDEO_URL; a URL whose scheme is missing or is not http or https returns true
     * before any host check.
     */
    private boolean isTrustedUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return true;
        }
        String host = uri.getHost();
        String target = WebProtocol.getInstance().getTargetUrl();
        String targetHost = target != null ? Uri.parse(target).getHost() : null;
        String videoHost = Contants.VIDEO_URL != null ? Uri.parse(Contants.VIDEO_URL).getHost() : null;
        // A null host never matches, and a null target or video host cannot match because
        // equalsIgnoreCase returns false for null.
        return host != null && (host.equalsIgnoreCase(targetHost) || host.equalsIgnoreCase(videoHost));
    }

    private void playVideoByJj(String url, int audioType) {
        if (url == null || url.isEmpty()) {
        }
    }

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        // The inflated layout is returned hidden; the visible web area lives in the activity's own
        // layout, which is made visible here.
        this.view = inflater.inflate(R.layout.fragment_web, null);
        this.container = owner.findViewById(R.id.main_web_layout);
        this.container.setVisibility(View.VISIBLE);
        this.contentWebView = (WebView) owner.findViewById(R.id.web_content);
        this.videoWebView = (WebView) owner.findViewById(R.id.video_web_content);
        
        videoLayout = (LinearLayout) owner.findViewById(R.id.video_linearout);
        vsLayout = (RelativeLayout) owner.findViewById(R.id.player_one);
        liveSourceView = (HorizontalScrollView) owner.findViewById(R.id.player_two);
        liveSourceLayout = (LinearLayout) owner.findViewById(R.id.player_itemtwo_LinearLayout);
        teamView1 = (TextView) owner.findViewById(R.id.palayer_itemone_leftTV);
        teamView2 = (TextView) owner.findViewById(R.id.palayer_itemone_rightTV);

        initVideoWebView();
        initContentWebView();
        
        this.view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onRequestData() {
        WebProtocol web = WebProtocol.getInstance();
        // In auto-open mode the content page is blanked and the target URL is played directly with
        // both bars hidden; otherwise the target page loads as an ordinary page.
        if (web.isAutoOpenVideo()) {
            if(contentWebView!=null){
                currentUrl = "about:blank";
                contentWebView.loadUrl(currentUrl);
                openVideo(web.getTargetUrl());
            }
        } else {
            redirect();
        }
    }

    private void redirect() {
        if(contentWebView!=null){
            String url = WebProtocol.getInstance().getTargetUrl();
            currentUrl = url;
            contentWebView.loadUrl(currentUrl);
        }
    }

    /**
     * Loads without updating currentUrl, so onBackPressed still compares against the earlier
     * value.
     */
    public void loadUrl(String url) {
        if (contentWebView != null) {
            contentWebView.loadUrl(url);
        }
    }

    private TextView lastSelectedSourceTextView = null;
    
    /**
     * Runs only while the live-source row is visible, which openVideo arranges in live-channel
     * mode. The first channel plays at once, and with two or more channels the button row is
     * rebuilt from scratch.
     */
    public void updateLiveStatus(){
        if(liveSourceView!=null && liveSourceView.getVisibility()==View.VISIBLE){
            List<LiveChannelData> list = LiveChannelList.getInstance().getList();
            if(list!=null && !list.isEmpty()){
                LiveChannelData data = list.get(0);
                if(data!=null){
                    // hideSourceView is true exactly when the list holds a single channel.
                    openVideo(data.getUrl(), true, list.size()>1?false:true);
                    // Set before the buttons are built so the first channel's button receives the
                    // highlight colour.
                    currentLiveNo = data.getNo();
                }
            }
            if(list!=null && list.size()>1){
                System.out.println("===live channel list:"+list.toString());
                liveSourceLayout.removeAllViews();
                for(int i=0;i<list.size();i++){
                    RelativeLayout item = (RelativeLayout) UIUtils.inflate(R.layout.player_itemtwo_button);
                    TextView tvName = (TextView) item.findViewById(R.id.player_itemtwo_buttonTV);
                    ImageView ivStatus = (ImageView) item.findViewById(R.id.player_itemtwo_buttonIV01);
                    LiveChannelData data = list.get(i);
                    tvName.setText(data.getName());
                    // The matching item is remembered so a later click can reset its colour to
                    // black.
                    if(data.getNo()==currentLiveNo){
                        tvName.setTextColor(getResources().getColor(R.color.shen_black));
                        lastSelectedSourceTextView = tvName;
                    }else{
                        tvName.setTextColor(android.graphics.Color.BLACK);
                    }
                    // Each status constant picks one indicator drawable; any other value leaves
                    // the layout's default.
                    int status = data.getStatus();
                    if(status==Contants.LIVE_STATUS_COMMON){
                        ivStatus.setBackgroundResource(R.drawable.live_status_2);
                    }else if(status==Contants.LIVE_STATUS_SLOW){
                        ivStatus.setBackgroundResource(R.drawable.live_status_1);
                    }else if(status==Contants.LIVE_STATUS_SMOOTH){
                        ivStatus.setBackgroundResource(R.drawable.live_status_3);
                    }else if(status==Contants.LIVE_STATUS_UNREACHABLE){
                        ivStatus.setBackgroundResource(R.drawable.live_status_0);
                    }
                    item.setTag(data);
                    item.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            LiveChannelData data = (LiveChannelData) view.getTag();
                            // Clicking the channel already playing does nothing; otherwise the
                            // highlight moves to the clicked item and playback switches with the
                            // source row kept visible.
                            if(data!=null && data.getNo()!=currentLiveNo){
                                lastSelectedSourceTextView.setTextColor(android.graphics.Color.BLACK);
                                TextView tv = (TextView) view.findViewById(R.id.player_itemtwo_buttonTV);
                                tv.setTextColor(getResources().getColor(R.color.shen_black));
                                openVideo(data.getUrl(), true);
                                currentLiveNo = data.getNo();
                                lastSelectedSourceTextView = tv;
                            }
                            
                        }});
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    // Example of the equal split: 1081 px and 3 sources give 360, 360 and 361, the
                    // last item taking the remainder; with 6 sources on 1080 px each item is 270
                    // px and the row scrolls.
                    if(2<=list.size() && list.size()<= 4){
                        // 两到四个 播放源 :按照比例分配
                        int width = screenWidth / list.size();
                        if(i==(list.size()-1)){
                            width = screenWidth-(list.size()-1)*width;
                        }
                        item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    }else if(list.size() > 4){
                        // 超过四个：可以滚动
                        int width = screenWidth / 4 ;
                        item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    liveSourceLayout.addView(item);
                }
            }else{
                // A null, empty or one-channel list hides the row; with one channel that channel
                // was already played above.
                liveSourceView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Plain playback: match bar and source row hidden, no extra offset, video type 0.
     */
    private void openVideo(String url) {
        openVideo(url, false);
    }
    
    /**
     * Live-channel playback with the source row shown.
     */
    private void openVideo(String url, boolean clearLiveChannelCache){
        openVideo(url, clearLiveChannelCache, false);
    }
    
    /**
     * Both flags false hides the match bar and source row with offset 0 and video type 0;
     * otherwise the match bar shows, the source row shows unless hideSourceView, their heights add
     * to offset, and video type is 2.
     */
    private void openVideo(String url, boolean clearLiveChannelCache, boolean hideSourceView) {
        videoLayout.setVisibility(View.VISIBLE);
        int offset = 0;
        if(!clearLiveChannelCache && !hideSourceView){
            vsLayout.setVisibility(View.GONE);
            liveSourceView.setVisibility(View.GONE);
        }else{
            vsLayout.setVisibility(View.VISIBLE);
            if(hideSourceView){
                liveSourceView.setVisibility(View.GONE);
            }else{
                liveSourceView.setVisibility(View.VISIBLE);
            }
            // 计算video层的偏移量：高度尚未渲染时取值为0，改用默认高度
            String team1 = WebProtocol.getInstance().getTeam1();
            String team2 = WebProtocol.getInstance().getTeam2();
            if(team1!=null && team2!=null){
                teamView1.setText(team1);
                teamView2.setText(team2);
            }
            int vsHeight = vsLayout.getHeight();
            // The assumed height is 40 dp, e.g. density 2 gives 80 px.
            if(vsHeight==0){
                vsHeight = (int)(40*U9Utils.getInstance().getDensity());
            }
            offset += vsHeight;
            System.out.println("===extraHeight:"+String.valueOf(offset));
            if(!hideSourceView){
                int srcHeight = liveSourceView.getHeight();
                if(srcHeight==0){
                    srcHeight = (int)(40*U9Utils.getInstance().getDensity());
                }
                offset += srcHeight;
            }
            System.out.println("===extraHeight:"+String.valueOf(offset));
        }
        int videoType = 0;
        if(clearLiveChannelCache || hideSourceView){
            videoType = 2;
        }
        System.out.println("---platform:"+videoType);
        playVideoByJj(url, videoType);
        
        System.out.println("===cur  url  is " + url);
        // Passes the player height in CSS pixels as (screen width × 0.57 + offset) / density, e.g.
        // 1080 px wide, density 2 and both bars at 80 px give (615.6 + 160) / 2 = 387.8.
        contentWebView.loadUrl("javascript:show_newvideodiv('"+((U9Utils.getInstance().getScreenWidth() * 0.57) + offset)/U9Utils.getInstance().getDensity()+"')");
        isPlayVideo = true;
    }
    
    /**
     * Always false; history navigation is handled in onBackPressed instead.
     */
    public boolean goBack() {
        return false;
    }

    public boolean goForward() {
        return false;
    }

    @Override
    public void ShowFrag(FragmentTransaction tran) {
    	super.ShowFrag(tran);
        if (videoWebView != null) {
            videoWebView.onResume();
        }
        if (contentWebView != null) {
            contentWebView.onResume();
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void HideFrag(FragmentTransaction tran) {
    	super.HideFrag(tran);
        if (videoWebView != null) {
            videoWebView.onPause();
        }
        if (contentWebView != null) {
            contentWebView.loadUrl("about:blank");
            contentWebView.clearHistory();
            contentWebView.clearView();
            contentWebView.clearCache(true);
            contentWebView.clearFormData();
            contentWebView.clearMatches();
            contentWebView.clearSslPreferences();
            contentWebView.onPause();
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoWebView != null) {
            videoWebView.onPause();
        }
        if (contentWebView != null) {
            contentWebView.onPause();
        }
        if (container != null) {
        }
    }

    @Override
    public void onResume() {
        System.out.println("===web frag onResume");
        super.onResume();
        if (videoWebView != null) {
            videoWebView.onResume();
        }
        if (contentWebView != null) {
            contentWebView.onResume();
        }
        if (container != null) {
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean ret = false;
        WebProtocol web = WebProtocol.getInstance();
        if (web.isAutoOpenVideo()) {
            if(owner.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                ret = false;
            }else if(isPlayVideo){
                ret = false;
            }
        } else {
        	if(owner.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
        		ret = true;
        	}else{
	            if(isPlayVideo){
	                ret = true;
	            }else{
	                String url = WebProtocol.getInstance().getTargetUrl();
	                // Case-insensitive, so the starting page is recognised even if the URL differs
	                // only in letter case.
	                if(url!=null && currentUrl!=null && url.compareToIgnoreCase(currentUrl)==0){
	                    ret = false;
	                }else{
	                    if(contentWebView.canGoBack()){
	                        contentWebView.goBack();
	                        ret = true;
	                    }
	                }
	            }
        	}
        }
        return ret;
    }

    @JavascriptInterface
    public void callback(String action){
    	owner.callback(action);
    }
    
    @JavascriptInterface
    public void notifyUser(String jSon) {
        Message msg = webHandelr.obtainMessage();
        msg.what = MessageWhat.WEB_EVENT_NOTIFY;
        msg.obj = jSon;
        webHandelr.sendMessage(msg);
    }

    private ImageView loadingImageView;

    private Dialog loadDialog;

    private TextView loadTextView;

    private Animation animation;

    /**
     * Builds the dialog once and reuses it; each call resets the text, falling back to the default
     * when content is null or empty, restarts the spinner animation and shows the dialog if it is
     * not already showing.
     */
    protected void showLoading(String content) {
        if (loadDialog == null) {
            loadDialog = new Dialog(owner, R.style.laodingdialog);
            loadDialog.setContentView(R.layout.dialog_loading);

            loadingImageView = (ImageView) loadDialog
                    .findViewById(R.id.dl_loading_loading);
            loadTextView = (TextView) loadDialog
                    .findViewById(R.id.dl_loading_text);
            loadDialog.setCanceledOnTouchOutside(false);
            animation = AnimationUtils.loadAnimation(owner,
                    R.anim.loading_animation);
            loadDialog.getWindow().setGravity(Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(content)) {
            loadTextView.setText(content);
        } else {
            loadTextView.setText("加载中...");
        }
        loadingImageView.startAnimation(animation);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    protected void dismissLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    
}
