/*
 * Acts as the app's main screen: it hosts the tab fragments, the title and bottom bars, a slide-in
 * personal panel and a game-type popup. Fragment switching goes through the shared
 * FactoryFragment, which is given this activity and its handler in onCreate. Network replies,
 * timer ticks and relayed touches all come back as handler messages to updateUi, which dispatches
 * on msg.what. Game-type choice is kept in two UserDefaltData keys: a list position and a type id.
 * A ten-minute Timer drives the red dot on the news tab by comparing a fetched count string with
 * the last one saved.
 */
package com.dalbevia.pubg.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.ModifyUserInfoEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.GameTypeAdapter2;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.base.RoundImageView2;
import com.dalbevia.pubg.bdsdk.U9BdAutoUpdateSdk;
import com.dalbevia.pubg.bean.DetailBean;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.bean.GameTypeBean;
import com.dalbevia.pubg.bean.GameTypeData;
import com.dalbevia.pubg.bean.LiveChannelBean;
import com.dalbevia.pubg.bean.LiveChannelList;
import com.dalbevia.pubg.bean.LotteryMineBean;
import com.dalbevia.pubg.bean.MatchDetail;
import com.dalbevia.pubg.bean.MessageBean;
import com.dalbevia.pubg.bean.MessageList;
import com.dalbevia.pubg.bean.NewCountBean;
import com.dalbevia.pubg.bean.PingData;
import com.dalbevia.pubg.bean.PingManager;
import com.dalbevia.pubg.bean.RoomData;
import com.dalbevia.pubg.bean.VersionBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.factory.FactoryFragment.FRAG_TYPE;
import com.dalbevia.pubg.fragment.BaseFragment;
import com.dalbevia.pubg.fragment.DetailFragment;
import com.dalbevia.pubg.fragment.MessageFragment;
import com.dalbevia.pubg.fragment.WebFragment;
import com.dalbevia.pubg.interfaces.BackHandledInterface;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.net.WebEvent;
import com.dalbevia.pubg.protocol.LotteryMineProtocol;
import com.dalbevia.pubg.utils.AppManager;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.DeviceUtil;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UpdateUtils;
import com.dalbevia.pubg.view.ListViewForScrollView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次进入 创建的Activity
 */
@SuppressLint("JavascriptInterface")
public class MainActivity extends BaseActivity implements BackHandledInterface{
	/**
	 * Private message code that updateUi turns into the share dialog built from shareUrl,
	 * shareTitle and shareContent; it is posted 200 ms after share data is ready.
	 */
	private final int RETURN_JS_RESULT = 7710 ;

	/**
	 * Minimum horizontal fling speed, in pixels per second as returned by getScrollVelocity, for a
	 * move to count as a swipe.
	 */
	private final static int XSPEED_MIN = 200;
    /**
     * Minimum raw-X travel in pixels between ACTION_DOWN and a later ACTION_MOVE; both this and
     * XSPEED_MIN must be exceeded.
     */
    private final static int XDISTANCE_MIN = 200;
    
    /**
     * 记录处理是否响应Touch事件
     */
    private boolean isTouchEventValid;
    
    /**
     * Screen-relative X from getRawX, so the swipe distance does not depend on which view reported
     * the event.
     */
    private float xDown;
    private float xMove;
    /**
     * Created lazily on the first event of a gesture and recycled on ACTION_UP or any other
     * non-down, non-move action.
     */
    private VelocityTracker mVelocityTracker;
	
    /**
     * Selected game-type id, persisted under Contants.SP_TYPE_KEY; the popup compares it with "0",
     * "1", "2" and "4" to highlight a button.
     */
    private String typeValue;
    /**
     * Index into gameTypeDataList, persisted as a string under Contants.SP_TYPE_POSITION; -1 means
     * nothing stored.
     */
    private int gameTypePosition;
    private GameTypeAdapter2 gameTypeAdapter;
    /**
     * Stays null until the GAME_TYPE_REQUEST_SUCCESS reply arrives, so position-based lookups
     * check it first.
     */
    private List<GameTypeData> gameTypeDataList;
    
    private SensorManager sensorManager;
    
	/**
	 * Caps the 200 ms retries in updateLiveStatus; with the <= test, the counter can go from 0 to
	 * 21, giving at most 21 retries, about 4.2 s.
	 */
	private final int LIVE_CHANNEL_MAX_DELAY_TIMES = 20;		//刷新直播地址最大次数
	private int liveChannelDelayedTimes = 0;						//刷新直播地址已延时次数
	
	/**
	 * Static so code outside this instance can check whether the main screen is alive; set in
	 * onCreate, cleared in both finish and onDestroy.
	 */
	public static boolean isActivityAvailable = false;
	
	/**选择游戏类型*/
	private PopupWindow typePop;
	
	private TextView top_title;//顶部标题
	
	private LinearLayout bottomLayout;//底部布局
	private LinearLayout title_layout;//头部布局（首页第二层级布局）
	
	private LinearLayout linear_main_person;
	
	/**
	 * Share data filled either from the match room data in updateMatchDetail or from the page's
	 * JSON in callback, then read when RETURN_JS_RESULT is handled.
	 */
	private String shareUrl = null;
	private String shareTitle = null;
	private String shareContent = null;
	
	//用来标记是谁处理了返回按键（防止一个按键多次被处理）
	private BaseFragment backHandedFragment = null;
	/**比赛详情*/
	private MatchDetail matchDetail = MatchDetail.getInstance();

	//底部的四个布局
	private RelativeLayout layout_saishi,layout_huikan,layout_discovery,layout_zixun;
	//底部四个文字
	private TextView tv_saishi_tip,tv_huikan_tip,tv_discovery_tip,tv_zixun_tip;
	//底部数量提示
	private TextView tv_saishi_count,tv_huikan_count;
	//底部四个图标
	private ImageView bottom_saishi_img,bottom_huikan_img,bottom_discovery_img,bottom_redian_img;
	//资讯底部图标的小红点
	private ImageView  bottom_red_point;
	//动画
	private Animation animationIn,animationOut;
	
	//个人中心
	private RoundImageView2 riv_main_person_avatar;
	private TextView tv_main_person_name,tv_main_person_login;
	private ListViewForScrollView lv_main_person_games;
	private TextView tv_main_center_score;
	private FaithBean faithBeanSelect;
	private String guessStatus;//竞猜状态
	
	//判断小红点是否显示
	private String newsSums = "";
	/**
	 * Switches to the match list; used when an intent carries the "matchTag" extra.
	 */
	public void enterMatchByGuess() {
		FactoryFragment.getInstacne().changeToFragment(FRAG_TYPE.FRAG_MATCH);
	}
	
