/*
 * Launch screen that first pre-initialises the X5 web SDK and then routes the user onward. Control
 * runs from onCreate to QbSdk.preInit, then to onViewInitFinished, then to
 * doX5WebViewConstruction. If a game type was saved earlier it navigates at once; otherwise it
 * shows four fixed type buttons and a server-loaded type list. Each choice stores a type id under
 * SP_TYPE_KEY and sets the push tag. It then opens PersonFaithActivity if the user is logged in,
 * or MainActivity if not.
 */
package com.dalbevia.pubg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodor.platform.RyPlatform;
import com.tencent.smtt.sdk.QbSdk;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.GameTypeAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.GameTypeBean;
import com.dalbevia.pubg.bean.GameTypeData;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.utils.U9Utils;

import java.util.List;

public class LoadingActivity extends Activity implements View.OnClickListener {
    private TextView btn_type1;
    private TextView btn_type2;
    private TextView btn_type3;
    private TextView btn_type_csgo;
    private ListView lv_loading_games;
    private String string;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, the
     * main thread, so handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 游戏类型列表请求的返回
            if (msg.what == MessageWhat.GAME_TYPE_REQUEST_SUCCESS) {
                // Any payload other than a GameTypeBean counts as a failure. Type "0" is stored,
                // the user is sent onward, and the tag is set to "all", the same as pressing
                // btn_type3.
                if(msg.obj instanceof GameTypeBean){
                    GameTypeBean gameTypeBean = (GameTypeBean) msg.obj;
                    GameTypeAdapter adapter = new GameTypeAdapter(gameTypeBean.getOutput(), LoadingActivity.this,0);
                    lv_loading_games.setAdapter(adapter);
                    // The listener gets the same list the adapter shows, so a click position
                    // indexes straight into it.
                    lv_loading_games.setOnItemClickListener(new GameItemListener(gameTypeBean.getOutput()));
                }else{
                    Toast.makeText(LoadingActivity.this, "获取数据错误", Toast.LENGTH_SHORT).show();
                    UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "0");
                    intentTo("0");
                    JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("all");
                }
            }
        }
    };

    /**
     * Builds a throwaway X5 WebView; a non-null extension means the X5 core was loaded in this
     * process.
     */
    private boolean isX5Inited() {
        com.tencent.smtt.sdk.WebView web = new com.tencent.smtt.sdk.WebView(this);
        if (web.getX5WebViewExtension() != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 重启APP
     */
    public void restartApp() {
        System.out.println("restart app");
        Intent intent = new Intent(getApplication(), LoadingActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
        // Killing the process after scheduling the new activity makes the relaunch start in a
        // fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());

    }


    private void doX5WebViewConstruction() {
        // The X5 check runs only on the first run. If the core is not loaded then, the app
        // restarts and this call stops; later runs go on without the check.
        if(U9Utils.getInstance().isFirstRun()){
            if (isX5Inited()) {
            } else {
                this.restartApp();
                return;
            }
        }

        // true means a saved type was found and intentTo has already run, so the picker layout is
        // never inflated.
        boolean isComplete = initSp();
        if (isComplete) {
            return;
        }
        // The layout is set only here, so the screen has no content until the SDK callback fires.
        setContentView(R.layout.activity_load);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QbSdk.preInit(this, myCallback);
    }

    private void initView() {
        btn_type1 = (TextView) findViewById(R.id.btn_type1);
        btn_type2 = (TextView) findViewById(R.id.btn_type2);
        btn_type3 = (TextView) findViewById(R.id.btn_type3);
        btn_type_csgo= (TextView) findViewById(R.id.btn_type_csgo);
        btn_type_csgo.setOnClickListener(this);
        btn_type1.setOnClickListener(this);
        btn_type2.setOnClickListener(this);
        btn_type3.setOnClickListener(this);
        lv_loading_games = (ListView) findViewById(R.id.lv_loading_games);
        // The response comes back on the handler above, which fills lv_loading_games.
        U9Application.getTtApi().requestGameTypeList(handler);
    }


    private boolean initSp() {
        boolean isInit = false;
        String result = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY);
        if (!TextUtils.isEmpty(result)) {
            isInit = true;
            if(!TextUtils.isEmpty(result)){
                intentTo(result);
            }
        }
        return isInit;
    }

    @Override
    public void onClick(View v) {
        // Each button stores an id and sets its tag: type1 gives "1" and "dota", type2 gives "2"
        // and "lol", type3 gives "0" and "all", csgo gives "4" and "csgo". These match the
        // id-to-tag mapping used for list items.
        if (v == btn_type1) {
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "1");
            intentTo("1");
            JPushTagUtils.getInstance(this).updateGameTypeTag("dota");
        } else if (v == btn_type2) {
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "2");
            intentTo("2");
            JPushTagUtils.getInstance(this).updateGameTypeTag("lol");
        } else if (v == btn_type3) {
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "0");
            intentTo("0");
            JPushTagUtils.getInstance(this).updateGameTypeTag("all");
        }else if(v==btn_type_csgo){
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, "4");
            intentTo("4");
            JPushTagUtils.getInstance(this).updateGameTypeTag("csgo");
        }
    }

    /**
     * Both intentTo overloads have the same body; the argument does not affect where the user
     * goes, only the login state does.
     */
    private void intentTo(int position) {
        if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            //已登录
            Intent intent = new Intent(this, PersonFaithActivity.class);
            intent.putExtra("comeType", "first");
            startActivity(intent);
            overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
            // finish removes the loader, so pressing back does not return to it.
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
            finish();
        }
    }

    private void intentTo(String type) {
        if (RyPlatform.getInstance().getUserCenter().isLogined()) {
            //已登录
            Intent intent = new Intent(this, PersonFaithActivity.class);
            intent.putExtra("comeType", "first");
            startActivity(intent);
            overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_right);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class GameItemListener implements AdapterView.OnItemClickListener {
        List<GameTypeData> gameTypeDatas;

        public GameItemListener(List<GameTypeData> gameTypeDatas) {
            this.gameTypeDatas = gameTypeDatas;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes gameTypeDatas directly. For example, item 2 with id "4" stores
            // "4" as the type and "2" as the position, and sets the tag "csgo".
            GameTypeData data = gameTypeDatas.get(position);
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_KEY, data.getId());
            UserDefaltData.getInstance().writeString(Contants.SP_TYPE_POSITION, position + "");
            // Navigation starts before the tag update; finish does not end this method, so the tag
            // is still set. Any id not in the chain below falls back to "all".
            intentTo(position);
            if(data.getId().equals("0")){
                JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("all");
            }else if(data.getId().equals("1")){
                JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("dota");
            }else if(data.getId().equals("2")){
                JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("lol");
            }else if(data.getId().equals("4")){
                JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("csgo");
            }else {
                JPushTagUtils.getInstance(LoadingActivity.this).updateGameTypeTag("all");
            }
        }
    }
    /**
     * The boolean passed to onViewInitFinished is only logged; routing goes ahead whether X5
     * finished or not.
     */
    private QbSdk.PreInitCallback myCallback=new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean b) {
            doX5WebViewConstruction();
            Log.e("app","onViewInitFinished:"+b);
        }

        @Override
        public void onCoreInitFinished() {
            // Core initialisation finishing is only logged; all routing waits for
            // onViewInitFinished.
            Log.i("devlog","onCoreInitFinished");
        }
    };
}
