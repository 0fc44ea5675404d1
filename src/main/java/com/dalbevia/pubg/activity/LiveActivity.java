/*
 * Runs a live match screen that shows a web page in a WebView, an embedded video player above it,
 * a bar for picking the live source, and side panels for preview, guessing and comments. onCreate
 * reads the intent extras, builds every view, starts two asynchronous HTTP requests (video outputs
 * and the local-play flag), then either loads the page or plays mainUrl directly. The page talks
 * back through the @JavascriptInterface methods. These run off the main thread, so they store
 * values in fields and post handler messages, which updateUi then handles on the main thread.
 * isPlayVideo, isReplaySource, videoSourceExtraHeight, isSandTableVisible and isTop are shared
 * flags that adjustFragmentMarginTop reads to place the panels below the video or header.
 */
package com.dalbevia.pubg.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.google.gson.Gson;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.CommentListAdapter;
import com.dalbevia.pubg.adapter.VerticalBannerCommentsAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.LiveChannelBean;
import com.dalbevia.pubg.bean.LiveChannelData;
import com.dalbevia.pubg.bean.LiveChannelList;
import com.dalbevia.pubg.bean.LiveVideoBean;
import com.dalbevia.pubg.bean.PingManager;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.fragment.BaseFragment;
import com.dalbevia.pubg.fragment.GuessFragment;
import com.dalbevia.pubg.fragment.ProspectFragment;
import com.dalbevia.pubg.interfaces.BackHandledInterface;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.FullScreenUtils;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;
import com.dalbevia.pubg.view.ActionSheetDialog;
import com.dalbevia.pubg.view.PullToRefreshListView;
import com.dalbevia.pubg.view.VerticalBannerView;
import com.dalbevia.pubg.widget.BDCloudVideoView;
import com.dalbevia.pubg.widget.SimpleMediaController;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事直播界面，带视频播放与评论。
 */
public class LiveActivity extends BaseActivity implements BackHandledInterface{

	/**
	 * Message codes built in this activity and matched in updateUi. Each must differ from the
	 * others and from the MessageWhat codes tested there, because the if/else chain takes the
	 * first match.
	 */
	private static final int ATTEN_ON = 0x9000;
	/**
	 * Carries a video URL in msg.obj. onPageFinished posts it and updateUi passes it to openVideo.
	 */
	private static final int AUTO_PLAY = 0x1E1F;//九街自动播放

	/**
	 * Posted by callback once shareUrl, shareTitle and shareContent are filled, so updateUi can
	 * open the share dialog with them.
	 */
	private static final int RETURN_JS_RESULT = 0x1E1E;// 返回js中参数信息

	/**
	 * Carries no payload. clickCallback stores the area id and height in clickCallbackId and
	 * clickCallHeight before posting it.
	 */
	private static final int CLICK_CALLBACK = 0x1D1F;
	/**
	 * Posted from onReceivedTitle until area "4" has been opened. openGuessFragment ignores
	 * repeats once the fragment exists.
	 */
	private static final int OPEN_GUESS = 0x1C1F;//

	private static final int PLAY_VIDEO_JJ = 0x1F1F;// 九街播放

	/**
	 * Matched as a substring of the lower-cased currentUrl in isDotaNews, so it must stay lower
	 * case.
	 */
	private static final String DOTA_NEWS_DOMAIN = "news.host.example";

	/** 当前加载的网页地址 */
	private String currentUrl = "";
	/**
	 * 主界面url
	 */
	private String mainUrl;
	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;
	/**
	 * 主界面视图
	 */
	private View container;
	/**
	 * 现象区域webview
	 */
	private WebView contentWebView;
	/** 九戒视频层 */
	private RelativeLayout relative_live_video_container,
	relative_live_pubg_title, relative_live_video_main;
	/** 视频的全屏，返回，分享的按钮. */
	private RelativeLayout relative_video_full_screen, relative_video_back;
	/** pubg标题的 time-ban */
	private TextView tv_live_pubg_title_time;
	/** pubg标题的详情 */
	private TextView tv_live_pubg_title_details;
	/** pubg标题的模式图标 */
	private ImageView iv_live_pubg_title;
	/** 视频的全屏，返回，分享的按钮 . */
	private ImageView iv_live_video_full_screen, iv_live_video_back,
			iv_live_video_share;
	/** 视频的时间，玩家，队名等信息. */
	private TextView tv_live_video_teamName;
	/**
	 * Screen width in pixels. The panels use it as their off-screen translationX, so sliding in
	 * animates from phoneWidth to 0.
	 */
	private int phoneWidth;
	/** 竞猜布局 */
	private FrameLayout guessFragmentLayout;
	/** 竞猜fragment */
	private GuessFragment guessFragment;
	/** 预告布局 */
	private LinearLayout linearWebQianZhan;
	/** 预告布局中的可切换的网页 */
	private ProspectFragment prospectFragment;
	/** pk的时间 */
	private TextView prospectTime;
	/** pk的比分 */
	private TextView prospectScorce;
	/** pk的标题 */
	private TextView prospectTitle;
	/** pk地址的url */
	private WebView prospectWv;

	/** 队名TextView1 */
	private TextView teamView1;
	/** 队名TextView2 */
	private TextView teamView2;

	private Button btn_comment_submit_ok;
	private EditText et_comment_submit;
	private Button btn_comment_submit_no;

	/** 视频播放的layout */
	private LinearLayout videoLayout;
	/** 播放电竞视频时的A,B队名store区域 */
	private RelativeLayout vsLayout;
	/** 视频源的线性layout */
	private LinearLayout liveSourceLayout;
	/** 切换直播源的水平的ScrollView */
	private HorizontalScrollView liveSourceView;

	/** 九戒视频的控件. */
	private BDCloudVideoView bdCloudVideoView;
	/** 播放进度条. */
	private SimpleMediaController simpleMediaController;
	/** 视频加载. */
	private RelativeLayout rl_live_loading;
	/** 网页的顶层title */
	private TextView top_title;
	/** 键盘如回复评论键盘对话框 */
	private AlertDialog dialogInsert;
	/** 回复评论时的评论id */
	private long replyId;

	/** 手机屏幕的宽，高. */
	private int phoneHeight;

	/** 底部回复评论文字的添加修改layout */
	private LinearLayout commentLinearIn;
	/** 评论区域布局 */
	private RelativeLayout commentRelativeLayout;
	/** 底部评论ListView替换view */
	@SuppressWarnings("unused")
	private View commentInsertView;
	/** 底部主评论ListView所在Activity上的位置 */
	private LinearLayout commentLinearMain;
	/** 底部主评论ListView */
	private PullToRefreshListView lvComments;
	/** 主评论ListView上层布局 */
	private View vc;
	/** 底部评论list */
	private List<Comment> commentList;
	/** 底部评论adaper */
	private CommentListAdapter commentListAdapter;
	/** 图标的ImageView */
	private ImageView ivCommentLogo;
	/** 沙发图标 */
	private ImageView ivCommentSofa;

	/** 滚动轮播评论ListView */
	private VerticalBannerView verticalBannerView;
	/**
	 * "Write a comment" entry inside the inflated comments view. When the user is logged in,
	 * tapping it opens dialogInsert as a new comment with replyId 0.
	 */
	private TextView tv_comments_insert;

	/**
	 * Team names from the extras. openVideo writes the vs labels only when both are non-null.
	 */
	private String aTeamName;
	private String bTeamName;
	private PopupWindow insertPopWindow;
	private boolean isCommentTabShown;

	/**
	 * Match id from the "id" extra. It goes into the video and local-play query strings, the push
	 * tag "ATTENTION_" + matchId, the guess fragment and the comment count request.
	 */
	public String matchId;
	private View view;