	/**
	 * The order matters: FactoryFragment must hold this activity and handler, and be cleared,
	 * before initViews and updateUIs(FRAG_NEWS) ask it to change fragments.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runtime permissions exist only from API 23; the whole list is requested only when
		// external-storage write access is missing, so other missing permissions are not asked for
		// on their own.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if(!DeviceUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String[] mPermissionList = new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.CALL_PHONE,
						Manifest.permission.READ_LOGS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.SET_DEBUG_APP,
						Manifest.permission.SYSTEM_ALERT_WINDOW,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.WRITE_APN_SETTINGS
				};
				// 123 is the request code the system passes back with the permission result.
				ActivityCompat.requestPermissions(this, mPermissionList, 123);
			}
		}
		
		/**第一次创建要恢复为MainAcitvity的主界面*/
		FactoryFragment.getInstacne().setFragmentActivity(this);
		// Gives fragments the same handler, so their results land in updateUi here.
		FactoryFragment.getInstacne().setHandler(handler);
		// Drops fragment state left from any earlier instance, so the screen starts from the news
		// tab.
		FactoryFragment.getInstacne().clear();
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		setContentView(R.layout.activity_main);
		
		// Paired with the unregister in onDestroy; the onEventMainThread methods receive login and
		// profile events on the main thread.
		EventBus.getDefault().register(this);
		
		initViews();
		
		// News is the starting tab, which also sets the bottom-bar highlight.
		updateUIs(FRAG_TYPE.FRAG_NEWS);

		/**刷新直播地址延时次数*/
		liveChannelDelayedTimes = 0;
		
		// The version check runs only on a fresh start, not when the activity is rebuilt from
		// saved state; the 400 ms delay lets the layout settle first.
		if (savedInstanceState == null) { 
			handler.sendEmptyMessageDelayed(MessageWhat.CHECK_VERSION, 400);
		}
		
		//每日任务
		U9Application.getInstance().dailyTask("0", this);
		
		// Set only after views and listeners exist, so a true flag means the screen is ready.
		isActivityAvailable = true;
		
		Intent intent = getIntent();
		getDataFromMyGuess(intent);
		
