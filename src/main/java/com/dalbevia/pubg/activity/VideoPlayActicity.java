/*
 * Plays one video stream in a BDCloudVideoView that is built in code and added to a layout, with a
 * SimpleMediaControllerSeek bound to it as its controller. The stream address and title come from
 * the intent extras "playUrl" and "playTitle". onCreate sets the access key, reads the extras,
 * then runs initViews, initDatas and playVideoByJj in that order, because each step needs the
 * views or the player made by the step before. Tapping the empty area toggles the controller, back
 * button and title, and showing them arms a Timer that hides them again three seconds later on the
 * main thread. Lifecycle callbacks move the player to the background on stop and to the foreground
 * on restart, and stop it on destroy or back press.
 */
package com.dalbevia.pubg.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.FullScreenUtils;
import com.dalbevia.pubg.widget.BDCloudVideoView;
import com.dalbevia.pubg.widget.SimpleMediaControllerSeek;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActicity extends BaseActivity
{
    private RelativeLayout relative_play_live_video_main;
    private SimpleMediaControllerSeek smc_play_live_video;
    private BDCloudVideoView bdCloudVideoView;
    private String playUrl;
    private ImageView iv_play_live_video_full_screen;
    private RelativeLayout relative_play_video_full_screen;
    private TextView tv_play_live_video_teamName;
    private String playTitle;
    /**
     * Holds at most one pending hide task: every path that schedules or ends it first cancels and
     * nulls the old one, so taps never leave two hides queued.
     */
    private Timer barTimer;
    private RelativeLayout relative_play_video_back;
    private ImageView iv_play_live_video_back;
    private int videoOpenFailedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_video_play);
        // The access key is set on the class before initDatas constructs any BDCloudVideoView.
        BDCloudVideoView.setAK(Contants.BD_ACCESS_KEY);
        playUrl = getIntent().getStringExtra("playUrl");
        playTitle = getIntent().getStringExtra("playTitle");
        // An empty or absent address shows a long toast and finishes the activity.
        if (TextUtils.isEmpty(playUrl))
        {
            Toast.makeText(this, "播放地址为空", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        System.out.println("播放连接：" + playUrl);
        System.out.println("播放连接2：" + playTitle);
        // initViews must run before initDatas, which sets text and listeners on the views it
        // found. initDatas must run before playVideoByJj, which uses the player that initDatas
        // creates.
        initViews();
        initDatas();
        playVideoByJj(playUrl);

    }

    private void initViews()
    {
        relative_play_live_video_main = (RelativeLayout) findViewById(R.id.relative_play_live_video_main);
        smc_play_live_video = (SimpleMediaControllerSeek) findViewById(R.id.smc_play_live_video);
        relative_play_video_full_screen = (RelativeLayout) findViewById(R.id.relative_play_video_full_screen);
        iv_play_live_video_full_screen = (ImageView) findViewById(R.id.iv_play_live_video_full_screen);
        relative_play_video_back = (RelativeLayout) findViewById(R.id.relative_play_video_back);
        iv_play_live_video_back = (ImageView) findViewById(R.id.iv_play_live_video_back);
        tv_play_live_video_teamName = (TextView) findViewById(R.id.tv_play_live_video_teamName);
    }


    private void initDatas()
    {
        tv_play_live_video_teamName.setText(playTitle);
        relative_play_video_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        relative_play_video_full_screen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setScreenStyle();
            }
        });
        // The player view is created here rather than found in the layout, so bdCloudVideoView
        // stays null until this line runs.
        bdCloudVideoView = new BDCloudVideoView(this);
        smc_play_live_video.setMediaPlayerControl(bdCloudVideoView);
        relative_play_live_video_main.addView(bdCloudVideoView);

        bdCloudVideoView.setVideoScalingMode(2);
        videoOpenFailedTimes = 0;
        //准备开始播放监听
        bdCloudVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer)
            {
            }
        });

        //播放完成监听
        bdCloudVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer)
            {
            }
        });

        //播放器出错监听
        bdCloudVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra)
            {
                System.out.println("播放器错误：" + "+++" + "" + what + "::" + extra);
                return false;
            }
        });

        //播放信息监听状态
        bdCloudVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener()
        {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra)
            {
                return false;
            }
        });

        //播放缓存更新回调
        bdCloudVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener()
        {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent)
            {
                if (smc_play_live_video != null && bdCloudVideoView != null)
                {
                    // Turns the buffered percentage into a position on the same scale as
                    // getDuration. For example, a duration of 200000 at 40 percent gives 200000 *
                    // 40 / 100 = 80000. Multiplying before dividing keeps integer division from
                    // rounding the fraction down to zero.
                    smc_play_live_video.onTotalCacheUpdate(bdCloudVideoView.getDuration() * percent / 100);
                }
            }
        });

        //播放状态监听
        bdCloudVideoView.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener()
        {
            @Override
            public void onPlayerStateChanged(BDCloudVideoView.PlayerState nowState)
            {
                System.out.println("播放器State：" + "+++" + "" + nowState);
                if (smc_play_live_video != null)
                {
                    // The controller refreshes itself on every state change, whatever the new
                    // state is.
                    smc_play_live_video.changeState();
                }

            }
        });
        //设置播放控制
        smc_play_live_video.setMediaPlayerControl(bdCloudVideoView);
        bdCloudVideoView.showCacheInfo(true);
    }


    private void playVideoByJj(String playUrl)
    {
        // Stopping first ends any stream already loaded, so the same view can be given a new
        // address.
        bdCloudVideoView.stopPlayback();
        bdCloudVideoView.setVideoPath(playUrl);
        bdCloudVideoView.start();
        // Keeps the display awake during playback; closeVideoByJj turns this off again.
        bdCloudVideoView.setKeepScreenOn(true);
    }

    /**
     * Stops playback and lets the screen sleep again. Exceptions from the player are printed and
     * swallowed, so onBackPressed still reaches super afterwards.
     */
    private void closeVideoByJj()
    {

        try
        {
            if (bdCloudVideoView != null && relative_play_live_video_main != null)
            {
                bdCloudVideoView.stopPlayback();
                bdCloudVideoView.setKeepScreenOn(false);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    void leftTextClick(View v)
    {

    }

    @Override
    void rightTextClick()
    {

    }

    @Override
    void updateUi(Message msg)
    {

    }

    @Override
    void onClicks(View v)
    {

    }

    /**
     * Only ever requests landscape; nothing here switches back to portrait. On each click it calls
     * toggleHideyBar and then clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS from the window.
     */
    private void setScreenStyle()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FullScreenUtils.toggleHideyBar(this);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * Toggles the overlay made of the controller, the back button and the title. Any pending hide
     * is cancelled first, so a hide armed by an earlier tap cannot fire after this one. Only the
     * show branch arms a new hide.
     */
    public void onLiveClickEmptyArea(View v)
    {
        if (barTimer != null)
        {
            barTimer.cancel();
            barTimer = null;
        }

        if (smc_play_live_video != null)
        {
            if (smc_play_live_video.getVisibility() == View.VISIBLE)
            {
                smc_play_live_video.hide();
                relative_play_video_back.setVisibility(View.GONE);
                tv_play_live_video_teamName.setVisibility(View.GONE);
            }
            else
            {
                smc_play_live_video.show();
                relative_play_video_back.setVisibility(View.VISIBLE);
                tv_play_live_video_teamName.setVisibility(View.VISIBLE);
                hideOuterAfterFiveSeconds();
            }

        }

    }

    @Override
    protected void onStop()
    {
        // The player goes to the background before the superclass stops the activity; onRestart
        // brings it back with enterForeground.
        if (bdCloudVideoView != null)
        {
            bdCloudVideoView.enterBackground();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling the timer keeps a queued hide from posting changes to views of a destroyed
        // activity.
        if (barTimer != null)
        {
            barTimer.cancel();
            barTimer = null;
        }
        if (bdCloudVideoView != null)
        {
            bdCloudVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (bdCloudVideoView != null)
        {
            bdCloudVideoView.enterForeground();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Playback stops before super.onBackPressed, so the stream ends as the activity closes.
        closeVideoByJj();
        super.onBackPressed();
    }

    private void hideOuterAfterFiveSeconds()
    {
        System.out.println("点击了视频==========");
        if (barTimer != null)
        {
            barTimer.cancel();
            barTimer = null;
        }
        barTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so the view changes are posted to the
        // controller's main-thread handler instead of being made there. The task fires once, 3000
        // ms after it is scheduled.
        barTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (smc_play_live_video != null)
                {
                    smc_play_live_video.getMainThreadHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            smc_play_live_video.hide();
                            relative_play_video_back.setVisibility(View.GONE);
                            tv_play_live_video_teamName.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }, 3000);
    }

}