	/**
	 * From the "auto_play" extra. When true, mainUrl is a raw video address: the page is blanked,
	 * the video opens at once, and back always finishes the activity.
	 */
	private boolean autoOpenVideo;
	/**
	 * Set true at the end of openVideo and false in closeVideo. It selects the video branch of
	 * adjustFragmentMarginTop and what onBackPressed does.
	 */
	private boolean isPlayVideo = false;
	/**
	 * Set only when onPause paused a visible player, so onResume restarts playback in that case
	 * alone and otherwise just restores the page's play button.
	 */
	private boolean isPausedByOnPause = false;
	/**
	 * Both hold the live layout params of their views. layoutParamsFl is also applied to the
	 * comment area, so the guess panel and the comment area share one params object and one top
	 * margin.
	 */
	private ViewGroup.MarginLayoutParams layoutParamsLl;
	private ViewGroup.MarginLayoutParams layoutParamsFl;
	private String clickCallbackId;
	private int clickCallHeight;
	/**
	 * First entry of the most recent channel list, played by default in updateLiveChannelView.
	 */
	private LiveChannelData data = null;
	/**
	 * Number of the channel now playing. Reset to 0 before each channel list request;
	 * updateLiveChannelView sets it to the first entry before building the buttons, so that entry
	 * is drawn highlighted.
	 */
	private long currentLiveNo = 0;
	private int videoOpenFailedTimes = 0;
	/**
	 * Label of the highlighted source button. It is recoloured black when another source is
	 * picked, so it must be set whenever the button list is rebuilt.
	 */
	private TextView lastSelectedSourceTextView;
	/**
	 * Pixel height of the source bar, added to the top margin in adjustFragmentMarginTop while a
	 * multi-source video plays. openVideo resets it to 0 on each multi-source open.
	 */
	private int videoSourceExtraHeight = 0;
	/**
	 * Set to !multiSource in openVideo. When true, the shorter 246dp video margin is used, with no
	 * source bar height added.
	 */
	private boolean isReplaySource;
	/**
	 * Set true only by area "4". It stops onReceivedTitle posting OPEN_GUESS, and it lets areas 7
	 * to 9 slide the guess panel back in.
	 */
	private boolean hasGuessFragmentOpened;

	private VerticalBannerCommentsAdapter verticalBannerCommentsAdapter;
	private List<Comment> verticalCommentList;
	private Dialog insertDialog;
	private String shareUrl = null;
	private String shareTitle = null;
	private String shareContent = null;
	/**
	 * Value from userAtten: 0 removes the match push tag, 1 adds it, and any other value does
	 * nothing.
	 */
	private int attenBack;
	/**
	 * Comment page counter. Each full reload resets it to 1 while requesting page 0, and a pull-up
	 * increments it first and then requests that page, so the first pull-up after a reload asks
	 * for page 2.
	 */
	private int pageNum = 1;
	/**
	 * Upper bound on 200 ms waits for the ping. The check is "greater than", so statuses are
	 * forced after 21 waits, roughly 4.2 s.
	 */
	private final int LIVE_CHANNEL_MAX_DELAY_TIMES = 20;
	private int liveChannelDelayedTimes = 0;
	private boolean resetComment;

	/**
	 * Set by scrollTitle when both title and online count are non-empty, cleared by the "pull"
	 * action. When no video plays it collapses the top margin to 54dp.
	 */
	private boolean isTop = false;
	/** 当前显示的区域编号 */
	private String currentFragment = "0";
	/**
	 * True only when the "ispubg" extra is exactly "yes". It decides whether the header with date,
	 * details and mode icon is shown.
	 */
	private boolean isPubg = false;
	private HashSet<String> valueSet;
	private TextView videoJjLoadBufferTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		// Extras are read first because initViews needs isPubg and the header extras, and the
		// requests below build their URLs from matchId.
		initIntentExtras();
		initViews();
		// Both requests are asynchronous. Their results land in liveVideoBean and isLocal, which
		// shouldOverrideUrlLoading reads when the page later asks for video.
		getVideoUrl();
		getLocalPlay();//判断是否是本地直播
		// Starts the source ping when it has not finished and resets the wait counter, so
		// updateLiveStatus waits from zero up to the limit.
		if (!PingManager.getInstance().isPingFinished()){
			PingManager.getInstance().ping();
			liveChannelDelayedTimes = 0;
		}
		// Must follow initViews, because it loads contentWebView or opens the player, and both are
		// created there.
		onRequestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("LiveActivity,", "Activity生命周期，onResume");
		// Resumes only playback that onPause stopped. In every other case, including the first
		// resume after onCreate, it tells the page to show its play button.
		if (bdCloudVideoView != null&& isPausedByOnPause){ // 恢复在onPause中暂停的视频
			System.out.println("LiveActivity：：：onResume");
			bdCloudVideoView.start();
			bdCloudVideoView.setKeepScreenOn(true);
			isPausedByOnPause = false;

		}else{
			System.out.println("直播按钮的出现、；；+contentWebView.loadUrl  1");
			contentWebView.loadUrl("javascript:changePlayBtn(1)");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Pairs with enterBackground in onStop, so the player is told when the activity returns to
		// view.
		if (bdCloudVideoView != null) {
			bdCloudVideoView.enterForeground();
			bdCloudVideoView.setKeepScreenOn(true);
		}
	}

