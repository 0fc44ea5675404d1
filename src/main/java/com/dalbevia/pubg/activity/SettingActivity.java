/*
 * Settings screen with nine clickable rows, a grid of recommended apps, the cache size, the
 * installed version and an update check. Network calls go through U9Application.getTtApi() with
 * the shared handler, and their replies are handled in updateUi by MessageWhat code. The app-list
 * reply refills appList for the grid adapter, and a version reply may open an update dialog.
 * onClicks tells the rows apart by comparing the clicked view with the layout fields. A version
 * the user declines is stored through U9Utils.ignoreVersion, and that value decides whether the
 * new-version dot shows the next time the screen is built.
 */
package com.dalbevia.pubg.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.AppAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.AppBean;
import com.dalbevia.pubg.bean.AppData;
import com.dalbevia.pubg.bean.VersionBean;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.DataCleanManager;
import com.dalbevia.pubg.utils.FileUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UpdateUtils;
import com.dalbevia.pubg.view.NoScroollGridView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private LinearLayout layout6;
	private LinearLayout layout7;
	private LinearLayout layout8;
	private LinearLayout layout9;
	private TextView tv_cacheSize;
	private String tempCache="0M";
	private TextView tvCurrentVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	public void onEvent(Object data) {
	}

	private NoScroollGridView appView;
	private AppAdapter adapter;
	private List<AppData> appList;
	private ImageView ivVersionTip;

	/**
	 * Runs the base initView() first, then sets the inherited title bar to a back label and a
	 * centered title with no right action.
	 */
	private void initViews() {
		initView();
		left_text.setText(getResources().getString(R.string.title_left2));
		right_text.setVisibility(View.INVISIBLE);
		right_text.setText("");
		title_middle_framelayout.setVisibility(View.GONE);
		middle_text.setVisibility(View.VISIBLE);
		middle_text.setText(getResources().getString(R.string.title_setting));
		appList = new ArrayList<>();
		// The adapter is built around this same list object, so later updates must change the
		// list's contents rather than replace it.
		adapter = new AppAdapter(this, appList, handler);
		appView = (NoScroollGridView) findViewById(R.id.setting_appgrid);
		appView.setAdapter(adapter);

		layout1 = (LinearLayout) findViewById(R.id.setting_layout1);
		layout2 = (LinearLayout) findViewById(R.id.setting_layout2);
		layout3 = (LinearLayout) findViewById(R.id.setting_layout3);
		layout4 = (LinearLayout) findViewById(R.id.setting_layout4);
		layout5 = (LinearLayout) findViewById(R.id.setting_layout5);
		layout6 = (LinearLayout) findViewById(R.id.setting_layout6);
		layout7 = (LinearLayout) findViewById(R.id.setting_layout7);
		layout8 = (LinearLayout) findViewById(R.id.setting_layout8);
		layout9 = (LinearLayout) findViewById(R.id.setting_layout9);
        tv_cacheSize = (TextView) findViewById(R.id.setting_cachesize);
        tvCurrentVersion = (TextView) findViewById(R.id.tv_Setting_currentVersion);
        

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		layout9.setOnClickListener(this);
		ivVersionTip = (ImageView) findViewById(R.id.version_tip);
		// Shows the tip dot when checkVersion reports a version newer than the one the user last
		// chose to ignore.
		boolean newVersion = U9Utils.getInstance().checkVersion(U9Utils.getInstance().getCurrentIgnoredVersion(), false);
		ivVersionTip.setVisibility(newVersion ? View.VISIBLE : View.GONE);
		// This call is asynchronous; its result arrives in updateUi as APP_TUIJIAN_SUCCESS or
		// APP_TUIJIAN_FAIL.
		U9Application.getTtApi().appList(handler);
		getCacheM();
		try {
			// If measuring the cache throws, the label falls back to "0M" and the screen still
			// opens.
			tempCache=DataCleanManager.getTotalCacheSize(this);
		} catch (Exception e) {
			tempCache="0M";
			e.printStackTrace();
		}

		tv_cacheSize.setText(tempCache);
        // If getCurrentVersion returns an empty string, the label shows only the prefix.
        tvCurrentVersion.setText("当前版本:"+getCurrentVersion());
	}
	private long getCacheM(){
		long kM=	FileUtil.getCachePath().length()%1024;
		long Mb=kM%1024;
		return Mb;
	}

	@Override
	void leftTextClick(View v) {
		finish();

	}

	@Override
	void rightTextClick() {

	}

	@Override
	void updateUi(Message msg) {
		// On failure the app list passes null, which updateAppList ignores, so the grid keeps
		// whatever it showed before.
		if (msg.what == MessageWhat.APP_TUIJIAN_SUCCESS) {
			AppBean ab = (AppBean) msg.obj;
			updateAppList(ab);
		}
		if (msg.what == MessageWhat.APP_TUIJIAN_FAIL) {
			updateAppList(null);
		}

		// The update row posts CHECK_VERSION after a 400 ms delay. Handling it shows the loading
		// dialog and starts the version request, whose reply comes back as VERSION_CHECK_SUCCESS
		// or VERSION_CHECK_FAIL.
		if (msg.what == MessageWhat.CHECK_VERSION) {
			showLoading("加载中");
			U9Application.getTtApi().updateVersion(handler);
		} else if (msg.what == MessageWhat.VERSION_CHECK_SUCCESS) {
			final VersionBean vb = (VersionBean) msg.obj;
			final String version = vb.getOutput().getVersion();
			// Only a newer server version opens the dialog. The changelog gets one line per entry,
			// so logs ["a", "b"] give the header followed by "a\nb\n"; a null or empty list leaves
			// only the header.
			if (U9Utils.getInstance().checkVersion(version, false)) {
				StringBuilder builder = new StringBuilder("更新内容：\n");
				List<String> logs = vb.getOutput().getUpdateLogs();
				if (logs != null && !logs.isEmpty()) {
					for (String log : logs) {
						builder.append(log).append("\n");
					}
				}
				showAlertDialog("更新至版本：" + version, builder.toString(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showToast("下载更新");
						// Accepting clears the stored ignored version, then starts the download
						// under the app's name.
						U9Utils.getInstance().ignoreVersion("");
						UpdateUtils.update(SettingActivity.this, getResources().getString(R.string.app_name), "http://dota.example/app/ueslive_m.apk");
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Declining stores this version as ignored, and the tip-dot check in
						// initViews reads it the next time the screen is built.
						U9Utils.getInstance().ignoreVersion(version);
					}
				});
			} else
				toastMsg("当前是最新版本");
			// The loading dialog is dismissed on both the update path and the up-to-date path, and
			// on the failure branch below.
			dismissLoading();
		} else if (msg.what == MessageWhat.VERSION_CHECK_FAIL) {
			toastMsg("检测失败");
			dismissLoading();
		}
	}

	/**
	 * Replaces the contents, not the list itself, so the list the adapter was built with stays
	 * current. A null bean or null output changes nothing.
	 */
	private void updateAppList(AppBean ab) {
		if (ab != null && ab.getOutput() != null) {
			if (appList == null)
				appList = new ArrayList<>();
			appList.clear();
			appList.addAll(ab.getOutput());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	void onClicks(View v) {
		// Rows 1 and 3 open SettingWebActivity with tag 1 or tag 2, which chooses the page it
		// loads there.
		if (v == layout1) {
			Intent intent = new Intent(SettingActivity.this,SettingWebActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);

		}
		if (v == layout2) {
			try {
				// The label resets to "0M" only after clearing succeeds; if clearing throws, the
				// old size stays on screen.
				DataCleanManager.clearAllCache(this);
				Toast.makeText(SettingActivity.this, "清除缓存成功",Toast.LENGTH_SHORT).show();
				tv_cacheSize.setText("0M");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (v == layout3) {
			Intent intent = new Intent(SettingActivity.this,SettingWebActivity.class);
			intent.putExtra("tag", 2);
			startActivity(intent);
		}
		if (v == layout4) {

		}
		if (v == layout5) {
			Intent intent = new Intent(SettingActivity.this,AboutActivity.class);

			startActivity(intent);

		}
		if (v == layout6) {
			Intent intent = new Intent(SettingActivity.this,FaceBookActivity.class);

			startActivity(intent);

		}
		if (v == layout7) {
			// Sent through the handler rather than run directly, so the check runs in updateUi
			// about 400 ms later.
			handler.sendEmptyMessageDelayed(MessageWhat.CHECK_VERSION,400);
		}
		if (v == layout8) {
			// Invites require a logged-in user; otherwise the login screen opens instead.
			if (RyPlatform.getInstance().getUserCenter().isLogined()) {
				Intent intent = new Intent(this, InviteActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SettingActivity.this,SignLoginActivity.class);
				startActivity(intent);
			}
		}
		if (v == layout9) {// 封面二维码
			Intent intent = new Intent(SettingActivity.this, CoverActivity.class);
			startActivity(intent);
		}
	}

	// 获取当前应用程序的版本号
	private String getCurrentVersion() {
		// Reads the versionName of this app's own package, and returns an empty string if the
		// lookup throws NameNotFoundException.
		PackageManager manager = this.getPackageManager();
		String version = "";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
