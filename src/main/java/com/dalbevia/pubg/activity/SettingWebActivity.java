/*
 * Web page screen whose content is chosen from intent extras. An "apkurl" extra is loaded
 * directly; otherwise tag 1 loads a fixed attention page, and tag 2 asks the server for an action
 * link and loads it once the reply reaches updateUi. Links clicked inside the page open in the
 * same WebView, and the page's title and latest URL are kept in fields. The WebView is paused and
 * resumed along with the activity.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.ActionBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.MessageWhat;

import java.lang.reflect.Method;

public class SettingWebActivity extends BaseActivity {
	private WebView webContent;
	private LinearLayout title_layout;
	private String currentTitle, currentUrl;
	private int tag = 0;
	private String apkurl=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingweb);
		// With tag 0 (no extra) and no "apkurl", the title bar is set up but no page is loaded.
		tag = getIntent().getIntExtra("tag", 0);
		if (getIntent().hasExtra("apkurl")) {
			apkurl = getIntent().getStringExtra("apkurl");
		}
		initViews();
	}

	private void initViews() {
		initView();
		left_text.setText(getResources().getString(R.string.title_left2));

		right_text.setVisibility(View.INVISIBLE);
		right_text.setText("");
		title_middle_framelayout.setVisibility(View.GONE);
		middle_text.setVisibility(View.VISIBLE);
		webContent = (WebView) findViewById(R.id.setting_web_content);
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.getSettings().setDefaultTextEncodingName("UTF-8");
		webContent.getSettings().setLoadWithOverviewMode(true);
		webContent.getSettings().setDomStorageEnabled(true);
		webContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// apkurl takes priority over tag, whatever value tag holds.
		if (apkurl != null){
			webContent.loadUrl(apkurl);
			middle_text.setText(getResources().getString(R.string.download_title));
		}else if (tag == 1) {
			middle_text.setText(getResources().getString(R.string.guanzhu_title));
			webContent.loadUrl(Contants.buildUrl("http://live.example/M1/attention.html"));
		} else if (tag == 2) {
			middle_text.setText(getResources().getString(R.string.action_title));
			// This request is asynchronous; the URL arrives later as ACTION_LINK_SUCCESS and is
			// loaded by updateLoadUrl.
			U9Application.getTtApi().actionInfo(handler);
			dismissLoading();

		}
		webContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records the target and loads it in this view, returning true so the navigation
				// is not handed to another app.
				currentUrl = url;
				view.loadUrl(url);
				return true;

			}
		});
		webContent.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				currentTitle = title;
				if (title.equals(getResources().getString(R.string.title))) {

				}
			}

		});
	}

	@Override
	void leftTextClick(View v) {
		finish();
	}

	@Override
	void rightTextClick() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	void updateUi(Message msg) {
		if (msg.what == Contants.TYPE_ITEM) {// 活动连接
		} else {
			if (msg.what == MessageWhat.ACTION_LINK_SUCCESS) {
				ActionBean ab = (ActionBean) msg.obj;
				updateLoadUrl(ab);
			} else if (msg.what == MessageWhat.ACTION_LINK_FAIL) {
				updateLoadUrl(null);
			}
		}

	}

	@Override
	protected void onResume() {
		try {
			// The method is looked up by reflection, so any failure only prints the exception and
			// the activity still resumes.
			Method	method= webContent.getClass()
					.getMethod("onResume");
			method.invoke(webContent, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			Method	method= webContent.getClass()
					.getMethod("onPause");
			method.invoke(webContent, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	private void updateLoadUrl(ActionBean ab) {
		// Each level must be non-null; otherwise nothing loads and the page stays blank.
		if (ab != null && ab.getOutput() != null && ab.getOutput().getUrl() != null) {
			webContent.loadUrl(ab.getOutput().getUrl());
			dismissLoading();
		}
	}

	@Override
	void onClicks(View v) {
	}
}