	@Override
	protected void onStop() {
		// Player is sent to the background and the screen may sleep while the activity is stopped.
		// onRestart reverses both.
		if (bdCloudVideoView != null){
			bdCloudVideoView.enterBackground();
			bdCloudVideoView.setKeepScreenOn(false);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 清空网页内容
		if(contentWebView != null){
			// A blank page is loaded first so the old page's content is cleared before the WebView
			// is destroyed.
			contentWebView.loadUrl("about:blank");
			contentWebView.destroy();
		}
		// Cancels the overlay auto-hide task so it cannot post view changes after the activity is
		// destroyed.
		if (barTimer != null) {
			barTimer.cancel();
			barTimer = null;
		}
        super.onDestroy();
		if (bdCloudVideoView != null) {
			// 关闭屏幕常亮
			bdCloudVideoView.setKeepScreenOn(false);
			// Playback is stopped before release, and keep-screen-on is turned off first.
			bdCloudVideoView.stopPlayback();
			bdCloudVideoView.release();
		}
	}

	/** 视频暂停 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("LiveActivity,", "Activity生命周期，隐藏");
		// Pauses only when the video container is shown. The flag tells onResume to restart it.
		if (bdCloudVideoView != null && relative_live_video_container.getVisibility() == View.VISIBLE) {
			System.out.println("LiveActivity：：：onPause");
		   	bdCloudVideoView.pause();
			bdCloudVideoView.setKeepScreenOn(false);
			isPausedByOnPause = true;

		}
	}

	/** 返回按钮操作 */
	@Override
	void leftTextClick(View view) {
		onBackPressed();
	}

	@Override
	void rightTextClick() {

		showShareDialog();
	}

	@Override
	/** 预处理Handler数值并展示，此后会处理更多Handler事件 */
	void updateUi(Message msg) {
		// The first chain handles at most one code per message. The comment messages below are
		// tested in separate ifs after it.
		if (msg.what == AUTO_PLAY) {
			String link = (String) msg.obj;
			openVideo(link);
		} else if (msg.what == MessageWhat.WEB_EVENT_NOTIFY) {
			// obj is the JSON string handed to notifyUser. A missing "time" or "content" key
			// throws JSONException, which is printed and the notice is skipped.
			String json = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(json);
				String time = jsonObj.getString("time");
				String content = jsonObj.getString("content");
				U9Utils.getInstance().notifyUser(time, content);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (msg.what == RETURN_JS_RESULT) {
			// 分享的标题,文字描述,分享链接
			showShareDialog(shareUrl, shareTitle, shareContent, "", "1");
		} else if (msg.what == CLICK_CALLBACK) {
			// The id and height were stored by clickCallback on the JavaScript thread;
			// switchFragment reads them here on the main thread.
			switchFragment(clickCallbackId, clickCallHeight);
		} else if (msg.what == OPEN_GUESS) {
			openGuessFragment();
		} else if (msg.what == MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS) {
			LiveChannelBean bean = (LiveChannelBean) msg.obj;
			updateLiveChannel(bean);
		} else if (msg.what == MessageWhat.LIVE_CHANNEL_STATUS_DELAYED) {
			updateLiveStatus();
		} else if (msg.what == ATTEN_ON) {
			// "ATTENTION_" + matchId is the push tag that is added or removed.
			switch (attenBack) {
			case 0:
				JPushTagUtils.getInstance(this).deleteGameTypeTag(
						"ATTENTION_" + matchId);
				break;
			case 1:
				JPushTagUtils.getInstance(this).addGameTypeTag(
						"ATTENTION_" + matchId);
				break;

			default:
				break;
			}
		} else if (msg.what == MessageWhat.LIVE_TITLE) {//滚动的主题
			// obj is "title\nonline" or "" as built by scrollTitle.
			setLiveMiddleTitle(msg.obj.toString());
		}

		// obj is the comment topic id. It is kept in topicId for later page loads, which call
		// Long.parseLong on it, so it must be numeric, and the first page is requested as page 0.
		if (msg.what == 0x123456) {// 评论数据
			topicId = msg.obj.toString();
			U9CySdk.getInstance(this).testGetComments(handler,
					Long.parseLong(msg.obj.toString()), 0);

		}
		// Comment page result. Math.random() * 3 is in [0, 3), so the cast picks logo index 0, 1
		// or 2 from the commentLogo array.
		if (msg.what == 2241622) {//评论结果返回展示，进入时候的更新界面。
			int x = (int) (Math.random() * 3) + 0;
			int[] logos = getImagesArray(R.array.commentLogo);
			ivCommentLogo.setImageResource(logos[x]);
			lvComments.onRefreshComplete();

			// An ArrayList result is a page of comments. Anything else shows the sofa image.
			if (msg.obj instanceof ArrayList<?>) {

				// The first result creates the list and adapter bound to topicId. Later results
				// only append, so every reload path (pull-down, area "3", submit) clears
				// commentList before asking for page 0.
				if (commentListAdapter == null) {
					commentList = new ArrayList<Comment>();
					commentList.addAll((List<Comment>) msg.obj);
					commentListAdapter = new CommentListAdapter(LiveActivity.this, commentList, Long.parseLong(topicId));
					lvComments.setAdapter(commentListAdapter, false);
				} else {
					commentList.addAll((List<Comment>) msg.obj);
					commentListAdapter.notifyDataSetChanged();
				}

				System.out.println("commentList的大小:"+commentList.size());

				// Listeners are set again on every result, replacing the previous ones, because
				// each needs topicId, which is known only after the topic message.
				lvComments
						.setOnStartRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								// Clearing before the request makes the next result start the list
								// afresh, since results are always appended.
								commentList.clear();
								pageNum = 1;

								U9CySdk.getInstance(LiveActivity.this)
										.testGetComments(handler,
												Long.parseLong(topicId), 0);
							}

						});
				lvComments
						.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								resetComment = false;
								pageNum = pageNum + 1;

								U9CySdk.getInstance(LiveActivity.this)
										.testGetComments(handler,
												Long.parseLong(topicId), pageNum);
							}

						});
				lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions above 0 are shifted down by one. List position 1 maps to
						// commentList index 0, and position 0 also maps to index 0.
						if (position > 0) {
							position = position - 1;
						}
						// The chosen comment id is kept so the submit button in dialogInsert posts
						// a reply to it.
						replyId = commentList.get(position).comment_id;
						System.out.println("点击了第几个评论" + position);
						// Guests go to the login screen with login_ok_skip_key 3 instead of the
						// comment dialog.
						if (RyPlatform.getInstance().getUserCenter().isLogined()) {
							dialogInsert.show();
						} else {
							Intent intent = new Intent(LiveActivity.this,
									SignLoginActivity.class);
							intent.putExtra("login_ok_skip_key", 3);
							startActivity(intent);
						}

					}
				});
				if(commentList.size() == 0){
					ivCommentSofa.setVisibility(View.VISIBLE);
				}else{
					ivCommentSofa.setVisibility(View.GONE);
				}

			} else {
				ivCommentSofa.setVisibility(View.VISIBLE);
			}
			// The old comment toolbar is hidden whenever a comment page arrives.
			commentLinearIn.setVisibility(View.GONE);
			if (currentFragment.equals("0") || currentFragment.equals("1")) {
				// The rolling banner needs more than three comments. Its adapter is created once
				// and holds the same List object as commentList, so later clears and appends
				// change the banner's data too.
				if(commentList!=null && commentList.size()>3) {
					relative_live_banner.setVisibility(View.VISIBLE);
					try {
						if (verticalBannerCommentsAdapter == null) {
							List<Comment> verticalCommentLists = commentList;
							System.out.println("verticalBannerView加载进来了");

							verticalBannerCommentsAdapter = new VerticalBannerCommentsAdapter(verticalCommentLists);
							verticalBannerView.setAdapter(verticalBannerCommentsAdapter);

							verticalBannerView.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				relative_live_banner.setVisibility(View.GONE);

			}
		}
		// A successful comment post reports daily task "7".
		if(msg.what == MessageWhat.CYSDK_COMMENT_SUCESS){
			U9Application.getInstance().dailyTask("7", this);
		}
	}

	@Override
	void onClicks(View v) {
		if (v == top_title) {
			// Tapping the header asks the page to show its messages, then clears isTop through
			// "pull" and recomputes the panel margins.
			contentWebView.loadUrl("javascript:setMsgShow()");
			adjustFragmentMarginTop("pull");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the title bar. Portrait shows it again only while the player is not
		// playing, since playVideoByJj hid it for the video.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.title_layout_main).setVisibility(View.GONE);
		} else if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			if (!bdCloudVideoView.isPlaying()) {
				findViewById(R.id.title_layout_main).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取资讯id和文本
	 */
	private void initIntentExtras() {
		Intent intent = getIntent();
		String isPubgs = intent.getStringExtra("ispubg");
		if (!TextUtils.isEmpty(isPubgs) && isPubgs.equals("yes")){
			isPubg = true;
		} else {
			isPubg = false;
		}

		matchId = intent.getStringExtra("id");
		autoOpenVideo = intent.getBooleanExtra("auto_play", false);
		String url = intent.getStringExtra("url");
		// In auto-play mode the url is kept as-is because it is played as a video path. Otherwise
		// Contants.buildUrl turns it into the page address.
		if (!autoOpenVideo) {
			url = Contants.buildUrl(url);
		}
		mainUrl = url;
		aTeamName = intent.getStringExtra("team_a");
		bTeamName = intent.getStringExtra("team_b");
		// ""+matchId gives the text "null" when the extra is missing.
		U9CySdk.getInstance(LiveActivity.this).testGetCommentCount(handler,
				""+matchId);
	}

	/**
	 * Set true by area "8" and false by "7" and "9". When no video plays it selects the 435dp
	 * margin.
	 */
	private boolean isSandTableVisible;

	/**
	 * Page title from onReceivedTitle, handed to the comment toolbar as the topic title.
	 */
	private String topicTitle;

	/**
	 * Comment topic id from the 0x123456 message, null until it arrives. The submit button checks
	 * it before posting.
	 */
	private String topicId;

	/**
	 * 初始化控件 .<功能详细描述>
	 */
	private void initViews() {
		// Runs first; the title bar fields used just below are read after it.
		initView();

		rl_live_loading = (RelativeLayout) findViewById(R.id.rl_live_loading);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setOnClickListener(this);

		commentRelativeLayout = (RelativeLayout) findViewById(R.id.live_rl_comment_area);
		commentLinearIn = (LinearLayout) findViewById(R.id.live_ll_comment_toolbar);

		left_text.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		right_text.setText(R.string.title_share);
		ivShare.setVisibility(View.VISIBLE);
		title_right_personcenter.setVisibility(View.INVISIBLE);
		setMiddleTitle("");
		inflater = (LayoutInflater) UIUtils.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		container = findViewById(R.id.main_layout);
		container.setVisibility(View.VISIBLE);
		contentWebView = (WebView) container.findViewById(R.id.web_content);

		videoLayout = (LinearLayout) container
				.findViewById(R.id.video_linearout);
		vsLayout = (RelativeLayout) container.findViewById(R.id.player_one);
		liveSourceView = (HorizontalScrollView) container
				.findViewById(R.id.player_two);
		liveSourceLayout = (LinearLayout) container
				.findViewById(R.id.player_itemtwo_LinearLayout);

		phoneHeight = getResources().getDisplayMetrics().heightPixels;
		phoneWidth = getResources().getDisplayMetrics().widthPixels;

		linearWebQianZhan = (LinearLayout) container.findViewById(R.id.web_ll);
		prospectScorce = (TextView) container.findViewById(R.id.prospect_source);
		prospectTime = (TextView) container.findViewById(R.id.prospect_time);
		prospectTitle = (TextView) container.findViewById(R.id.prospect_title);
		prospectWv = (WebView) container.findViewById(R.id.prospect_wv);
		guessFragmentLayout = (FrameLayout) container.findViewById(R.id.guess);


		// Both panels start hidden and are moved off-screen by zero-duration animators.
		// switchFragment later slides them in by animating translationX from phoneWidth to 0.
		linearWebQianZhan.setVisibility(View.GONE);
		guessFragmentLayout.setVisibility(View.GONE);

		relative_live_pubg_title = (RelativeLayout) findViewById(R.id.relative_live_pubg_title);
		tv_live_pubg_title_time = (TextView) findViewById(R.id.tv_live_pubg_title_time);
		tv_live_pubg_title_details = (TextView) findViewById(R.id.tv_live_pubg_title_details);
		iv_live_pubg_title = (ImageView) findViewById(R.id.iv_live_pubg_title);


		// Must stay after the header, preview and guess views are looked up, because it sets their
		// layout params.
		adjustFragmentMarginTop();

		ObjectAnimator prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan,
				"translationX", 0f, phoneWidth).setDuration(0);
		prospectAnimator.start();
		ObjectAnimator guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout,
				"translationX", 0f, phoneWidth).setDuration(0);
		guessAnimator.start();

		teamView1 = (TextView) container.findViewById(R.id.palayer_itemone_leftTV);
		teamView2 = (TextView) container.findViewById(R.id.palayer_itemone_rightTV);

		verticalBannerView = (VerticalBannerView) findViewById(R.id.vbv_live_comments);
		iv_live_comment_site = (ImageView) findViewById(R.id.iv_live_comment_site);
		relative_live_banner = (RelativeLayout) findViewById(R.id.relative_live_banner);
		// Logged-in users write a new comment (replyId 0). Guests go to the login screen.
		iv_live_comment_site.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RyPlatform.getInstance().getUserCenter().isLogined()) {
					replyId = 0;
					dialogInsert.show();
				} else {
					Intent intent = new Intent(LiveActivity.this, SignLoginActivity.class);
					intent.putExtra("login_ok_skip_key", 3);
					startActivity(intent);
				}

			}
		});

		// The player is built here, before onRequestData, because auto-play calls openVideo at
		// once.
		initContentWebView();
		initVideoJjView();

		commentLinearMain = (LinearLayout) findViewById(R.id.linear_live_comment);
		// The comments view is inflated and added into the comment container. The list, logo, sofa
		// and entry views are then found inside it.
		vc = LayoutInflater.from(this).inflate(R.layout.view_comments_layout,
				null);
		commentLinearMain.addView(vc);
		lvComments = (PullToRefreshListView) vc
				.findViewById(R.id.lv_comments_contents);
		lvComments.setPullDownable(true);// 开启下拉刷新
		lvComments.setPullUpable(true);
		lvComments.setGifVis(View.GONE);
		ivCommentLogo = (ImageView) vc.findViewById(R.id.iv_comments_logo);
		ivCommentSofa = (ImageView) vc.findViewById(R.id.iv_comments_sofa);

		// Must run before any click can call dialogInsert.show().
		initDialogView();
		tv_comments_insert = (TextView) vc.findViewById(R.id.tv_comments_insert);

		tv_comments_insert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RyPlatform.getInstance().getUserCenter().isLogined()) {
					replyId = 0;
					dialogInsert.show();
				} else {
					Intent intent = new Intent(LiveActivity.this,
							SignLoginActivity.class);
					intent.putExtra("login_ok_skip_key", 3);
					startActivity(intent);
				}

			}
		});

		// Header shows the date and time extras joined by three spaces.
		if (isPubg){
			relative_live_pubg_title.setVisibility(View.VISIBLE);

			tv_live_pubg_title_time.setText(getIntent().getStringExtra("date") + "   " +
					getIntent().getStringExtra("time"));

			// front_report is split on '|'. With fewer than four fields it becomes an array of
			// four nulls, which shows as "null  null". Example: "a|b|c|单排" shows "b  单排" with the
			// first mode icon; any other fourth field clears the icon.
			String report = getIntent().getStringExtra("front_report");
			String[] datas;
			if (!TextUtils.isEmpty(report)) {
				datas = report.split("\\|");
				if (datas == null || datas.length < 4) {
					datas = new String[4];
				}
			} else {
				datas = new String[4];
			}

			tv_live_pubg_title_details.setText(datas[1] + "  " + datas[3]);
			if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("单排")){
				iv_live_pubg_title.setImageResource(R.drawable.ico_dan_2x);
			} else if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("双排")){
				iv_live_pubg_title.setImageResource(R.drawable.ico_shuang_2x);
			} else if (!TextUtils.isEmpty(datas[3]) && datas[3].equals("四排")){
				iv_live_pubg_title.setImageResource(R.drawable.ico_si_2x);
			} else {
				iv_live_pubg_title.setImageResource(0);
			}

		} else {
			relative_live_pubg_title.setVisibility(View.GONE);
		}

		// The background image from the extras is loaded into the header whether or not it is
		// shown.
		UIUtils.getBitmapUtils().display(relative_live_pubg_title, getIntent().getStringExtra("background"));

	}


	/**
	 *	请求直播源列表
	 */
	public void requestLocalPlay() {
			// The list returns to handler as LIVE_CHANNEL_REQUEST_SUCCESS. currentLiveNo is
			// cleared so no stale source stays highlighted.
			LiveChannelList.getInstance().requestLiveChannelList(handler, matchId);
			currentLiveNo = 0;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 竞猜区域
	public void openGuessFragment() {
		// The fragment is created and placed in R.id.guess once. Later calls do nothing.
		if (guessFragment == null) {
			guessFragment = new GuessFragment();
			guessFragment.setMode(GuessFragment.MODE_NORMAL);
			guessFragment.setMatchId(matchId);
			FragmentManager fram = getSupportFragmentManager();
			FragmentTransaction tran = fram.beginTransaction();
			tran.replace(R.id.guess, guessFragment);
			tran.commit();
		}
	}

	/** 预告区域ProspectFragment打开方式 */
	public void openProspectFragment() {
		// Created once and placed in R.id.web_ll. Repeat calls do nothing.
		if (prospectFragment == null) {
			prospectFragment = new ProspectFragment();
			FragmentManager fram = getSupportFragmentManager();
			FragmentTransaction tran = fram.beginTransaction();
			tran.replace(R.id.web_ll, prospectFragment);
			tran.commit();

		}

	}


	public void adjustFragmentMarginTop(String s) {

		// Only "pull" has an effect: it clears isTop so the full margin comes back.
		if (s.equals("pull")) {
			isTop = false;
			adjustFragmentMarginTop();
		}
	}


	/** 调整层布局的上边距 */
	public void adjustFragmentMarginTop() {

		// The margin is in pixels: dp values are scaled by density, then 45 px is added. Example
		// at density 3: a multi-source video with a 120 px bar gives 256*3+120+45 = 933, a replay
		// gives 246*3+45 = 783, and a page with isTop gives 54*3 = 162.
		double margin;
		if (isPlayVideo) {
			if (isReplaySource) {
				margin = 246f * U9Utils.getInstance().getDensity() + 45;
			} else {
				margin = 256f * U9Utils.getInstance().getDensity()+ videoSourceExtraHeight + 45;
			}
		} else {
			if (isSandTableVisible) {
				margin = 435f * U9Utils.getInstance().getDensity() + 45;
			} else {
				margin = 204f * U9Utils.getInstance().getDensity() + 45;
			}
			if (isTop){
				margin = 54f * U9Utils.getInstance().getDensity();
			}
		}
		// The header is fixed at 114dp high and full width.
		ViewGroup.LayoutParams temp = relative_live_pubg_title.getLayoutParams();
		temp.height = (int) (114f * U9Utils.getInstance().getDensity());
		temp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		relative_live_pubg_title.setLayoutParams(temp);
		layoutParamsLl = (ViewGroup.MarginLayoutParams) linearWebQianZhan.getLayoutParams();
		layoutParamsLl.topMargin = (int) (margin);
		linearWebQianZhan.setLayoutParams(layoutParamsLl);

		// The same params object goes to the guess panel and the comment area, so both get this
		// top margin.
		layoutParamsFl = (ViewGroup.MarginLayoutParams) guessFragmentLayout.getLayoutParams();
		layoutParamsFl.topMargin = (int) margin;
		guessFragmentLayout.setLayoutParams(layoutParamsFl);
		commentRelativeLayout.setLayoutParams(layoutParamsFl);

	}

	/**
	 * 初始化现象层webview. <功能详细描述>
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void initContentWebView() {
		// JavaScript and DOM storage are needed by the page scripts and callbacks. Caching is off,
		// so each load fetches live data.
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setDomStorageEnabled(true);
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 5.0以上允许混合内容和第三方cookie
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
			contentWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		    CookieManager.getInstance().setAcceptCookie(true);
		    CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
		}

		// Exposes this activity to page scripts as "android". Only the @JavascriptInterface
		// methods can be called, and they run on a WebView background thread, which is why they
		// post to handler.
		contentWebView.addJavascriptInterface(this, "android");
		contentWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("video:")) {
					String[] link = { null };
					if (url.contains("source=")) {
						link[0] = url.replaceFirst(".+source=", "");
						openVideo(link[0]);
					} else {
						System.out.println("liveVideoBean:"+liveVideoBean);
						// Without a source, the choice depends on liveVideoBean and isLocal: no
						// bean yet means wait; local with no outputs plays local; not local with
						// one output opens the external player; every other case shows a sheet.
						if (liveVideoBean == null) {
							// 视频源还没返回，返回后再处理这个链接
							pendingVideoLink = url;
						} else if (isLocal && (liveVideoBean.getOutput() == null || liveVideoBean.getOutput().size() == 0)){
							// Local play fills the source bar from the channel list request.
							openLocalVideo();
						} else if (!isLocal && liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() == 1){
							// A single remote output opens in the external player at once, and the
							// page's play button is hidden.
							U9Utils.getInstance().openVideoPlayer(LiveActivity.this, liveVideoBean.getOutput().get(0).getUrl());
							contentWebView.loadUrl("javascript:changePlayBtn(0)");
						} else {
							ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LiveActivity.this).builder()
									.setCancelable(true).setCanceledOnTouchOutside(true);
									// The sheet lists local play first when isLocal, then one
									// entry per output.
									if (isLocal){
										actionSheetDialog.addSheetItem("本地直播", ActionSheetDialog.SheetItemColor.Blue,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(int which) {
														openLocalVideo();
													}
												});
									}
									if (liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() != 0){
										for (int i=0; i<liveVideoBean.getOutput().size(); i++) {
											// A final copy of the index is captured so each entry
											// opens its own output.
											final int finalI = i;
											actionSheetDialog.addSheetItem(liveVideoBean.getOutput().get(i).getName(), ActionSheetDialog.SheetItemColor.Blue,
													new ActionSheetDialog.OnSheetItemClickListener() {
														@Override
														public void onClick(int which) {
															U9Utils.getInstance().openVideoPlayer(LiveActivity.this, liveVideoBean.getOutput().get(finalI).getUrl());
															contentWebView.loadUrl("javascript:changePlayBtn(0)");
														}
													});
										}
									}
									// Cancelling the sheet brings the page's play button back.
									actionSheetDialog.setCancle(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		contentWebView.loadUrl("javascript:changePlayBtn(1)");
																	}
																}
									)
									.show();
						}
					}
				} else if (url.startsWith("http") || url.startsWith("https")) {
					// HTTP(S) links load in this WebView and become currentUrl, which
					// onBackPressed compares with mainUrl.
					currentUrl = url;
					view.loadUrl(url);
				}if(url.contains("http://guess.host.example/zs/")){
					switchFragment("2", 0);
					linearWebQianZhan.setVisibility(View.GONE);
				}
				// Returning true means the WebView never navigates on its own; URLs matching no
				// branch are not loaded.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Share is offered only on the first page of the history.
				if (contentWebView.canGoBack()) {
					ivShare.setVisibility(View.GONE);
				} else {
					ivShare.setVisibility(View.VISIBLE);
				}
				// Visible after each load but left off-screen until an area slides it in.
				guessFragmentLayout.setVisibility(View.VISIBLE);

				// Plays Contants.VIDEO_URL plus the text after the last "op=". Example:
				// ".../page?op=123" plays VIDEO_URL + "123".
				if (url.contains("op=")) {
					int opIndex = url.lastIndexOf("op=");
					String opValue = url.substring(opIndex);
					String link = Contants.VIDEO_URL
							+ opValue.replace("op=", "");
					Message message = handler.obtainMessage();
					message.what = AUTO_PLAY;
					message.obj = link;
					handler.sendMessageDelayed(message, 0x190);
				} else if (url.contains("video3")) {

					Message message = handler.obtainMessage();
					message.what = AUTO_PLAY;
					message.obj = url;
					handler.sendMessageDelayed(message, 0x190);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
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
				// Title is kept for the comment toolbar. OPEN_GUESS is posted on every title until
				// area "4" opens.
				topicTitle = title;
				if (!hasGuessFragmentOpened) {
					handler.sendEmptyMessage(OPEN_GUESS);
				}
			}

			@Override
			public void onProgressChanged(WebView webView, int i) {
				super.onProgressChanged(webView, i);
				Log.e("tags", "加载进度:i:" + i + "------");
				// 加载进度达到80%时隐藏加载视图
					if(i >= 80){

						rl_live_loading.setVisibility(View.GONE);
				}

			}
		});

	}

	public void openLocalVideo(){
		// The source bar must be made visible, because updateLiveChannelView returns early while
		// it is hidden. The first source plays when the list arrives.
		contentWebView.loadUrl("javascript:changePlayBtn(0)");
		LiveChannelList.getInstance().requestLiveChannelList(handler,
				matchId);
		currentLiveNo = 0;
		// 直播源列表返回后开始播放
		liveSourceView.setVisibility(View.VISIBLE);
	}

	/** 九街初始化 */
	private void initVideoJjView() {

		relative_live_video_container = (RelativeLayout) container
				.findViewById(R.id.relative_live_video_container);
		ViewGroup.LayoutParams params = relative_live_video_container
				.getLayoutParams();
		// The video area is 0.57 of the screen width; 1080 px gives (int) 615.6 = 615 px.
		params.height = (int) (U9Utils.getInstance().getScreenWidth() * 0.57);
		relative_live_video_container.setLayoutParams(params);

		relative_live_video_main = (RelativeLayout) container
				.findViewById(R.id.relative_live_video_main);
		// 设置AK
		BDCloudVideoView.setAK(Contants.BD_ACCESS_KEY);

		iv_live_video_full_screen = (ImageView) container
				.findViewById(R.id.iv_live_video_full_screen);
		relative_video_full_screen = (RelativeLayout) findViewById(R.id.relative_video_full_screen);
		relative_video_full_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In portrait, switches to landscape, shows the shrink icon and hides share.
				// Otherwise it goes back, and onBackPressed restores portrait first.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setScreenStyle(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					iv_live_video_full_screen
							.setImageResource(R.drawable.s_screen_2x);
					iv_live_video_share.setVisibility(View.GONE);
				} else {
					onBackPressed();
				}

			}
		});

		tv_live_video_teamName = (TextView) container
				.findViewById(R.id.tv_live_video_teamName);

		relative_video_back = (RelativeLayout) container
				.findViewById(R.id.relative_video_back);

		iv_live_video_back = (ImageView) container
				.findViewById(R.id.iv_live_video_back);

		relative_video_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		iv_live_video_share = (ImageView) container
				.findViewById(R.id.iv_live_video_share);

		iv_live_video_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});

		relative_live_video_container.getLayoutParams().width = U9Utils
				.getInstance().getScreenWidth();
		relative_live_video_container.getLayoutParams().height = (int) (U9Utils
				.getInstance().getScreenWidth() * 0.57);

		// The player is created in code and added to the layout. The media controller drives it.
		bdCloudVideoView = new BDCloudVideoView(this);
		simpleMediaController = (SimpleMediaController) findViewById(R.id.smc_live_video);
		simpleMediaController.setMediaPlayerControl(bdCloudVideoView);
		// 设置VideoView
		relative_live_video_main.addView(bdCloudVideoView);
		// 设置视频缩放模式
		bdCloudVideoView.setVideoScalingMode(2);

		if (autoOpenVideo) {
		}

		videoOpenFailedTimes = 0;

		bdCloudVideoView
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(IMediaPlayer mp) {
					}

				});
		bdCloudVideoView
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(IMediaPlayer mp) {

					}
				});

		bdCloudVideoView
				.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(IMediaPlayer iMediaPlayer, int i,
							int i1) {

						return false;
					}

				});

		bdCloudVideoView
				.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(IMediaPlayer mp, int type, int extra) {
						return false;
					}
				});

		bdCloudVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				if (simpleMediaController != null && bdCloudVideoView != null){
					// Buffered position = duration * percent / 100; for example a duration of
					// 200000 at 50 percent gives 100000.
					simpleMediaController.onTotalCacheUpdate((bdCloudVideoView.getDuration() * percent)/100);
				}
			}
		});
		bdCloudVideoView
				.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
					
					@Override
					public void onPlayerStateChanged(
							BDCloudVideoView.PlayerState arg0) {
						if (simpleMediaController != null) {
							// The controller refreshes its controls on every player state change.
							simpleMediaController.changeState();
						}
					}
				});

		 simpleMediaController.setMediaPlayerControl(bdCloudVideoView);
		 bdCloudVideoView.showCacheInfo(true);
				
	}

	/**
	 * 九街开始播放. <功能详细描述>
	 * 
	 * @param url
	 *            <请求地址>
	 */
	private void playVideoByJj(String url, int audioType) {

		// The title bar is hidden while video plays. closeVideo shows it again.
		findViewById(R.id.title_layout_main).setVisibility(View.GONE);
		
		// The current stream is stopped before the new path is set, so switching source replaces
		// it.
		bdCloudVideoView.stopPlayback();
		// 设置直播链接

		bdCloudVideoView.setVideoPath(url);

		bdCloudVideoView.start();
		bdCloudVideoView.setKeepScreenOn(true);// 设置常亮
	}

	/** 关闭九街 */
	private void closeVideoByJj() {
		try {
			// Failures while stopping are printed and ignored so closing the video carries on.
			if (bdCloudVideoView != null && relative_live_video_container != null) {
				bdCloudVideoView.stopPlayback();
				bdCloudVideoView.setKeepScreenOn(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	/**
	 * 设置全屏或非全屏播放
	 * @param style
	 *            参数，为 1 时是普通播放、0是全屏播放。
	 */
	@SuppressWarnings("deprecation")
	private void setScreenStyle(int style) {
		System.out.println("屏幕width："+U9Utils.getInstance().getScreenHeight());
		System.out.println("屏幕height："+U9Utils.getInstance().getScreenWidth());
		// Only the portrait constant gives the normal layout. Any other value forces landscape,
		// fills the parent and sets fullscreen and no-limits window flags.
		if (style == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// The system bars are toggled in both branches, so each switch must be paired with its
			// opposite.
			FullScreenUtils.toggleHideyBar(this);
			setRequestedOrientation(style);
			relative_live_video_container.getLayoutParams().width = U9Utils
					.getInstance().getScreenWidth();
			relative_live_video_container.getLayoutParams().height = (int) (U9Utils
					.getInstance().getScreenWidth() * 0.57);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

			getWindow().setAttributes(params);

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			FullScreenUtils.toggleHideyBar(this);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			relative_live_video_container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			relative_live_video_container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			System.out.println("："+ relative_live_video_container.getLayoutParams().width+"：："+relative_live_video_container.getLayoutParams().height);
			WindowManager.LayoutParams params2 = getWindow().getAttributes();
			params2.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params2);

			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	protected void onRequestData() {
		if (autoOpenVideo) {
			if (contentWebView != null) {
				// Auto-play blanks the page and plays mainUrl. currentUrl becomes about:blank.
				currentUrl = "about:blank";
				contentWebView.loadUrl(currentUrl);
				openVideo(mainUrl);
			}
		} else {
			redirect();
		}
	}

	private void redirect() {
		if (contentWebView != null) {
			// Recording mainUrl as currentUrl lets onBackPressed finish rather than step back
			// while on the main page.
			currentUrl = mainUrl;
			contentWebView.loadUrl(currentUrl);
		}
	}

	/**
	 * 更新直播列表
	 * 
	 * @param bean
	 */
	private void updateLiveChannel(LiveChannelBean bean) {
		// Statuses are refreshed only when update reports new data.
		boolean hasNewData = LiveChannelList.getInstance().update(bean);
		if (hasNewData) {
			updateLiveStatus();
		}
	}

	/**
	 * 更新直播源
	 */
	public void updateLiveStatus() {
		// Polls every 200 ms through LIVE_CHANNEL_STATUS_DELAYED until the ping finishes or the
		// counter passes the limit. Then the list statuses are updated and the bar redrawn.
		if (PingManager.getInstance().isPingFinished() || liveChannelDelayedTimes > LIVE_CHANNEL_MAX_DELAY_TIMES) {
			// 已经Ping完成 或者超时了，那么就更新LIST
			LiveChannelList.getInstance().updateLiveStatus();
			// 更新
			updateLiveChannelView();
			Log.e("LiveChannel", "liveChannelDelayedTimes");
		} else {
			// 没有Ping完成，继续等待
			Log.e("LiveChannel", "handler.sendEmptyMessageDelayed");
			liveChannelDelayedTimes++;
			handler.sendEmptyMessageDelayed(MessageWhat.LIVE_CHANNEL_STATUS_DELAYED, 200);
		}
	}

	/**
	 * 刷选直播源，更新视图
	 */
	public void updateLiveChannelView() {
		// Does nothing while the source bar is hidden, so only callers that showed it first
		// (openLocalVideo) get playback and buttons.
		if (liveSourceView == null  || liveSourceView.getVisibility() != View.VISIBLE) {
			return;
		}
		List<LiveChannelData> list = LiveChannelList.getInstance().getList();

		if (list != null && !list.isEmpty()) {
			// 默认播放第一个源
			data = list.get(0);
			Log.e("LiveChannel", data.getUrl()+"++++++");
			if (data != null) {
				Log.e("LiveChannel", data.getUrl()+"====");
				// The first source plays. hideSourceView is true when it is the only one, and
				// currentLiveNo is set before the buttons are built so this entry is highlighted.
				openVideo(data.getUrl(), true, list.size() <= 1);
				currentLiveNo = data.getNo();
			}
		} else {
			// 没有直播源，恢复页面的播放按钮
			contentWebView.loadUrl("javascript:changePlayBtn(1)");
		}

		// With no sources or one, the bar is hidden and no buttons are built.
		if (list == null || list.size() <= 1) {
			liveSourceView.setVisibility(View.GONE);
		} else {
			// 放到滚动显示组件里
			liveSourceLayout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				RelativeLayout item = (RelativeLayout) UIUtils
						.inflate(R.layout.player_itemtwo_button);
				TextView tvName = (TextView) item
						.findViewById(R.id.player_itemtwo_buttonTV);
				ImageView ivStatus = (ImageView) item
						.findViewById(R.id.player_itemtwo_buttonIV01);

				final LiveChannelData data = list.get(i);
				tvName.setText(data.getName());
				if (data.getNo() == currentLiveNo) {
					tvName.setTextColor(getResources().getColor(R.color.shen_black));
					lastSelectedSourceTextView = tvName;
				} else {
					tvName.setTextColor(Color.BLACK);
				}
				int status = data.getStatus();
				// Each known status gets its own icon. Any other value leaves the icon unset.
				if (status == Contants.LIVE_STATUS_COMMON) {
					// 默认状态，没有检查状态
					ivStatus.setBackgroundResource(R.drawable.live_status_2);
				} else if (status == Contants.LIVE_STATUS_SLOW) {
					// 卡顿
					ivStatus.setBackgroundResource(R.drawable.live_status_1);
				} else if (status == Contants.LIVE_STATUS_SMOOTH) {
					// 流畅
					ivStatus.setBackgroundResource(R.drawable.live_status_3);
				} else if (status == Contants.LIVE_STATUS_UNREACHABLE) {
					// 不可达
					ivStatus.setBackgroundResource(R.drawable.live_status_0);
				}
				item.setTag(data);

				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LiveChannelData data = (LiveChannelData) view.getTag();
						// Tapping the source already playing does nothing. Otherwise the highlight
						// moves and the new URL plays.
						if (data != null && data.getNo() != currentLiveNo) {
							// 选中item改变视频源
							lastSelectedSourceTextView.setTextColor(Color.BLACK);
							TextView tv = (TextView) view.findViewById(R.id.player_itemtwo_buttonTV);
							tv.setTextColor(getResources().getColor(
									R.color.shen_black));
							openVideo(data.getUrl(), true);
							currentLiveNo = data.getNo();
							lastSelectedSourceTextView = tv;
						}
					}
				});
				// Two to four sources share the screen width and the last takes the remainder;
				// 1081 px with 3 gives 360, 360, 361. More than four get a quarter width each and
				// scroll.
				int screenWidth = U9Utils.getInstance().getScreenWidth();
				if (2 <= list.size() && list.size() <= 4) {
					int width = screenWidth / list.size();
					if (i == list.size() - 1) {
						width = screenWidth - (list.size() - 1) * width;
					}
					item.setLayoutParams(new ViewGroup.LayoutParams(width,
							ViewGroup.LayoutParams.MATCH_PARENT));
				} else if (list.size() > 4) {
					int width = screenWidth / 4;
					item.setLayoutParams(new ViewGroup.LayoutParams(width,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				liveSourceLayout.addView(item);
			}
		}
	}

	private LiveVideoBean liveVideoBean;
	/** 视频源返回前点击的 video: 链接 */
	private String pendingVideoLink;

	private void openVideo(String url) {
		// The single-argument form opens a replay, with no source choice and no source bar.
		openVideo(url, false);
	}

	private void openVideo(String url, boolean multiSource) {
		openVideo(url, multiSource, false);
	}

	/**
	 * 播放视频
	 * 
	 * @param url
	 *            视频地址
	 * @param multiSource
	 *            是否有多种视频源
	 * @param hideSourceView
	 *            是否隐藏视频源
	 */
	private void openVideo(String url, boolean multiSource,
			boolean hideSourceView) {
		System.out.println("显示视频："+url);
		// Must be set before adjustFragmentMarginTop runs at the end of this method.
		isReplaySource = !multiSource;
		videoLayout.setVisibility(View.VISIBLE);
		relative_live_video_container.setVisibility(View.VISIBLE);
		int extraHeight = 0;
		// Replay: both selectors are hidden and extraHeight stays 0.
		if (!multiSource && !hideSourceView) {
			// 隐藏源选择
			vsLayout.setVisibility(View.GONE);
			liveSourceView.setVisibility(View.GONE);
		} else {
			// 显示视频源选择
			vsLayout.setVisibility(View.GONE);
			if (hideSourceView) {
				liveSourceView.setVisibility(View.GONE);
			} else {
				liveSourceView.setVisibility(View.VISIBLE);
			}

			// 设置入场信息
			if (aTeamName != null && bTeamName != null) {
				teamView1.setText(aTeamName);
				teamView2.setText(bTeamName);
				tv_live_video_teamName.setText(aTeamName + "   vs   "
						+ bTeamName);
			}


			// Reads the height from the last layout pass.
			int vsHeight = vsLayout.getHeight();

			extraHeight += vsHeight;

			videoSourceExtraHeight = 0;
			if (!hideSourceView) {
				int srcHeight = liveSourceView.getHeight();
				// Before the bar's first layout its height is 0, so 40dp is assumed; density 3
				// gives 120 px.
				if (srcHeight == 0) {
					srcHeight = (int) (40 * U9Utils.getInstance().getDensity());
				}

				extraHeight += srcHeight;

				videoSourceExtraHeight = srcHeight;
			}
		}
		// The second argument is 2 when sources are involved and 0 for replays.
		playVideoByJj(url, (multiSource || hideSourceView) ? 2 : 0);

		// Tells the page the video height in dp so it can reserve space. Example: width 1080,
		// extra 120 px, density 3 gives (615.6+120)/3, so 245.
		int margin = (int) ((U9Utils.getInstance().getScreenWidth() * 0.57 + extraHeight) /
				U9Utils.getInstance().getDensity());
		contentWebView.loadUrl("javascript:show_newvideodiv('" + margin+ "')");

		// Set before the margin update so the video branch is used.
		isPlayVideo = true;
		adjustFragmentMarginTop();
	}

	private void closeVideo() {
		// Also runs when only the player reports playing. It restores the title bar, tells the
		// page the video closed, stops playback, returns to portrait and recomputes margins.
		if (isPlayVideo || (bdCloudVideoView != null && bdCloudVideoView.isPlaying())) {
			findViewById(R.id.title_layout_main).setVisibility(View.VISIBLE);
			isPlayVideo = false;
			videoLayout.setVisibility(View.GONE);
			relative_live_video_container.setVisibility(View.GONE);
			contentWebView.loadUrl("javascript:changePlayBtn(1)");
			contentWebView.loadUrl("javascript:close_videodiv()");

			closeVideoByJj();

			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setScreenStyle(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			adjustFragmentMarginTop();
		}
	}

	@Override
	public void onBackPressed() {
		// Auto-play mode always finishes, after restoring portrait and closing any video.
		if (autoOpenVideo) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setScreenStyle(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (isPlayVideo) {
				closeVideo();
			}
			finish();
		} else {
			// Order matters: first leave fullscreen, then close the video, then finish on the main
			// page, else step back in the page history, else finish.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				iv_live_video_full_screen.setImageResource(R.drawable.f_screen_2x);
				setScreenStyle(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (isPlayVideo) {
				closeVideo();
			} else if (TextUtils.equals(mainUrl, currentUrl)) {
				finish();
			} else if (contentWebView.canGoBack()) {
				contentWebView.goBack();
			} else {
				finish();
			}
		}

	}

	private void showShareDialog() {
		if (contentWebView != null) {
			// Asks the page for share data. The dialog opens from updateUi once callback posts
			// RETURN_JS_RESULT.
			contentWebView.loadUrl("javascript:getshare_android()");
		}
	}

	// 网页回调方法分享
	@JavascriptInterface
	public void callback(String json) {
		// All three keys must be present. A missing key is printed and no dialog opens.
		try {
			JSONObject jsonObj = new JSONObject(json);
			shareTitle = jsonObj.getString("shareTitle");
			shareContent = jsonObj.getString("descContent");
			shareUrl = jsonObj.getString("lineLink");
			handler.sendEmptyMessageDelayed(RETURN_JS_RESULT, 200);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 网页回调方法，切换不同的区域
	@JavascriptInterface
	public void clickCallback(String callbackId, int callHeight) {
		// Stored in fields because the posted message has no payload.
		clickCallbackId = callbackId;
		clickCallHeight = callHeight;
		handler.sendEmptyMessage(CLICK_CALLBACK);
	}

	// 网页回调方法，关注状态变化
	@JavascriptInterface
	public void userAtten(int attenState) {
		System.out.println("点击了关注L:"+attenState);
		// Stored for updateUi, which adds or removes the push tag.
		attenBack = attenState;
		handler.sendEmptyMessage(ATTEN_ON);
	}
	@JavascriptInterface
	public void scrollTitle(String title, String online){
		Message message = new Message();
		message.what = MessageWhat.LIVE_TITLE;//滚动的主题

		Log.e("LiveACTI", "刷新了人数之类的" + title+"::"+online);

		// isTop is written here on the JavaScript thread and read on the main thread when margins
		// are next computed.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(online)) {
			isTop = true;
			message.obj = title+"\n"+online ;
		} else {
			message.obj = "";
			isTop = false;
		}
		handler.sendMessage(message);

	}

	/**
	 * 切换不同的fragment
	 * @param fragmentId
	 *            <每个fragment的名字>
	 * @param height
	 *            <网页传入的高度>
	 */
	private void switchFragment(String fragmentId, int height) {
		// Both panels are slid off-screen and all three areas hidden first, while their earlier
		// visibility is remembered for areas 7 to 9. An unknown id leaves everything hidden.
		isCommentTabShown = false;
		ObjectAnimator prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan,
				"translationX", 0f, phoneWidth).setDuration(0);
		prospectAnimator.start();
		ObjectAnimator guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout,
				"translationX", 0f, phoneWidth).setDuration(0);
		guessAnimator.start();


		int prospectVisibility = linearWebQianZhan.getVisibility();
		int guessVisibility = guessFragmentLayout.getVisibility();
		int commentVisibility = commentRelativeLayout.getVisibility();

		linearWebQianZhan.setVisibility(View.GONE);
		guessFragmentLayout.setVisibility(View.GONE);


		commentRelativeLayout.setVisibility(View.GONE);
		currentFragment = fragmentId;
		try {
			// The banner is stopped on every switch. Only area "1" restarts it.
			if (verticalBannerView.isActivated()) {
				verticalBannerView.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		System.out.println("===========点击了=========="+fragmentId);
		relative_live_banner.setVisibility(View.GONE);
		switch (fragmentId) {
		// Area "1" shows the banner again when more than three comments are loaded.
		case "1":
			if(commentList!=null && commentList.size()>3)
				relative_live_banner.setVisibility(View.VISIBLE);
			if (verticalBannerView != null && verticalBannerCommentsAdapter != null) {
				if (!verticalBannerView.isActivated()) {
					verticalBannerView.start();
				}
			}
			break;
		case "2":
			// Area "2" shows the preview panel, creates its fragment once, and slides it in.
			linearWebQianZhan.setVisibility(View.VISIBLE);
			openProspectFragment();
			prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan, "translationX",
					phoneWidth, 0f).setDuration(0);
			prospectAnimator.start();
			break;
			case "3":
				isCommentTabShown = true;
				commentRelativeLayout.setVisibility(View.VISIBLE);
				// 评论话题返回前不刷新，话题返回后自会加载第一页
				if (commentList != null) {
					commentList.clear();

					pageNum = 1;
					U9CySdk.getInstance(LiveActivity.this).testGetComments(
							handler, Long.parseLong(topicId), 0);
				}
			break;
		case "4":

			// Area "4" marks the guess panel opened, shows it and slides it in.
			hasGuessFragmentOpened = true;
			guessFragmentLayout.setVisibility(View.VISIBLE);
			openGuessFragment();
			guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout, "translationX",
					phoneWidth, 0f).setDuration(0);
			guessAnimator.start();
			break;
		case "7":

			// Areas 7, 8 and 9 restore the earlier visibility of all three areas and differ only
			// in isSandTableVisible.
			isSandTableVisible = false;

			linearWebQianZhan.setVisibility(prospectVisibility);
			guessFragmentLayout.setVisibility(guessVisibility);

			commentRelativeLayout.setVisibility(commentVisibility);

			// A restored panel is slid back in only if it was visible. The guess panel also needs
			// hasGuessFragmentOpened.
			if (prospectVisibility == View.VISIBLE) {
				prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan,
						"translationX", phoneWidth, 0f).setDuration(0);
				prospectAnimator.start();

			}
			if (guessVisibility == View.VISIBLE && hasGuessFragmentOpened)
				{
					guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout,
							"translationX", phoneWidth, 0f).setDuration(0);
					guessAnimator.start();
				}


			adjustFragmentMarginTop();
			break;
		case "8":

			isSandTableVisible = true;

			linearWebQianZhan.setVisibility(prospectVisibility);
			guessFragmentLayout.setVisibility(guessVisibility);


			commentRelativeLayout.setVisibility(commentVisibility);

			if (prospectVisibility == View.VISIBLE) {
				prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan,
						"translationX", phoneWidth, 0f).setDuration(0);
				prospectAnimator.start();

			}
			if (guessVisibility == View.VISIBLE && hasGuessFragmentOpened)
				{
					guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout,
							"translationX", phoneWidth, 0f).setDuration(0);
					guessAnimator.start();
				}

			adjustFragmentMarginTop();
			break;
		case "9":
			isSandTableVisible = false;

			linearWebQianZhan.setVisibility(prospectVisibility);
			guessFragmentLayout.setVisibility(guessVisibility);


			commentRelativeLayout.setVisibility(commentVisibility);

			if (prospectVisibility == View.VISIBLE) {
				prospectAnimator = ObjectAnimator.ofFloat(linearWebQianZhan,
						"translationX", phoneWidth, 0f).setDuration(0);
				prospectAnimator.start();

			}
			if (guessVisibility == View.VISIBLE && hasGuessFragmentOpened)
				{
					guessAnimator = ObjectAnimator.ofFloat(guessFragmentLayout,
							"translationX", phoneWidth, 0f).setDuration(0);
					guessAnimator.start();
				}
			adjustFragmentMarginTop();
			break;
		default:
			break;
		}
		adjustFragmentMarginTop();
	}
	
	
	
	
	/**
	 * 新版 畅言评论
	 */
	private void addCommentToolbar() {

		// Logged-in users get the special toolbar, with the news flag and task code "7". Guests
		// get the plain one. The count request follows either way.
		if (!TextUtils.isEmpty(currentUrl)) {
			commentLinearIn.removeAllViews();
			Log.e("CyPostActvity", "LiveActivituy:::isDoat+++;" + isDotaNews() + "currentUrl:" + currentUrl);
			if(RyPlatform.getInstance().getUserCenter().isLogined()){
				U9CySdk.getInstance(this).addSpecialCommentToolbar(commentLinearIn,
						String.valueOf(matchId), topicTitle,
						currentUrl,isDotaNews(),"7");
			}else{
				U9CySdk.getInstance(this).addCommentToolbar(commentLinearIn,
						String.valueOf(matchId), topicTitle,
						currentUrl);
			}
			// 根据传入的URL请求评论数
			getCommentCount();
		}
	}

	/**
	 * 是否dota新闻
	 * @return
	 */
	private boolean isDotaNews() {
		// Null-safe, and case-insensitive on the URL side.
		return null != currentUrl && currentUrl.toLowerCase().contains(DOTA_NEWS_DOMAIN);
	}

	/**
	 * 根据URL请求评论数
	 */
	private void getCommentCount() {
		U9CySdk.getInstance(this).getCommentCountByURL(handler, currentUrl);
	}

	@JavascriptInterface
	public void notifyUser(String text) {
		// Forwards the page's JSON to the main thread. updateUi reads its "time" and "content"
		// fields.
		Message message = handler.obtainMessage();
		message.what = MessageWhat.WEB_EVENT_NOTIFY;
		message.obj = text;
		handler.sendMessage(message);
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {

	}

	public void getVideoUrl(){
		System.out.println("请求数据："+Contants.URL_VIDEO+"?room_id="+matchId);
		// On success the response is parsed into liveVideoBean. A video link that arrived earlier
		// is replayed through the same WebViewClient.
		AsyncHttpUtil.get(Contants.URL_VIDEO+"?room_id="+matchId, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Gson gson = new Gson();
				liveVideoBean = gson.fromJson(response.toString(), LiveVideoBean.class);
				if (pendingVideoLink != null) {
					String link = pendingVideoLink;
					// Cleared before the replay so the same link is handled once.
					pendingVideoLink = null;
					contentWebView.getWebViewClient().shouldOverrideUrlLoading(contentWebView, link);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				System.out.println("获取失败的数据："+errorResponse);
				// On failure a waiting link is dropped, the play button restored, and the user
				// told.
				if (pendingVideoLink != null) {
					pendingVideoLink = null;
					contentWebView.loadUrl("javascript:changePlayBtn(1)");
					showToast("获取直播源失败");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Stays false until the local-play response says "1".
	 */
	private Boolean isLocal = false;
	public void getLocalPlay(){
		AsyncHttpUtil.get(Contants.URL_LOCAL+ "?match_id="+matchId, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				String output = null;
				try {
					// "0" sets false, "1" sets true, any other value leaves it unchanged. A
					// missing key is printed.
					output = response.getString("output");
					if(output.equals("0")){
						isLocal = false;
					}else if(output.equals("1")){
						isLocal = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}



	List<LiveVideoBean> videoBeanList = new ArrayList<>();
	private ImageView iv_live_comment_site;
	private RelativeLayout relative_live_banner;

	private void initDialogView() {
		commentInsertView = LayoutInflater.from(this).inflate(
				R.layout.view_comment_submit, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// This EditText, built in code, is the dialog's input field.
		final EditText et = new EditText(this);
		et.setFocusable(true);
		builder = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String c = et.getText().toString();
				// Needs non-empty text and a known topic id. After posting, the list is cleared
				// and page 0 requested so the new comment appears.
				if (c != null && c.length() > 0 && topicId != null) {
					U9CySdk.getInstance(LiveActivity.this).commentsTestSubmitComment(handler, Long.parseLong(topicId), c, replyId, "", 0);
					if (commentList != null) {
						commentList.clear();
					}
					pageNum = 1;
					U9CySdk.getInstance(LiveActivity.this).testGetComments(
							handler, Long.parseLong(topicId), 0);

					dialogInsert.dismiss();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogInsert.dismiss();
			}
		});

		builder.setView(et).setCancelable(true);
		builder.setTitle("请输入内容");
		dialogInsert = builder.create();
		dialogInsert.setCancelable(true);
		dialogInsert.setCanceledOnTouchOutside(true);
		dialogInsert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The keyboard opens when the dialog shows and is hidden on dismiss using the
				// focused view's token.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		dialogInsert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialogInsert.getCurrentFocus().getWindowToken(), 0);
			}
		});
	}

	private int[] getImagesArray(int id) {
		// Resolves an array resource into drawable ids. Missing entries become 0, and the
		// TypedArray is recycled.
		TypedArray ar = getResources().obtainTypedArray(id);
		int len = ar.length();
		int[] arr = new int[len];

		for (int i = 0; i < len; i++)
			arr[i] = ar.getResourceId(i, 0);
		ar.recycle();

		return arr;
	}
	private Timer barTimer;

	public void onLiveClickEmptyArea(View v) {
		// A pending auto-hide is cancelled first so it cannot hide an overlay just shown again.
		if (barTimer != null){
			barTimer.cancel();
			barTimer = null;
		}
		if (simpleMediaController != null) {
			// Tapping toggles the controller together with the fullscreen, back, share and team
			// label views. Showing them schedules the auto-hide.
			if (simpleMediaController.getVisibility() == View.VISIBLE){
				simpleMediaController.hide();
				relative_video_full_screen.setVisibility(View.GONE);
				relative_video_back.setVisibility(View.GONE);
				iv_live_video_share.setVisibility(View.GONE);
				tv_live_video_teamName.setVisibility(View.GONE);
			}else {

				simpleMediaController.show();
				relative_video_full_screen.setVisibility(View.VISIBLE);
				relative_video_back.setVisibility(View.VISIBLE);
				iv_live_video_share.setVisibility(View.VISIBLE);
				tv_live_video_teamName.setVisibility(View.VISIBLE);

				hideOuterAfterFiveSeconds();
			}
		}
	}

	private void hideOuterAfterFiveSeconds() {
		if (barTimer != null) {
			barTimer.cancel();
			barTimer = null;
		}
		// A new Timer replaces any earlier one. After 3000 ms its thread posts the hide to the
		// main thread, because views may only be changed there.
		barTimer = new Timer();
		barTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (simpleMediaController != null) {
					simpleMediaController.getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							simpleMediaController.hide();
							relative_video_full_screen.setVisibility(View.GONE);
							relative_video_back.setVisibility(View.GONE);
							iv_live_video_share.setVisibility(View.GONE);
							tv_live_video_teamName.setVisibility(View.GONE);
						}
					});
				}
			}
		}, 3000);
	}


}
