/*
 * Plays a fixed stream address in a BDCloudVideoView that is built in code and added to
 * relative_video_main, with a SimpleMediaController bound to it. onCreate attaches every listener
 * and the controller before it calls start. The fullscreen icon switches between portrait and
 * landscape, and isFullScreen tracks which one is current. Tapping the empty area toggles the
 * controller and the icon, and showing them arms a Timer that hides them again after five seconds
 * on the main thread. Lifecycle callbacks move the player to the background on stop and to the
 * foreground on restart, and stop it on destroy.
 */
package com.dalbevia.pubg.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.FullScreenUtils;
import com.dalbevia.pubg.widget.BDCloudVideoView;
import com.dalbevia.pubg.widget.SimpleMediaController;

import java.util.Timer;
import java.util.TimerTask;

public class VideoTestActivity extends BaseActivity {

    private String acess_key = "YOUR_BD_ACCESS_KEY";
    private RelativeLayout relative_video_main;
    private BDCloudVideoView bdvv;
    private SimpleMediaController simpleMediaController;
    private ImageView iv_video_full_screen;
    private boolean isFullScreen = false;
    /**
     * Holds at most one pending hide; it is cancelled and nulled before each new schedule, on each
     * tap and on destroy.
     */
    private Timer barTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        relative_video_main = (RelativeLayout) findViewById(R.id.relative_video_main);
        simpleMediaController = (SimpleMediaController) findViewById(R.id.smc_video_test);
        bdvv = new BDCloudVideoView(this);
        bdvv.setVideoPath("http://dlhls.cdn.zhanqi.tv/zqlive/36596_HD3eX.m3u8");
        BDCloudVideoView.setAK(acess_key);
        iv_video_full_screen = (ImageView) findViewById(R.id.iv_video_full_screen);
        iv_video_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means portrait. Each click flips the flag together with the requested
                // orientation and calls toggleHideyBar in both directions.
                if (isFullScreen)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FullScreenUtils.toggleHideyBar(VideoTestActivity.this);
                    isFullScreen = false;
                }else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FullScreenUtils.toggleHideyBar(VideoTestActivity.this);
                    isFullScreen = true;
                }
            }
        });
        relative_video_main.addView(bdvv);
        bdvv.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

            }

        });

        bdvv.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override

            public void onCompletion(IMediaPlayer iMediaPlayer) {

            }

        });

        bdvv.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override

            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {


                return false;

            }

        });

        bdvv.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override

            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

                return false;

            }

        });

        bdvv.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

            @Override

            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {

                if (simpleMediaController != null && bdvv != null) {

                    // Turns the buffered percentage into a cache position on the duration's scale.
                    // For example, a duration of 60000 at 50 percent gives 30000. Multiplying
                    // first keeps integer division from dropping the fraction.
                    simpleMediaController.onTotalCacheUpdate(bdvv.getDuration() * percent / 100);

                }


            }

        });

        bdvv.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {

            @Override

            public void onPlayerStateChanged(BDCloudVideoView.PlayerState nowState) {

                if (simpleMediaController != null) {

                    // Every state change refreshes the controller, whatever the new state is.
                    simpleMediaController.changeState();

                }


            }

        });
        simpleMediaController.setMediaPlayerControl(bdvv);

        bdvv.showCacheInfo(true);
        // start is the last call, so the listeners and the controller are already in place for the
        // first callbacks.
        bdvv.start();
    }

    @Override
    void leftTextClick(View v) {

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
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bdvv != null)
        {
            bdvv.enterForeground();
        }
    }

    @Override
    protected void onStop() {
        if (bdvv != null)
        {
            // The player goes to the background before super.onStop; onRestart calls
            // enterForeground to bring it back.
            bdvv.enterBackground();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps a queued hide from posting to the controller after the
        // activity is destroyed.
        if (barTimer != null)
        {
            barTimer.cancel();
            barTimer = null;
        }
        if (bdvv != null)
        {
            bdvv.stopPlayback();
        }
    }

    /**
     * Cancels any pending hide first. The hide branch then leaves no timer running, and the show
     * branch arms a fresh one.
     */
    public void onClickEmptyArea(View v)
    {
        if (barTimer != null)
        {
            barTimer.cancel();
            barTimer = null;
        }

        if (simpleMediaController != null)
        {
            if (simpleMediaController.getVisibility() == View.VISIBLE)
            {
                simpleMediaController.hide();
                iv_video_full_screen.setVisibility(View.GONE);
            }else
            {
                simpleMediaController.show();
                iv_video_full_screen.setVisibility(View.VISIBLE);
                hideOuterAfterFiveSeconds();
            }

        }

    }

    private void hideOuterAfterFiveSeconds() {
        if (barTimer != null) {
            barTimer.cancel();
            barTimer = null;
        }
        barTimer = new Timer();
        // The timer thread must not touch views, so the hide is posted to the controller's
        // main-thread handler. It fires once, 5000 ms after it is scheduled.
        barTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (simpleMediaController != null) {
                    simpleMediaController.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            simpleMediaController.hide();
                            iv_video_full_screen.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }, 5000);
    }
}
