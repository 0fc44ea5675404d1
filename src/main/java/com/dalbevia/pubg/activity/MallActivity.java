/*
 * Hosts the shop site in an SDK WebView and sends every navigation it handles through updateUrl.
 * updateUrl records the URL and picks how to load it. If the user is logged in and the host
 * matches the main page, it sends a POST carrying packed session data. Otherwise it does a plain
 * GET. It then switches the header between the close and address icons. Title and progress
 * callbacks update the header text and progress bar. Login can start from the native login text,
 * from the address icon, or from page script through shop_login. Any returning activity reloads
 * the main page so that the new login state is posted.
 */
package com.dalbevia.pubg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.core.call.Packet;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class MallActivity extends BaseActivity{

	
	
	/**
	 * Loaded by the address icon, and only while a user is logged in; otherwise that icon opens
	 * the login screen instead.
	 */
	private String address="http://shop.store.example/Info/address.html";
	/**
	 * Start page and fallback page; its host is also the reference that isMallUrl compares
	 * against, so session data is only posted to this host.
	 */
	private String mainUrl="http://shop.store.example/Index/index.html";
	
	private WebView wv_mall_main;
	private ImageView iv_mall_back;
	private ProgressBar progressbar_mallAct;
	
	private LinearLayout linear_mall_scoreBar;
	private TextView tv_mall_login,tv_mall_score;
	
	private ImageView		iv_mall_close,iv_mall_address;			//关闭,收货地址
	
	private TextView  		tv_mall_middleTitle;
	private String temp;
	

	/**
	 * Mirrors whether the last URL given to updateUrl contained "Index/index"; onBackPressed reads
	 * it to choose between returning to the main page and leaving the activity.
	 */
	private boolean isIndex=true;
	
	
	/**
	 * Each URL passed to updateUrl is appended here; it is cleared before each forced return to
	 * mainUrl.
	 */
	private List<String> historyList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		initViews();
		initDatas();
	}
	/**
	 * Last URL given to updateUrl; shop_login reloads it so a logged-in user gets the same page
	 * re-requested with session data.
	 */
	private String currentURL;
	
	private void initViews() {
		wv_mall_main = (WebView) findViewById(R.id.wv_mall_main);
		iv_mall_back = (ImageView) findViewById(R.id.iv_mall_back);
		progressbar_mallAct=(ProgressBar) findViewById(R.id.progressbar_mallAct);
		
		linear_mall_scoreBar=(LinearLayout) findViewById(R.id.linear_mall_scoreBar);
		tv_mall_login=(TextView) findViewById(R.id.tv_mall_login);
		tv_mall_score=(TextView) findViewById(R.id.tv_mall_score);
		iv_mall_close=(ImageView) findViewById(R.id.iv_mall_close);
		iv_mall_address=(ImageView) findViewById(R.id.iv_mall_address);
		tv_mall_middleTitle=(TextView) findViewById(R.id.tv_mall_middleTitle);
	}
	/**
	 * Sets up listeners and WebView settings, then makes the first load; it relies on initViews
	 * having bound every view it touches.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void initDatas() {
		
		historyList=new ArrayList<String>();
		
		
		
		iv_mall_back.setOnClickListener(this);
		
		tv_mall_login.setOnClickListener(this);
		iv_mall_close.setOnClickListener(this);
		iv_mall_address.setOnClickListener(this);
		
		wv_mall_main.getSettings().setJavaScriptEnabled(true);// 开启JavaScript支持
		wv_mall_main.getSettings().setDomStorageEnabled(true);
		
		// Each load goes to the network rather than a cached copy, so a page fetched before login
		// is not replayed after it.
		wv_mall_main.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		
		
		System.out.println("当前的SDK版本"+Build.VERSION.SDK_INT);
		// On API 21 and up, mixed content and third-party cookies are enabled on the SDK WebView.
		// When getView() returns a system WebView, the same settings are applied to it directly,
		// because that view has its own settings and cookie manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				 
			wv_mall_main.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv_mall_main, true);
	        
			android.webkit.WebView webView = null;  
	            
	        if (wv_mall_main.getView() instanceof android.webkit.WebView) {  
	       	 webView = (android.webkit.WebView) wv_mall_main.getView();  
	        }	  
	             
	        if (webView != null) {  
	             	webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
	                 android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();  
	                 cookieManager.setAcceptThirdPartyCookies(webView, true);  
	           } 
		 }
		
		// Exposes this activity to page script under the name "android"; on API 17 and up only
		// methods marked @JavascriptInterface, here shop_login, are reachable from script.
		wv_mall_main.addJavascriptInterface(this, "android");
		
		wv_mall_main.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
			// Returning true stops the WebView from loading the link itself; updateUrl issues the
			// load instead, so link clicks also get the session POST and icon switching.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				updateUrl(view,url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				 
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				System.out.println("onPageStarted："+url);
				 
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				
			}
			// Sending the resend message reposts the form without asking, so reloading a POSTed
			// page works instead of stalling.
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				resend.sendToTarget();
			}
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}
		});
		wv_mall_main.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				updateTitle(title);
			}
			// Progress below 90 shows the bar on a 0-100 scale, e.g. 45 fills about half; 90 or
			// more hides it, so the bar can vanish before the page reports 100.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				if(newProgress>=90){
					progressbar_mallAct.setVisibility(View.GONE);
				}else{
					progressbar_mallAct.setVisibility(View.VISIBLE);
					progressbar_mallAct.setMax(100);
					progressbar_mallAct.setProgress(newProgress);
				}
			}
			
		});
		
		
		
		// The first load goes through updateUrl like any other, so an already logged-in user's
		// first request is a POST with session data.
		updateUrl(wv_mall_main,mainUrl);
	}
	
	private void updateTitle(String title){
		tv_mall_middleTitle.setText(title);
	}
   /**
    * 刷新网页
    * @param webView
    * @param url
    */
	private void updateUrl(WebView webView,String url){
		
		historyList.add(url);
		currentURL=url;
		
		// Both conditions must hold to POST: a logged-out user or a different host (or a URL with
		// no host) gets a plain GET, keeping the token off other sites.
		if(RyPlatform.getInstance().getUserCenter().isLogined() && isMallUrl(url)){
	        // 需要post的参数
	                
			Map<String,String> data=new HashMap<String,String>();
			data.put("sessionid", RyPlatform.getInstance().getUserCenter().getSession().getAccessToken());
			data.put("userid", RyPlatform.getInstance().getUserCenter().getSession().getUserId());
			// The sessionid/userid map is packed by the platform caller; the request body is
			// "param=" followed by the packet's data string.
			Packet packet=RyPlatform.getInstance().getCaller().getPacket(data);
			
			webView.postUrl(url, EncodingUtils.getBytes("param=" + packet.getData(), "BASE64")); 
		
		}else{
			webView.loadUrl(url);  
			
		}
		
		
		// Matching is by substring, so any URL containing "Index/index" counts as the index page:
		// it shows the address icon, and other pages show the close icon.
		if(url.contains("Index/index")){
			iv_mall_close.setVisibility(View.GONE);
			iv_mall_address.setVisibility(View.VISIBLE);
			isIndex=true;
		}else{
			isIndex=false;
			iv_mall_close.setVisibility(View.VISIBLE);
			iv_mall_address.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Compares hosts case-insensitively, so the same host in upper case still matches; a null URL
	 * or one whose parsed host is null returns false.
	 */
	private boolean isMallUrl(String url){
		if(url==null){
			return false;
		}
		String host=Uri.parse(url).getHost();
		return host!=null && host.equalsIgnoreCase(Uri.parse(mainUrl).getHost());
	}
	
	/**
	 * Called from page script on a non-UI thread. A logged-in user gets currentURL reloaded with
	 * session data. Otherwise the login screen opens with skip key 3, and its return reloads the
	 * main page through onActivityResult.
	 */
	@JavascriptInterface
	public void shop_login(){
		
		System.out.println("点击了登录");
		// 页面在JS线程回调，回到主线程操作WebView
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(RyPlatform.getInstance().getUserCenter().isLogined()){
					
					updateUrl(wv_mall_main,currentURL);
					
					
				}else{
					Intent i2 = new Intent(MallActivity.this, SignLoginActivity.class);
					i2.putExtra("login_ok_skip_key", 3);
					startActivityForResult(i2, 0);
				}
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

	/**
	 * Each branch compares the view by identity against one header control: back goes through
	 * onBackPressed, close ends the activity, and address needs a login first.
	 */
	@Override
	void onClicks(View v) {
		if( v== iv_mall_back){
			onBackPressed();
			
			
		}
		if(v==tv_mall_login){
			
			Intent i2 = new Intent(this, SignLoginActivity.class);
			i2.putExtra("login_ok_skip_key", 3);
			startActivityForResult(i2, 0);
		}
		if(v==iv_mall_close){
			finish();
		}
		if(v==iv_mall_address){
			
			if(RyPlatform.getInstance().getUserCenter().isLogined()){
				updateUrl(wv_mall_main,address);
			}else{
				Intent i2 = new Intent(this, SignLoginActivity.class);
				i2.putExtra("login_ok_skip_key", 3);
				startActivityForResult(i2, 0);
				
			}
			
			
		}
		
	}
	/**
	 * Runs for any request or result code, so even a cancelled login resets to the main page,
	 * posted with session data if login succeeded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
			historyList.clear();
			updateUrl(wv_mall_main,mainUrl);
		
		
	}
	/**
	 * Off the index page, back jumps straight to mainUrl rather than stepping through WebView
	 * history; only on the index page does it leave the activity.
	 */
	@Override
	public void onBackPressed() {
		
		if(!isIndex){
			
			historyList.clear();
			updateUrl(wv_mall_main,mainUrl);
			
		}else{
			super.onBackPressed();
		}
	}
}
