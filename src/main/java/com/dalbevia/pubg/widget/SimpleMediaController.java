/*
 * A control bar bound to one BDCloudVideoView through setMediaPlayerControl. It does not listen to
 * the player, so changeState() must be called from outside whenever the player state changes, and
 * onTotalCacheUpdate whenever buffering advances. changeState relabels the button, refreshes the
 * times, and, only while playing, starts a once-a-second refresh on the main looper. That refresh
 * reschedules itself while the video plays and the bar is visible. The layout comes from
 * getLayoutId(); the seek bar and length views are looked up by id and may be absent.
 */
package com.dalbevia.pubg.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbevia.pubg.R;

import java.util.Locale;

/**
 * The control bar of a BDCloudVideoView for live streams: a play/pause button and the time played.
 * SimpleMediaControllerSeek adds a seek bar with the buffered part and the length.
 */
public class SimpleMediaController extends LinearLayout {

	/**
	 * Milliseconds between progress refreshes.
	 */
	private static final int UPDATE_INTERVAL = 1000;

	/**
	 * Bound to the main looper, so refreshes posted here touch views on the UI thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	protected BDCloudVideoView mVideoView;
	private TextView playButton;
	private TextView positionView;
	protected SeekBar seekBar;
	private TextView durationView;
	/**
	 * While the user drags, updateProgress returns early so the timer does not move the thumb
	 * under the finger.
	 */
	private boolean isDragging;

	public SimpleMediaController(Context context) {
		super(context);
		init(context);
	}

	public SimpleMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 本控制条的布局
	 */
	protected int getLayoutId() {
		return R.layout.view_simple_media_controller;
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#99000000"));
		// 8 dp converted to pixels, e.g. density 2.0 gives 16 px at the sides and 8 px at top and
		// bottom.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad / 2, pad, pad / 2);
		// getLayoutId is called from the constructor, before any subclass fields are assigned, so
		// overrides must return a constant.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		playButton = (TextView) findViewById(R.id.smc_play_button);
		positionView = (TextView) findViewById(R.id.smc_position);
		// These two are null in a layout without them, hence the null checks below.
		seekBar = (SeekBar) findViewById(R.id.smc_seekbar);
		durationView = (TextView) findViewById(R.id.smc_duration);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoView == null) {
					return;
				}
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
				} else {
					mVideoView.start();
				}
				// The player state changes synchronously for pause and direct start, so the label
				// updates at once; a start that reopens shows as loading.
				changeState();
			}
		});
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					if (fromUser && mVideoView != null) {
						// Previews the time while dragging, e.g. duration 120000 ms, max 100,
						// progress 25 gives 30000 ms, shown as 00:30.
						positionView.setText(formatTime(mVideoView.getDuration() * progress / bar.getMax()));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
					isDragging = true;
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					isDragging = false;
					if (mVideoView != null && mVideoView.getDuration() > 0) {
						// Seeks only when the length is known, e.g. progress 50 of 100 on a 600000
						// ms video seeks to 300000.
						mVideoView.seekTo(mVideoView.getDuration() * bar.getProgress() / bar.getMax());
					}
					// Puts back the real position after the drag, since updates were skipped
					// during it.
					updateProgress();
				}
			});
		}
	}

	public void setMediaPlayerControl(BDCloudVideoView videoView) {
		mVideoView = videoView;
		changeState();
	}

	public Handler getMainThreadHandler() {
		return mainThreadHandler;
	}

	/**
	 * 已缓冲到的位置（毫秒），显示在进度条的第二进度上
	 */
	public void onTotalCacheUpdate(long cachedMs) {
		if (seekBar != null && mVideoView != null && mVideoView.getDuration() > 0) {
			// Example: 30000 ms cached of 120000 ms with max 100 gives a secondary progress of 25.
			seekBar.setSecondaryProgress((int) (cachedMs * seekBar.getMax() / mVideoView.getDuration()));
		}
	}

	/**
	 * 播放器状态改变时刷新按钮和进度
	 */
	public void changeState() {
		// With no video bound, the bar behaves as idle.
		BDCloudVideoView.PlayerState state = mVideoView == null ? BDCloudVideoView.PlayerState.STATE_IDLE
				: mVideoView.getCurrentPlayerState();
		switch (state) {
		case STATE_PLAYING:
			playButton.setText("暂停");
			break;
		case STATE_PREPARING:
			playButton.setText("加载中");
			break;
		case STATE_PLAYBACK_COMPLETED:
			playButton.setText("重播");
			break;
		default:
			playButton.setText("播放");
			break;
		}
		updateProgress();
		// Removing before reposting keeps at most one refresh pending.
		mainThreadHandler.removeCallbacks(progressRunnable);
		if (state == BDCloudVideoView.PlayerState.STATE_PLAYING) {
			mainThreadHandler.postDelayed(progressRunnable, UPDATE_INTERVAL);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
		changeState();
	}

	public void hide() {
		setVisibility(View.GONE);
		// Stops the refresh; run() would also stop rescheduling once the bar is not visible.
		mainThreadHandler.removeCallbacks(progressRunnable);
	}

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// The chain ends when playback stops or the bar is hidden; changeState restarts it.
			if (mVideoView != null && mVideoView.isPlaying() && getVisibility() == View.VISIBLE) {
				mainThreadHandler.postDelayed(this, UPDATE_INTERVAL);
			}
		}
	};

	private void updateProgress() {
		if (mVideoView == null || isDragging) {
			return;
		}
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		positionView.setText(formatTime(position));
		if (durationView != null) {
			durationView.setText(formatTime(duration));
		}
		if (seekBar != null) {
			// Disabled when the length is 0, as with live streams or an unknown length.
			seekBar.setEnabled(duration > 0);
			// Multiplies before dividing in long arithmetic to keep precision, e.g. position 45000
			// of 90000 with max 1000 gives 500.
			seekBar.setProgress(duration > 0 ? (int) (position * seekBar.getMax() / duration) : 0);
		}
	}

	private static String formatTime(long ms) {
		// Truncates to whole seconds, e.g. 3725000 ms is 1:02:05 and 65000 ms is 01:05; hours
		// appear only from one hour up.
		long totalSeconds = ms / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Prevents a pending refresh from running after the view leaves the window.
		mainThreadHandler.removeCallbacks(progressRunnable);
	}
}