		// First tick fires at once (delay 0), then every 1000*60*10 = 600000 ms; isTimeRun keeps
		// this instance from scheduling the task twice.
		if(!isTimeRun){
			timer.schedule(timerTask, 0, 1000*60*10);//间隔10分钟查询一次
			isTimeRun = true;
		}
	}
	
	//MyGuessActivity竞猜场次详情界面----->MainActivity中
	@Override
	protected void onNewIntent(Intent intent) {
		// The activity can be brought back with a new intent instead of being created again; the
		// same extra check runs so the match list still opens.
		super.onNewIntent(intent);
		getDataFromMyGuess(intent);
	}
	
	/**
	 * Any non-null "matchTag" value, even an empty string, switches to the match tab; the value
	 * itself is not read.
	 */
	private void getDataFromMyGuess(Intent intent) {
		String types = intent.getStringExtra("matchTag");
		if(types != null){
			Log.e("tag", "onNewIntent");
			
			enterMatchByGuess();
		}
	}
	
	/**接收到了eventBus发布的event*/
	public void onEvent(Object event){
	}
	
	@Override
	protected void onResume() {
		System.out.println("===main onResume");
		super.onResume();
		
	}
	
	/**主界面统计*/
	@Override
	protected void onPause() {
		// Lets the analytics SDK close the current page session before the activity pauses.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further TIME_TASK messages; after cancel this Timer cannot be
		// scheduled again.
		isActivityAvailable = false;
		timer.cancel();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Clears the flag as soon as finishing starts, before onDestroy runs.
		isActivityAvailable = false;
		super.finish();
	}
	
	/**
	 * Binds the title and bottom bars, restores the saved game type, builds the side panel and
	 * starts the game-type list and member-info requests.
	 */
	private void initViews() {
		/**绑定可用控件*/
		initView(); 
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout); 
		top_title = (TextView) findViewById(R.id.top_title);
		
		title_layout = (LinearLayout) findViewById(R.id.title_layout_main);
		
		layout_saishi = (RelativeLayout) findViewById(R.id.home_saishi_layout);
		layout_huikan = (RelativeLayout) findViewById(R.id.home_huikan_layout);
		layout_discovery = (RelativeLayout) findViewById(R.id.home_discovery_layout);
		layout_zixun = (RelativeLayout) findViewById(R.id.home_zixun_layout);
		
		tv_saishi_tip = (TextView) findViewById(R.id.home_saishi_tip);
		tv_huikan_tip = (TextView) findViewById(R.id.home_huikan_tip);
		tv_discovery_tip = (TextView)findViewById(R.id.main_tab_txt_find);
		tv_zixun_tip = (TextView) findViewById(R.id.home_zixun_tip);
		
		bottom_redian_img = (ImageView) findViewById(R.id.home_zixun_imge);
		bottom_saishi_img = (ImageView) findViewById(R.id.home_saishi_imge);
		bottom_discovery_img = (ImageView) findViewById(R.id.main_tab_find);
		bottom_huikan_img = (ImageView) findViewById(R.id.home_huikan_imge);
		bottom_red_point = (ImageView) findViewById(R.id.home_zixun_imge_red_point);
		
		// All four tabs route to onClick below, which maps view ids to fragment types.
		layout_saishi.setOnClickListener(this);
		layout_huikan.setOnClickListener(this);
		layout_discovery.setOnClickListener(this);
		layout_zixun.setOnClickListener(this);
		
		animationIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		animationOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
		
		/**获取用户选择的类型*/
		String gameTypePositionTemp = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_POSITION);
		// An empty or missing value means no position; a stored value that is not a whole number
		// makes Integer.valueOf throw here.
		if (TextUtils.isEmpty(gameTypePositionTemp) ) {
			gameTypePosition = -1;
		}else {
			gameTypePosition = Integer.valueOf(gameTypePositionTemp);
		}
		
		/**用户选择的是哪类游戏/比分/赛程*/
		typeValue = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY);
		// The list is still null at this point, so setGameType(int) only writes the position back.
		// The following setGameType(String) then restores the saved id and persists it again.
		setGameType(gameTypePosition);
		setGameType(typeValue);
		
		
		// The side panel must exist before the game-type reply comes back, because that reply sets
		// the adapter on lv_main_person_games.
		linear_main_person = (LinearLayout) findViewById(R.id.linear_main_person);
		initPersonViews();
		
		//获取游戏分类
		U9Application.getTtApi().requestGameTypeList(handler);
		//获取个人信息,每日签到任务要使用
		RyPlatform.getInstance().getUserCenter().getFaithMember();
	}
	
	/**
     * 初始化侧边栏个人中心布局
     */
    private void initPersonViews(){
    	// Inflates the panel layout and places it inside linear_main_person, hidden. Score, guess,
    	// task and faith entries each need a logged-in user. Name and avatar open profile editing
    	// or sign-in.
    	View v = LayoutInflater.from(this).inflate(R.layout.view_main_person, null);
    	View viewShadow = (View) v.findViewById(R.id.v_main_person);
    	// The shadow area outside the panel closes it.
    	viewShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_main_person.setVisibility(View.GONE);
			}
		});
    	LinearLayout linear_main_person_main = (LinearLayout) v.findViewById(R.id.linear_main_person_main);
    	// The empty listener consumes taps on the panel body, so they do not fall through to the
    	// shadow and close the panel.
    	linear_main_person_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    	
    	riv_main_person_avatar = (RoundImageView2) v.findViewById(R.id.riv_main_person_avatar);
    	tv_main_person_name = (TextView) v.findViewById(R.id.tv_main_person_name);
    	tv_main_person_login = (TextView) v.findViewById(R.id.tv_main_person_login);
    	
    	LinearLayout linear_main_loginno_score = (LinearLayout) v.findViewById(R.id.linear_main_loginno_score);
    	// Each gated entry shows a "please log in" toast instead of opening its screen when the
    	// user center reports no login.
    	linear_main_loginno_score.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!RyPlatform.getInstance().getUserCenter().isLogined()){//未登录
					showToast("请先登录");
					return;
				}else{
					Intent intent = new Intent(MainActivity.this,ScoreActivity.class);
	    			startActivity(intent);
				}
			}
			
		});
    	tv_main_center_score = (TextView) v.findViewById(R.id.tv_main_center_score);
    	
    	LinearLayout linear_main_loginno_guess = (LinearLayout) v.findViewById(R.id.linear_main_loginno_guess);
    	linear_main_loginno_guess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!RyPlatform.getInstance().getUserCenter().isLogined()){//未登录
					showToast("请先登录");
					return;
				}else{
					Intent intent = new Intent(MainActivity.this,MyGuessActivity.class);
	    			startActivity(intent);
				}
			}
		});
    	
    	LinearLayout linear_main_loginno_task = (LinearLayout) v.findViewById(R.id.linear_main_loginno_task);
    	linear_main_loginno_task.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!RyPlatform.getInstance().getUserCenter().isLogined()){//未登录
					showToast("请先登录");
					return;
				}else{
					Intent intent = new Intent(MainActivity.this,EverydayTaskActivity.class);
	    			startActivity(intent);
				}
			}
		});
    	
    	LinearLayout linear_main_loginno_faith = (LinearLayout) v.findViewById(R.id.linear_main_loginno_faith);
    	linear_main_loginno_faith.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!RyPlatform.getInstance().getUserCenter().isLogined()){//未登录
					showToast("请先登录");
					return;
				}else{
					Intent intent = new Intent(MainActivity.this,PersonFaithActivity.class);
	    			startActivity(intent);
				}
			}
		});
    	
    	// Fills the panel once at build time; later refreshes come from login and profile events
    	// and from opening the panel.
    	updatePersonInfo();
    	
    	// Both branches pass login_ok_skip_key = 2 to the next screen; logged-in users go to
    	// profile editing, others to sign-in.
    	tv_main_person_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RyPlatform.getInstance().getUserCenter().isLogined()){//登录
					Intent intent = new Intent(MainActivity.this,CompileDataActivity.class);
					intent.putExtra("login_ok_skip_key", 2);
	    			startActivity(intent);
				}else{//没有登录跳转到登录界面
					Intent intent = new Intent(MainActivity.this,SignLoginActivity.class);
					intent.putExtra("login_ok_skip_key", 2);
	    			startActivity(intent);
				}
			}
		});
    	
    	tv_main_person_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,SignLoginActivity.class);
    			intent.putExtra("login_ok_skip_key", 2);
				startActivity(intent);
			}
		});
    	
    	riv_main_person_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RyPlatform.getInstance().getUserCenter().isLogined()){//登录
					Intent intent = new Intent(MainActivity.this,CompileDataActivity.class);
					intent.putExtra("login_ok_skip_key", 2);
	    			startActivity(intent);
				}else{//没有登录跳转到登录界面
					Intent intent = new Intent(MainActivity.this,SignLoginActivity.class);
					intent.putExtra("login_ok_skip_key", 2);
	    			startActivity(intent);
				}
			}
		});
    	
    	RelativeLayout relative_main_person_set = (RelativeLayout) v.findViewById(R.id.relative_main_person_set);
    	relative_main_person_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		lv_main_person_games = (ListViewForScrollView) v.findViewById(R.id.lv_main_person_games);
		// Picking a game closes the panel and applies that item's id through updateSp(String). The
		// adapter is attached only when gameTypeDataList is set, so the list and the index line
		// up.
		lv_main_person_games.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				linear_main_person.setVisibility(View.GONE);
				updateSp(gameTypeDataList.get(position).getId());
			}
		});
    	
    	// Clearing first keeps a single copy of the panel if this method runs again.
    	linear_main_person.removeAllViews();
		linear_main_person.addView(v);
		linear_main_person.setVisibility(View.GONE);
    }
    
    /**
     * After a login the panel is closed and refreshed, so the user returns to the screen they were
     * on.
     */
    public void onEventMainThread(LoginEvent event){
    	linear_main_person.setVisibility(View.GONE);
    	updatePersonInfo();
    }
    
    /**
     * Profile edits change name, avatar or score, so the panel is redrawn.
     */
    public void onEventMainThread(ModifyUserInfoEvent event){
    	updatePersonInfo();
    }

	/**
     * 更新用户个人信息
     */
    private void updatePersonInfo(){
    	// Reads avatar, nickname and score from the user center's account when logged in;
    	// otherwise shows the login prompt, the default avatar and "0分".
    	if(RyPlatform.getInstance().getUserCenter().isLogined()){//登录成功
    		System.out.println("更新个人信息");
    		tv_main_person_login.setVisibility(View.GONE);
    		U9Application.getInstance().getImageLoader().displayImage(RyPlatform.getInstance().getUserCenter().getAccount().getAvatar(), riv_main_person_avatar);
        	tv_main_person_name.setVisibility(View.VISIBLE);
        	tv_main_person_name.setText(RyPlatform.getInstance().getUserCenter().getAccount().getNickName());
    		tv_main_center_score.setText(RyPlatform.getInstance().getUserCenter().getAccount().getScore()+"分");
    	}else{//未登录
    		System.out.println("未==更新个人信息");
    		tv_main_person_login.setVisibility(View.VISIBLE);
    		tv_main_person_name.setVisibility(View.GONE);
    		tv_main_center_score.setText("0分");
    		riv_main_person_avatar.setImageResource(R.drawable.user);
    	}
    }
    
	/**
	 * 用来记录按返回键的时间
	 */
	private long firstTime = 0;
	
	/**
	 * Fragments register themselves here so onBackPressed can offer them the key first.
	 */
	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.backHandedFragment = selectedFragment;
	}
	
	@Override
	public void onBackPressed() {
		// The open side panel takes the back key before any fragment.
		if(linear_main_person.getVisibility() == View.VISIBLE){//如果侧边栏界面打开了
			linear_main_person.setVisibility(View.GONE);
			return;
		}
		
		// The key falls to the activity only if no fragment is registered or the fragment returns
		// false.
		if(backHandedFragment == null || !backHandedFragment.onBackPressed()){
			FRAG_TYPE type = FactoryFragment.getInstacne().getCurrentFragType();
			if(type == FRAG_TYPE.FRAG_MATCH || type == FRAG_TYPE.FRAG_NEWS || type == FRAG_TYPE.FRAG_DISCOVERY || type == FRAG_TYPE.FRAG_REPLAY){
				long secondTime = System.currentTimeMillis();
				// Two presses within 2000 ms exit. With firstTime = 10000, a press at 11500 gives
				// 1500, which is not over 2000, so the app exits; a press at 13000 would show the
				// tip again and reset firstTime.
				if (secondTime - firstTime > 2000) {
					Toast.makeText(this, getResources().getString(R.string.back_tip_text), Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
				}else{
					finish();
					
					AppManager.getAppManager().AppExit(this);
				}
				
			}else{
				// On any screen other than the four tabs, back returns to the previous fragment
				// instead of offering to exit.
				FactoryFragment.getInstacne().goBack();
			}
		}
	}
	
	/**
	 * goAhead is tried only when the type popup is not showing; its boolean result is not used.
	 */
	public void onAheadPressed() {
		if(typePop != null && typePop.isShowing()){
		}else if(FactoryFragment.getInstacne().goAhead()){
		}
	}
	
	@Override
	void leftTextClick(View v) {
		// The popup opens when the tapped view is not the back icon and the left text is not the
		// second-level label; otherwise the tap acts as back. An already-showing popup is not
		// rebuilt.
		if(v != ivBack && !getResources().getString(R.string.title_left2).equals(left_text.getText().toString())){
			if(typePop != null){
				if(!typePop.isShowing()){
					initPopuptWindow(v);
				}
			}else{
				initPopuptWindow(v);
			}
		}else{
			onBackPressed();
		}
	}

	@Override
	void rightTextClick() {
		String content = right_text.getText().toString().trim();
		// Compares the visible right-hand text with the settings label; any other text, such as
		// the share label set on second-level screens, leads to sharing.
		if(getResources().getString(R.string.title_right).equals(content)){//是设置界面
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
			
		}else{//是分享界面
			showShareDialog();
		}
	}
	
	private void showShareDialog() {
		
		// On the web page the share data comes from the page: getshare_android is expected to
		// answer through callback, which posts RETURN_JS_RESULT itself.
		if(FRAG_TYPE.FRAG_WEB == FactoryFragment.getInstacne().getCurrentFragType()){
			WebFragment webFragment = (WebFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_WEB);
			webFragment.loadUrl("javascript:getshare_android()");//调用h5js
		}else{
			// Elsewhere the share fields already held (from updateMatchDetail) are used after the
			// same 200 ms delay.
			handler.sendEmptyMessageDelayed(RETURN_JS_RESULT, 200);
		}
		
	}


	/**
	 * 选择游戏类型
	 * @param view
	 */
	private void initPopuptWindow(View view) {
		// Builds a fresh popup of four type buttons each time it opens. The window is dimmed while
		// it shows, and the dismiss listener undoes the dim.
		View popupWindow = (View) LayoutInflater.from(this).inflate(R.layout.view_typepop, null);
		getWindowManager();
		
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindow().getAttributes();
		// Dims the whole window to 30% alpha; changeAlpha restores 1 when the popup is dismissed.
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		
		final TextView tv_all = (TextView) popupWindow.findViewById(R.id.adapter_type_all);
		final TextView tv_dota = (TextView) popupWindow.findViewById(R.id.adapter_type_dota);
		final TextView tv_hero = (TextView) popupWindow.findViewById(R.id.adapter_type_hero);
		final TextView tv_csgo = (TextView) popupWindow.findViewById(R.id.adapter_type_csgo);
		
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button saves its type id, updates the push tag for that game, and closes
				// the popup; the "all" button closes before tagging.
				updateSp("0");
				closePopWindow();
				JPushTagUtils.getInstance(MainActivity.this).updateGameTypeTag("all");
			}
		});
		tv_dota.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSp("1");
				JPushTagUtils.getInstance(MainActivity.this).updateGameTypeTag("dota");
				closePopWindow();
			}
		});
		tv_hero.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSp("2");
				JPushTagUtils.getInstance(MainActivity.this).updateGameTypeTag("lol");
				closePopWindow();
			}
		});
		tv_csgo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSp("4");
				JPushTagUtils.getInstance(MainActivity.this).updateGameTypeTag("csgo");
				closePopWindow();
			}
		});
		
		int[] location = new int[2];
		title_layout.getLocationOnScreen(location);
		
		// WRAP_CONTENT sizes the popup to its four buttons; showAsDropDown below anchors it under
		// the title bar.
		typePop = new PopupWindow(popupWindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		typePop.setAnimationStyle(R.style.popwidowStyle);
		// A background drawable, outside-touchable and focusable together let taps outside and the
		// back key dismiss the popup.
		typePop.setBackgroundDrawable(new BitmapDrawable());
		typePop.setOutsideTouchable(true);
		typePop.setFocusable(true);
		
		typePop.showAsDropDown(title_layout, 0, 0);
		// Nulling typePop lets leftTextClick build a new popup next time.
		typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typePop = null;
				changeAlpha();
			}
		});
		
		tv_all.setBackgroundResource(R.drawable.btn_all_selector);
		tv_dota.setBackgroundResource(R.drawable.btn_dota_selector);
		tv_hero.setBackgroundResource(R.drawable.btn_hero_selector);
		tv_csgo.setBackgroundResource(R.drawable.btn_csgo_selector);
		
		// The selectors are set first, then the button matching typeValue gets its pressed image;
		// an id outside "0", "1", "2" and "4" leaves none highlighted.
		if(typeValue.equals("0")){
			tv_all.setBackgroundResource(R.drawable.btn_all_pressed);
			
		}else if(typeValue.equals("1")){
			tv_dota.setBackgroundResource(R.drawable.btn_dota_pressed);
			
		}else if(typeValue.equals("2")){
			tv_hero.setBackgroundResource(R.drawable.btn_hero_pressed);
			
		}else if(typeValue.equals("4")){
			tv_csgo.setBackgroundResource(R.drawable.btn_csgo_pressed);
			
		}
	}
	
	public void closePopWindow() {
		// Dismissing triggers the dismiss listener, which nulls typePop and restores alpha.
		if(typePop != null && typePop.isShowing()){
			typePop.dismiss();
		}
	}
	
	/**把popupwindow不好隐藏时改变的透明度改回来*/
	public void changeAlpha() {
		// Reads, edits and writes back the window attributes, because changing the alpha field
		// alone has no effect until setAttributes is called.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindow().getAttributes();
		params.alpha = 1f;
		getWindow().setAttributes(params);
	}
	
	/**
	 * 更新数据（含根据游戏类型切换关注的赛程）并显示相应的游戏类型
	 * @param position
	 */
	private void updateSp(int position) {
		// Does nothing when the position is unchanged. Otherwise it saves it and reloads the
		// current fragment if that is one of the four type-dependent screens.
		if(position != gameTypePosition){
			setGameType(position);
			
			FRAG_TYPE fragType = FactoryFragment.getInstacne().getCurrentFragType();
			switch (fragType) {
				case FRAG_MATCH:
				case FRAG_REPLAY:
				case FRAG_NEWS:
				case FRAG_PERSONAL:
					FactoryFragment.getInstacne().changeToFragment(fragType);
					break;
	
				default:
					break;
			}
			
		}
	}
	
	/**
	 * 更新数据（含根据游戏类型切换关注的赛程）并显示相应的游戏类型
	 * @param type
	 */
	private void updateSp(String type) {
		// Unlike the int version, this one clears FactoryFragment before reloading, so the current
		// screen is rebuilt for the new type instead of being reused.
		if(!type.equals(typeValue)){
			setGameType(type);
			
			FRAG_TYPE fragType = FactoryFragment.getInstacne().getCurrentFragType();
			switch (fragType) {
				case FRAG_MATCH:
				case FRAG_REPLAY:
				case FRAG_NEWS:
				case FRAG_PERSONAL:
					FactoryFragment.getInstacne().clear();
					FactoryFragment.getInstacne().changeToFragment(fragType);
					break;
	
				default:
					break;
			}
			
		}
	}

	/**
	 * The position is always saved, even -1. The id is updated only when the list is loaded and
	 * the index falls inside it: for a list of 3, positions 0 to 2 update it, while 3 or -1 do
	 * not.
	 */
	private void setGameType(int position) {
		gameTypePosition = position;
		UserDefaltData.getInstance().writeString(Contants.SP_TYPE_POSITION, position + "");
		if (gameTypeDataList != null && position >= 0 && position < gameTypeDataList.size()) {
			setGameType(gameTypeDataList.get(position).getId());
		}
	}

	/**
	 * Redraws the panel list so its highlight follows the new type; before the list arrives there
	 * is no adapter to notify.
	 */
	private void setGameType(String type) {
		typeValue = type;
		UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, type);
		if (gameTypeAdapter != null) {
			gameTypeAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Maps each bottom tab to its fragment type; other ids fall through untouched.
		switch (v.getId()) {
		case R.id.home_zixun_layout:
			updateUIs(FactoryFragment.FRAG_TYPE.FRAG_NEWS);
			break;
		case R.id.home_saishi_layout:
			updateUIs(FactoryFragment.FRAG_TYPE.FRAG_MATCH);
			break;
		case R.id.home_huikan_layout:
			updateUIs(FactoryFragment.FRAG_TYPE.FRAG_REPLAY);
			break;
		case R.id.home_discovery_layout:
			updateUIs(FactoryFragment.FRAG_TYPE.FRAG_DISCOVERY);
			break;
		}
		
		// Always forwards to the base class, which also handles shared title-bar views.
		super.onClick(v);
	}
	
	/**
	 * 更新UI
	 * @param fragment_type
	 */
	public void updateUIs(FactoryFragment.FRAG_TYPE fragment_type) {
		// Used for tab taps and the first screen: resets all four icons, marks the chosen one,
		// switches the fragment and recolours the tab backgrounds and labels.
		switch (fragment_type) {
		case FRAG_MATCH://首页
			noBottomPressed();
			bottom_saishi_img.setImageDrawable(getResources().getDrawable(R.drawable.saishi_pressed));
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_MATCH);
			changeHomeButtonBackground(layout_saishi,tv_saishi_tip);
			break;
		case FRAG_REPLAY://回看
			// Opening the replay tab first posts a refresh event with a success code, so listeners
			// reload.
			RyEvent.post(new WebEvent(WebEvent.EventCode.REFRESH, Constants.ErrorCodes.SUCCESS, ""));
			noBottomPressed();
			bottom_huikan_img.setImageDrawable(getResources().getDrawable(R.drawable.dianh_2x));
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_REPLAY);
			changeHomeButtonBackground(layout_huikan,tv_huikan_tip);
			break;
		case FRAG_NEWS://资讯
			noBottomPressed();
			bottom_redian_img.setImageDrawable(getResources().getDrawable(R.drawable.hot_message_pressad));
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_NEWS);
			changeHomeButtonBackground(layout_zixun,tv_zixun_tip);
			break;
		case FRAG_DISCOVERY://发现
			noBottomPressed();
			bottom_discovery_img.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_pre));
			FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_DISCOVERY);
			changeHomeButtonBackground(layout_discovery,tv_discovery_tip);
			break;
		default:
			break;
		}
	}
	
	//未选中的图片
	private void noBottomPressed() {
		// Resets every tab icon to its unselected image before one is marked as chosen.
		bottom_saishi_img.setImageDrawable(getResources().getDrawable(R.drawable.saishi_message_no_pressed));
		bottom_discovery_img.setImageDrawable(getResources().getDrawable(R.drawable.tab_find));
		bottom_huikan_img.setImageDrawable(getResources().getDrawable(R.drawable.dian_2x));
		bottom_redian_img.setImageDrawable(getResources().getDrawable(R.drawable.hot_message_no_pressed));
	}
	
	private void changeHomeButtonBackground(View layout,TextView home_tv) {
		// Greys all four tabs and labels, then colours only the given pair, so exactly one tab
		// stays highlighted.
		layout_huikan.setBackgroundColor(getResources().getColor(R.color.layout_nocheck_color));
		layout_saishi.setBackgroundColor(getResources().getColor(R.color.layout_nocheck_color));
		layout_discovery.setBackgroundColor(getResources().getColor(R.color.layout_nocheck_color));
		layout_zixun.setBackgroundColor(getResources().getColor(R.color.layout_nocheck_color));
		layout.setBackgroundColor(getResources().getColor(R.color.layout_check_color));
		tv_huikan_tip.setTextColor(getResources().getColor(R.color.text_nocheck_color));
		tv_saishi_tip.setTextColor(getResources().getColor(R.color.text_nocheck_color));
		tv_zixun_tip.setTextColor(getResources().getColor(R.color.text_nocheck_color));
		tv_discovery_tip.setTextColor(getResources().getColor(R.color.text_nocheck_color));
		home_tv.setTextColor(getResources().getColor(R.color.text_check_color));
	}
	
	
	/**
	 * 更新UI
	 * @param msg
	 */
	@Override
	void updateUi(Message msg) {
		// Single dispatch point for handler messages, which come from network callbacks,
		// fragments, the timer, the page callback and relayed touches. Unknown codes are ignored.
		if(msg.what == Contants.TYPE_ITEM || msg.what == MessageWhat.PING_REQUEST){
			//不处理
		}else if(msg.what == MessageWhat.DETAIL_REQUEST_SUCCESS){//赛事详情
			DetailBean bean = (DetailBean) msg.obj;
			updateMatchDetail(bean);
		}else if(msg.what == MessageWhat.MESSAGE_REQUEST_SUCCESS){//消息首页
			MessageBean bean = (MessageBean) msg.obj;
			updateMessage(bean);
		}else if(msg.what == MessageWhat.LIVE_CHANNEL_REQUEST_SUCCESS){//赛事直播地址
			LiveChannelBean bean = (LiveChannelBean) msg.obj;
			updateLiveChannel(bean);
		}else if(msg.what == MessageWhat.CYSDK_COMMENT_COUNT){//赛事评论数量
			// A null count is treated as 0.
			int count = 0;
			if(msg.obj != null){
				count = (Integer) msg.obj;
			}
			updateCommentCount(count);
		}else if (msg.what == MessageWhat.NEW_NUMBER1_SUCCESS) {
			NewCountBean ncb = (NewCountBean) msg.obj;
			// The badge is shown only for a positive number; a count of 0 or a missing body leaves
			// it as it was.
			if (ncb != null&&ncb.getOutput()!=null&&ncb.getOutput().getNum()>0) {
				tv_saishi_count.setText(""+ncb.getOutput().getNum());
				tv_saishi_count.setVisibility(View.VISIBLE);
			}
		
		}else if (msg.what == MessageWhat.NEW_NUMBER1_FAIL) {
			tv_saishi_count.setVisibility(View.INVISIBLE);
		}else if (msg.what == MessageWhat.NEW_NUMBER2_SUCCESS) {
			NewCountBean ncb = (NewCountBean) msg.obj;
			if (ncb != null&&ncb.getOutput()!=null&&ncb.getOutput().getNum()>0) {
				tv_huikan_count.setText(""+ncb.getOutput().getNum());
				tv_huikan_count.setVisibility(View.VISIBLE);
			}
		}else if (msg.what == MessageWhat.NEW_NUMBER2_FAIL) {
			tv_huikan_count.setVisibility(View.INVISIBLE);
		}else if(msg.what == MessageWhat.PING_RESPONSE){//ping结果
			PingData data = (PingData) msg.obj;
			updatePingStatus(data);
		}else if (msg.what == MessageWhat.LIVE_CHANNEL_STATUS_DELAYED) {
			updateLiveStatus(); 
		}else if (msg.what == MessageWhat.NET_UNAVAILABLE) {
			toastMessage("网络不给力");
		}else if (msg.what == RETURN_JS_RESULT) {
			showShareDialog(shareUrl, shareTitle, shareContent, "", "1");
		}else if(msg.what == MessageWhat.ACTIVITY_TOUCH_EVENT){
			MotionEvent event = (MotionEvent)msg.obj;
			onTouchEvent(event);
		}else if (msg.what == MessageWhat.CHECK_VERSION) {
			// One distribution channel uses its own auto-update SDK; every other channel asks the
			// app's API for the latest version.
			String channel=U9Utils.getInstance().getUmengChannel();
			if (TextUtils.equals(channel,Contants.UMENG_CHANNEL_BAIDU)){//百度渠道
				//百度自动更新
				U9BdAutoUpdateSdk.checkUpdateAction(handler, this);
			}else{
				U9Application.getTtApi().updateVersion(handler);//版本更新
			}
		}else if (msg.what == MessageWhat.VERSION_CHECK_SUCCESS) {
			final VersionBean vb = (VersionBean) msg.obj;
			final String version = vb.getOutput().getVersion();
			// The dialog appears only when checkVersion accepts the server version; each update
			// log line is put on its own line under the header.
			if (U9Utils.getInstance().checkVersion(version,true)) {
				StringBuilder builder = new StringBuilder("更新内容：\n");
				List<String> logs = vb.getOutput().getUpdateLogs();
				if (logs != null && !logs.isEmpty()) {
					for (String log : logs) {
						builder.append(log);
						builder.append("\n");
					}
				}
				showAlertDialog("更新至版本：" + version, builder.toString(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showToast("下载更新");
						// Confirming downloads and installs the package under the app's name.
						UpdateUtils.update(MainActivity.this, getResources().getString(R.string.app_name), "http://apk-host.example/app/ueslive_m.apk");// url是服务器存放APK安装文件的地址
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showToast("可到设置中手动更新");
						// Cancelling marks this version as ignored, so the prompt is skipped for
						// it later; a manual check in settings is still possible.
						U9Utils.getInstance().ignoreVersion(version);
					}
				});
			}
		}else if (msg.what == MessageWhat.VERSION_CHECK_FAIL) {
			toastMessage("检测失败");
		}else if (msg.what == MessageWhat.GAME_TYPE_REQUEST_SUCCESS) {//游戏分类
			// The instanceof test skips a null or unexpected body; the list and the adapter are
			// replaced together.
			if (msg.obj instanceof GameTypeBean) {
				gameTypeDataList = ((GameTypeBean) msg.obj).getOutput();
				gameTypeAdapter = new GameTypeAdapter2(gameTypeDataList, this, 1);
				lv_main_person_games.setAdapter(gameTypeAdapter);
			}
		}else if (msg.what == MessageWhat.LOTTERY_MINE_REQUEST_SUCCESS){
			LotteryMineBean lotteryMineBean = (LotteryMineBean) msg.obj;
			updateGuessRecordList(lotteryMineBean);
		}else if(msg.what == MessageWhat.TIME_TASK){
			// A tick fetches the count only while the dot is hidden; once shown, the dot stays
			// until a type 1 check clears it.
			if(bottom_red_point.getVisibility() == View.GONE){
				judgeRedPoint(0);
			}
		}else if (msg.what == MessageWhat.TIME_TASK_RED_POINT) {
			// The last count the user has seen is kept as a string; an empty default means any
			// fetched value differs at first.
			String oldsum = UserDefaltData.getInstance().getStringByKey("news_count_sum","");
			try {
				// Type 0 shows the dot when the fetched string differs from the saved one. Type 1
				// hides it and saves the fetched value as seen. A null or non-integer obj throws
				// here and lands in the catch, which shows the dot.
				int type = (int) msg.obj;
				if (type == 0) {
					if(!oldsum.equals(newsSums)){
						bottom_red_point.setVisibility(View.VISIBLE);
					}
				}else {
					bottom_red_point.setVisibility(View.GONE);
					UserDefaltData.getInstance().writeString("news_count_sum", newsSums);
				}
			} catch (Exception e) {
				bottom_red_point.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
			
			Log.e("MainActivity", "oldsum:"+oldsum+ "newsSum"+newsSums);
		}
		
	}
	
	private void updateGuessRecordList(LotteryMineBean lotteryMineBean) {
		// The protocol reports whether anything changed; the guess screen is told through its
		// static method.
		Boolean hasNewData = LotteryMineProtocol.getInstance().update(lotteryMineBean);
		GuessActivity.updateGuessRecordData(hasNewData);
	}

	/**更新赛事详情
	 * @param bean DetailBean*/
	private void updateMatchDetail(DetailBean bean){
		// The detail fragment and the share fields are touched only when the update reports new
		// data. The share fields are then taken from the room data.
		boolean hasNewData = MatchDetail.getInstance().update(bean);
		
		if(hasNewData){
			/**更新了数据就通知详情界面游戏数据的最新变化*/
			DetailFragment detailFragment = (DetailFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_DETAIL);
			detailFragment.updateDetailData();
			
			RoomData data = MatchDetail.getInstance().getRoomData();
			shareTitle  = data.getShareTitle();
			shareContent  = data.getShareContent();
			shareUrl = data.getShareUrl();
		}
	}
	
	/**更新消息首页
	 * @param bean MessageBean*/
	private void updateMessage(MessageBean bean){
		// The message fragment is told either way, passing whether the list changed.
		boolean hasNewData = MessageList.getInstance().update(bean);
		MessageFragment messageFragment = (MessageFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_MESSAGE);
		messageFragment.upDataMessage(hasNewData);
	}
	
	/**更新赛事评论数量
	 * @param count 评论数量*/
	private void updateCommentCount(int count){
		// Passes the count to the detail fragment looked up by type.
		DetailFragment detailFragment = (DetailFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_DETAIL);
		detailFragment.updateCommentCount(count);
	}
	
	/**更新直播地址
	 * @param bean LiveChannelBean*/
	private void updateLiveChannel(LiveChannelBean bean){
		// Rechecks live status only when the channel list changed.
		boolean hasNewData = LiveChannelList.getInstance().update(bean);
		if(hasNewData){
			updateLiveStatus();
		}
	}
	
	/**资源链接测试状态发生变化,请求刷新直播链接*/
	public void updateLiveStatus() {
		// While pings are still running, the check is pushed back 200 ms at a time, capped by
		// LIVE_CHANNEL_MAX_DELAY_TIMES. After that, the status is pushed to the web page even if
		// pings are not finished. The counter is reset only in onCreate.
		if(!PingManager.getInstance().isPingFinished() && liveChannelDelayedTimes <= LIVE_CHANNEL_MAX_DELAY_TIMES){
			liveChannelDelayedTimes++;
			handler.sendEmptyMessageDelayed(MessageWhat.LIVE_CHANNEL_STATUS_DELAYED, 200);
		}else{
			
			setWebLiveStatus();
		}
	}

	/**判断是否正好在WebPager页面,如果是就刷新WebPager的直播链接*/
	public void setWebLiveStatus() {
		// Does nothing unless the web fragment is current; otherwise it refreshes the channel
		// list's status, then lets the page update through its script.
		if(FRAG_TYPE.FRAG_WEB == FactoryFragment.getInstacne().getCurrentFragType()){
			/**ping完了,livechannellist也更新了,取LiveChannelList实例*/
			LiveChannelList.getInstance().updateLiveStatus();
			
			/**更新web直播页的回调js代码*/
			WebFragment frag = (WebFragment) FactoryFragment.getInstacne().getFragmentByType(FRAG_TYPE.FRAG_WEB);
			frag.updateLiveStatus();
			
		}
	}
	
	private void updatePingStatus(PingData data){
	}
	
	@Override
	void onClicks(View v){
		// Both the menu and type icons open the panel; it is refreshed first, so a login made
		// elsewhere is reflected.
		if(v == ivMenu || v == ivType){
			updatePersonInfo();
			linear_main_person.setVisibility(View.VISIBLE);
		}
	}

	public void updateUIByFrag(FRAG_TYPE fragment_type) {
		// Sets title bar, title text and bottom bar for the given fragment type without changing
		// the fragment itself. The four tabs also restore their highlight; detail and web screens
		// hide the bottom bar.
		switch (fragment_type) {
		case FRAG_MATCH://赛事列表
			// A null argument cannot be an int, so this calls the String overload.
			updateTopMenu(true,null); 
			setMiddleTitle(getResources().getString(R.string.home_bottom_saishi)); 
			updateBottomMenu(true);
			
			noBottomPressed();
			bottom_saishi_img.setImageDrawable(getResources().getDrawable(R.drawable.saishi_pressed));
			changeHomeButtonBackground(layout_saishi,tv_saishi_tip);
			break;
		case FRAG_REPLAY://回看列表
			updateTopMenu(true,null);
			setMiddleTitle("点播");
			updateBottomMenu(true);
			
			noBottomPressed();
			bottom_huikan_img.setImageDrawable(getResources().getDrawable(R.drawable.dianh_2x));
			changeHomeButtonBackground(layout_huikan,tv_huikan_tip);
			break;
		case FRAG_NEWS://资讯列表
			// An int argument picks the int overload, which first applies the main layout and then
			// adjusts it for news (1) or discovery (2).
			updateTopMenu(true,1);
			setMiddleTitle(getResources().getString(R.string.title));
			updateBottomMenu(true);
			
			noBottomPressed();
			bottom_redian_img.setImageDrawable(getResources().getDrawable(R.drawable.hot_message_pressad));
			changeHomeButtonBackground(layout_zixun,tv_zixun_tip);
			
			break;
			
		case FRAG_PERSONAL://账号界面
			// The "zhubo" string makes the String overload also hide share and person-center
			// controls.
			updateTopMenu(false,"zhubo"); 
			setMiddleTitle(getResources().getString(R.string.home_bottom_zhubo)); 
			updateBottomMenu(false);
			
			break;
		case FRAG_DISCOVERY://发现
			updateTopMenu(true,2);
			setMiddleTitle(getResources().getString(R.string.discovery));
			updateBottomMenu(true);
			
			noBottomPressed();
			bottom_discovery_img.setImageDrawable(getResources().getDrawable(R.drawable.tab_find_pre));
			changeHomeButtonBackground(layout_discovery,tv_discovery_tip);
			break;
		case FRAG_DETAIL://赛事房间
			updateTopMenu(false,null); 
			setMiddleTitle(""); 
			updateBottomMenu(false);
			break;
		case FRAG_WEB:
			updateTopMenu(false,null); 
			updateBottomMenu(false);
			break;
		default:
			break;
		}
	}
	/**
	 * 根据来源类型更新顶部菜单
	 * @param isMainView
	 */
	private void updateTopMenu(boolean isMainView,int type){
		// Runs the String overload with null for the shared main or second-level layout, then
		// overrides icon visibility: 1 keeps the menu icon, 2 hides it, other values change
		// nothing.
		updateTopMenu(isMainView, null);
		switch (type) {
		case 1:
			left_text.setVisibility(View.GONE);
			left_text.setText(R.string.title_left);
			ivBack.setVisibility(View.GONE);
			
			ivMenu.setVisibility(View.VISIBLE);
			ivType.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ivMenu.setVisibility(View.GONE);
			ivType.setVisibility(View.INVISIBLE);
			left_text.setVisibility(View.GONE);
			ivBack.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据来源类型更新顶部菜单
	 * @param isMainView
	 */
	private void updateTopMenu(boolean isMainView,String type){
		// Main screens show the menu icon and the settings label (hidden); second-level screens
		// show back and share icons and set the labels that leftTextClick and rightTextClick
		// compare against.
		if(isMainView){//主页面
			ivMenu.setVisibility(View.VISIBLE);
			ivType.setVisibility(View.INVISIBLE);
			left_text.setVisibility(View.GONE);
			left_text.setText(R.string.title_left);
			ivBack.setVisibility(View.GONE);
			
			right_text.setText(R.string.title_right);
			right_text.setVisibility(View.INVISIBLE);
			ivShare.setVisibility(View.INVISIBLE);
			title_right_personcenter.setVisibility(View.GONE);
			
		}else{//二级界面
			left_text.setText(R.string.title_left2);
			left_text.setVisibility(View.GONE);
			ivBack.setVisibility(View.VISIBLE);
			
			
			right_text.setText(R.string.title_share);
			right_text.setVisibility(View.GONE);
			ivShare.setVisibility(View.VISIBLE);
			ivMenu.setVisibility(View.GONE);
			title_right_personcenter.setVisibility(View.GONE);
			ivType.setVisibility(View.INVISIBLE);
		}
		// Only the exact string "zhubo" has an effect; null and other values leave the layout
		// above as it is.
		if(type != null){
			if(type.equals("zhubo")){//主播页隐藏
				right_text.setVisibility(View.GONE);
				ivShare.setVisibility(View.GONE);
				title_right_personcenter.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 根据来源类型更新底部菜单
	 * @param isMainView
	 */
	private void updateBottomMenu(boolean isMainView){
		// Animates only when visibility actually changes, so repeated calls do not replay the
		// slide.
		if(isMainView){
			if(bottomLayout.getVisibility() != View.VISIBLE){
				// The animation is reloaded each time so it starts fresh instead of reusing a
				// finished instance.
				animationIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
				bottomLayout.setAnimation(animationIn);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(bottomLayout.getVisibility() == View.VISIBLE){
				animationOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
				bottomLayout.setAnimation(animationOut);
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**回调js的分享dialog*/
	@JavascriptInterface
	public void callback(String json){
		 // Called by page script with a JSON string. Missing keys throw JSONException, which is
		 // logged; fields set before the missing key keep their new values, and no dialog is
		 // posted.
		 JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			shareTitle = jsonObj.getString("shareTitle");
			shareContent = jsonObj.getString("descContent");
			shareUrl = jsonObj.getString("lineLink");
			// Posting to the handler moves the dialog onto the main thread, since page-script
			// calls arrive on another thread.
			handler.sendEmptyMessageDelayed(RETURN_JS_RESULT, 200);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides both bars for a full-screen view. Portrait restores the title bar, and
		// the bottom bar only on the four tab screens, matching updateUIByFrag.
		super.onConfigurationChanged(newConfig);
		/**监听屏幕方向的变化*/
		
		// 检测屏幕的方向：纵向或横向
		if (newConfig.orientation
				== Configuration.ORIENTATION_LANDSCAPE) {// 当前为横屏
			findViewById(R.id.title_layout_main).setVisibility(View.GONE);
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			
		} else if (newConfig.orientation
				== Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
			findViewById(R.id.title_layout_main).setVisibility(View.VISIBLE);
			FRAG_TYPE type = FactoryFragment.getInstacne().getCurrentFragType();
			// Same four top-level types that onBackPressed treats as exit points.
			if(type == FRAG_TYPE.FRAG_MATCH || type == FRAG_TYPE.FRAG_NEWS || type == FRAG_TYPE.FRAG_DISCOVERY || type == FRAG_TYPE.FRAG_REPLAY){
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		// Every event of a gesture is fed in, so the computed velocity covers the whole move.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}
	
	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		// Recycling returns the tracker to the system pool; nulling it makes the next gesture
		// obtain a fresh one.
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles direct touches and ones relayed through ACTION_TOUCH_EVENT. A horizontal swipe
		// on the discovery screen moves to match (rightward) or news (leftward), and each gesture
		// triggers at most once.
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press re-arms the gesture and records where it began.
			isTouchEventValid = true;
			xDown = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isTouchEventValid){
				break;
			}
			xMove = event.getRawX();
			// From xDown = 100 to xMove = 350 gives 250 > 200; with speed 800 > 200 this is a
			// rightward swipe. 350 to 100 gives -250, a leftward one.
			int distanceX = (int) (xMove - xDown);
			int xSpeed = getScrollVelocity();
			if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
				System.out.println("===向左滑动===");
				FRAG_TYPE type = FactoryFragment.getInstacne().getCurrentFragType();
				if(type == FRAG_TYPE.FRAG_DISCOVERY){
					FactoryFragment.getInstacne().changeFragmentAnimator(1,FRAG_TYPE.FRAG_MATCH,false);
				}
				// Disarms the gesture so later moves in the same press do not switch again.
				isTouchEventValid = false;
				break;
			}else if(distanceX < -XDISTANCE_MIN && xSpeed > XSPEED_MIN){
				System.out.println("===向右滑动===");
				FRAG_TYPE type = FactoryFragment.getInstacne().getCurrentFragType();
				if(type == FRAG_TYPE.FRAG_DISCOVERY){
					FactoryFragment.getInstacne().changeFragmentAnimator(2,FRAG_TYPE.FRAG_NEWS,false);
				}
				isTouchEventValid = false;
				break;
			}else{
				break;
			}
		// ACTION_UP and every other action end the gesture: the tracker is released and swipes are
		// disarmed.
		case MotionEvent.ACTION_UP:
		default:
			recycleVelocityTracker();
			isTouchEventValid = false;
			break;
		}
		// Always true, so the activity keeps receiving the rest of each gesture it is given.
		return true;
	}
	
	/**
	 * 用来标记是否进入页面直接更新了页面
	 */
	private boolean isTimeRun = false;
	
	/**
	 * One background thread per activity instance; it is cancelled in onDestroy.
	 */
	private final Timer timer = new Timer(); 
	/**
	 * Runs on the timer thread, so it only posts TIME_TASK and leaves view work to the handler.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			//发送空消息
			Message messag = new Message();
			messag.what = MessageWhat.TIME_TASK;
			handler.sendMessage(messag);
		}
	};
	
	/**
	 * 获取当前速度(手指按下去到抬起整个过程中最快那次的速度)
	 * @return
	 */ 
    private int getScrollVelocity(){
    	// Returns 0 when no tracker exists, such as after ACTION_UP.
    	int velocity=0;
    	if(mVelocityTracker==null){
    		velocity = 0;
    	}else{
    		// The 1000 unit gives pixels per second; the absolute value drops direction, which the
    		// caller reads from the sign of the distance.
    		mVelocityTracker.computeCurrentVelocity(1000);
    		int velocityX = (int) mVelocityTracker.getXVelocity();
    		velocity = Math.abs(velocityX);
    	}
    	return velocity;
    }
	
	
	@SuppressLint("SimpleDateFormat")
	private String geturrentTime(){
		// "hh" is the 1-12 hour with no AM/PM marker, so 13:05 and 01:05 format the same.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sdf.format(System.currentTimeMillis());
	}
	
	
	/**
	 * @param type 0 is get; 1 is delete;
	 */
	public void judgeRedPoint(final int type) {
		// Fetches the news count as text, stores it in newsSums, then posts TIME_TASK_RED_POINT
		// carrying the type so the comparison runs on the handler.
		AsyncHttpUtil.get(Contants.GET_NEWS_COUNTS, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 and kept whole; the count is compared as a
					// string, not parsed.
					newsSums = new String(responseBody, "UTF-8");
					Message messag = new Message();
					messag.what = MessageWhat.TIME_TASK_RED_POINT;
					// The int is boxed here and unboxed by the cast in updateUi.
					messag.obj = type;
					handler.sendMessage(messag);
					
				} catch (Exception e) {
					System.out.println("MainActivity:网络连接失败，获取小红点失败");
					e.printStackTrace();
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only logs; the dot keeps its state until a later tick.
				Log.e("MainActivity:fail", "网络连接失败");
				
			}
		});
	}
	
	public void hiddenGuess() {
	}
	
}
