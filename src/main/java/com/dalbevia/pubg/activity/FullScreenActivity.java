/*
 * Shows the page given as the video_url extra full screen in a WebView with JavaScript and DOM
 * storage enabled. Links inside it are not followed, because the WebViewClient claims every URL
 * load. The view is paused and resumed together with the activity.
 */
package com.dalbevia.pubg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;

public class FullScreenActivity extends BaseActivity {
	private WebView webContent;
	private String currentUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_fullscreen);
		if (getIntent().hasExtra("video_url")) {
			currentUrl = getIntent().getStringExtra("video_url");
		}
		initViews();
	}
	private void initViews() {
		webContent = (WebView) findViewById(R.id.fullscreen_web_content);

		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.getSettings().setDefaultTextEncodingName("UTF-8");
		webContent.getSettings().setDomStorageEnabled(true);
		webContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		// This later call wins, so the view ends up black.
		webContent.setBackgroundColor(Color.BLACK);
		if (currentUrl != null) {
			webContent.loadUrl(currentUrl);
		}
		webContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app has handled the URL, so the current
				// page stays loaded.
				return true;
				
			}
		});
		webContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}
	@Override
	protected void onResume() {
		try {
	        // The view's onResume is looked up by name; if it is missing or fails, the exception
	        // is printed and the activity still resumes.
	        webContent.getClass().getMethod("onResume").invoke(webContent,(Object[])null);
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
		super.onResume();
	}
	@Override
	protected void onPause() {
		try {
	        // The view is paused before super.onPause, the reverse of onResume, where it resumes
	        // before super.
	        webContent.getClass().getMethod("onPause").invoke(webContent,(Object[])null);
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
		super.onPause();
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
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webContent != null && webContent.canGoBack()) {
		} 
		return super.onKeyDown(keyCode, event);
	}
}
