/*
 * Wraps a cloud media player in a FrameLayout and tracks two states. mCurrentState is what the
 * player is doing; mTargetState is what the caller last asked for. setVideoPath opens a new player
 * and prepares it asynchronously. The prepared callback starts playback only if the target is
 * PLAYING, so start() may be called before preparation ends. Player callbacks go through private
 * listeners that update state first and then forward to the caller's listeners. Each state change
 * goes through setCurrentState, which refreshes the centered info text and notifies the
 * OnPlayerStateListener. Releasing drops the player but keeps the path, so start() can reopen it.
 */
package com.dalbevia.pubg.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * The video view over the Baidu cloud player, in the manner of android.widget.VideoView: it keeps
 * the path, opens the player, starts it once prepared if start() was asked for, and reports each
 * state change to an OnPlayerStateListener as well as the player's own listeners. The player
 * decodes nothing, so the view shows a dark area with the state text (when showCacheInfo is on).
 */
public class BDCloudVideoView extends FrameLayout {

	private static final String TAG = "BDCloudVideoView";

	/**
	 * 播放器状态
	 */
	public enum PlayerState {
		STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
		STATE_PLAYBACK_COMPLETED
	}

	public interface OnPlayerStateListener {
		void onPlayerStateChanged(PlayerState nowState);
	}

	/**
	 * Static, so one value is shared by every instance; openVideo only logs whether it is set.
	 */
	private static String sAccessKey;

	private String mVideoPath;
	private IMediaPlayer mMediaPlayer;
	/**
	 * What the player is doing now; changed only through setCurrentState.
	 */
	private PlayerState mCurrentState = PlayerState.STATE_IDLE;
	/**
	 * What the caller last requested. It decides whether the prepared callback starts playback.
	 */
	private PlayerState mTargetState = PlayerState.STATE_IDLE;
	private int mVideoScalingMode;
	private boolean mShowCacheInfo;
	/**
	 * Set only when enterBackground paused active playback, so enterForeground resumes that case
	 * and not a pause the user made.
	 */
	private boolean mPausedInBackground;
	/**
	 * Last buffering percentage, shown in the info text while prepared; reset to 0 for each new
	 * player.
	 */
	private int mBufferPercent;
	private TextView mInfoView;

	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnPlayerStateListener mOnPlayerStateListener;

	public BDCloudVideoView(Context context) {
		super(context);
		// 代码创建时铺满父控件
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The code-created view fills its parent; the XML constructor takes its size from the
		// layout instead.
		init(context);
	}

	public BDCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);
		mInfoView = new TextView(context);
		mInfoView.setTextColor(Color.parseColor("#DDDDDD"));
		mInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mInfoView.setGravity(Gravity.CENTER);
		mInfoView.setVisibility(View.GONE);
		// The info text is centered and starts hidden until showCacheInfo(true).
		addView(mInfoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * 设置AK
	 */
	public static void setAK(String ak) {
		sAccessKey = ak;
	}

	public void setVideoPath(String path) {
		mVideoPath = path;
		// Setting a path always reopens, even if it equals the current one.
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		if (mVideoPath == null) {
			return;
		}
		// Passing false keeps mTargetState. For example, start() called before any path sets the
		// target to PLAYING, and the later setVideoPath then auto-starts once prepared.
		releasePlayer(false);
		Log.d(TAG, "openVideo " + mVideoPath + " (ak set: " + (sAccessKey != null) + ")");
		BDCloudMediaPlayer player = new BDCloudMediaPlayer(getContext());
		player.setOnPreparedListener(mPreparedListener);
		player.setOnCompletionListener(mCompletionListener);
		player.setOnErrorListener(mErrorListener);
		player.setOnInfoListener(mInfoListener);
		player.setOnBufferingUpdateListener(mBufferingUpdateListener);
		// Assigned before setDataSource, so a player whose source fails to open is still held and
		// is released by the next releasePlayer.
		mMediaPlayer = player;
		mBufferPercent = 0;
		try {
			player.setDataSource(mVideoPath);
			player.prepareAsync();
			setCurrentState(PlayerState.STATE_PREPARING);
		} catch (Exception e) {
			Log.w(TAG, "Unable to open content: " + mVideoPath, e);
			// On failure the state is already ERROR when mErrorListener runs, so its own
			// setCurrentState call is a no-op and the state listener hears ERROR only once.
			setCurrentState(PlayerState.STATE_ERROR);
			mTargetState = PlayerState.STATE_ERROR;
			// Open failures reach the caller's OnErrorListener through the same path as player
			// errors, with MEDIA_ERROR_UNKNOWN and extra 0.
			mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			// The state is updated before the caller's listener runs, so that listener already
			// sees STATE_PREPARED.
			setCurrentState(PlayerState.STATE_PREPARED);
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			// Deferred start: this is how a start() made while preparing takes effect.
			if (mTargetState == PlayerState.STATE_PLAYING) {
				start();
			}
		}
	};

	private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			setCurrentState(PlayerState.STATE_PLAYBACK_COMPLETED);
			// COMPLETED still counts as a playback state, so a later start() calls the player's
			// start directly.
			mTargetState = PlayerState.STATE_PLAYBACK_COMPLETED;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			// Returning true reports the error as handled to the player.
			Log.d(TAG, "Error: " + what + "," + extra);
			setCurrentState(PlayerState.STATE_ERROR);
			mTargetState = PlayerState.STATE_ERROR;
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mp, what, extra);
			}
			// 错误已由本控件处理，不再回调完成
			return true;
		}
	};

	private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			// Returns false when the caller has set no info listener.
			return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
		}
	};

	private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			// The info text is refreshed on every buffering update, but it shows the percentage
			// only in STATE_PREPARED.
			mBufferPercent = percent;
			updateInfoView();
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private boolean isInPlaybackState() {
		// True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists.
		return mMediaPlayer != null && mCurrentState != PlayerState.STATE_ERROR
				&& mCurrentState != PlayerState.STATE_IDLE && mCurrentState != PlayerState.STATE_PREPARING;
	}

	public void start() {
		// Three cases. In a playback state it plays now. With no player but a path, it reopens and
		// plays on the prepared callback. While preparing it only records the target.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			setCurrentState(PlayerState.STATE_PLAYING);
		} else if (mMediaPlayer == null && mVideoPath != null) {
			// 停止后再次播放，重新打开
			openVideo();
		}
		mTargetState = PlayerState.STATE_PLAYING;
	}

	public void pause() {
		// Pauses only if actually playing, but the target is still set to PAUSED, so a preparation
		// in progress will not auto-start.
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			setCurrentState(PlayerState.STATE_PAUSED);
		}
		mTargetState = PlayerState.STATE_PAUSED;
	}

	/**
	 * 停止播放并释放播放器，路径保留
	 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			// The player is stopped before it is released.
			mMediaPlayer.stop();
		}
		releasePlayer(true);
	}

	/**
	 * 释放播放器
	 */
	public void release() {
		releasePlayer(true);
	}

	/**
	 * openVideo passes false to carry the target over to the new player; stop and release pass
	 * true.
	 */
	private void releasePlayer(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			if (clearTargetState) {
				mTargetState = PlayerState.STATE_IDLE;
			}
			// Runs only when a player existed, so releasing twice notifies IDLE once.
			setCurrentState(PlayerState.STATE_IDLE);
		}
	}

	/**
	 * 回到前台：恢复进入后台时暂停的播放
	 */
	public void enterForeground() {
		// Resumes only a pause that enterBackground made, and clears the flag so a second call
		// does nothing.
		if (mPausedInBackground) {
			mPausedInBackground = false;
			start();
		}
	}

	/**
	 * 进入后台：暂停正在进行的播放
	 */
	public void enterBackground() {
		// Nothing is recorded when the video is not playing, so a video paused by the user stays
		// paused on return to the foreground.
		if (isPlaying()) {
			mPausedInBackground = true;
			pause();
		}
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	/**
	 * 时长（毫秒），直播或未知时为0
	 */
	public long getDuration() {
		// Returns 0 outside a playback state as well.
		return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Seeks outside a playback state are dropped, not queued.
	 */
	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public PlayerState getCurrentPlayerState() {
		return mCurrentState;
	}

	/**
	 * 缩放模式，播放器不解码画面，仅保存
	 */
	public void setVideoScalingMode(int mode) {
		mVideoScalingMode = mode;
	}

	/**
	 * 是否显示缓冲/状态信息
	 */
	public void showCacheInfo(boolean show) {
		mShowCacheInfo = show;
		// Applies at once by refreshing the text for the current state.
		updateInfoView();
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnPlayerStateListener(OnPlayerStateListener l) {
		mOnPlayerStateListener = l;
	}

	private void setCurrentState(PlayerState newState) {
		// Repeated states are ignored, so the listener hears only real changes.
		if (mCurrentState != newState) {
			mCurrentState = newState;
			updateInfoView();
			if (mOnPlayerStateListener != null) {
				mOnPlayerStateListener.onPlayerStateChanged(newState);
			}
		}
	}

	private void updateInfoView() {
		// Hiding on the flag alone leaves the text unchanged, so it is refreshed when turned on
		// again.
		if (!mShowCacheInfo) {
			mInfoView.setVisibility(View.GONE);
			return;
		}
		String text;
		switch (mCurrentState) {
		case STATE_PREPARING:
			text = "加载中...";
			break;
		case STATE_PREPARED:
			text = "已缓冲 " + mBufferPercent + "%";
			break;
		case STATE_PLAYING:
			text = "播放中";
			break;
		case STATE_PAUSED:
			text = "已暂停";
			break;
		case STATE_PLAYBACK_COMPLETED:
			text = "播放结束";
			break;
		case STATE_ERROR:
			text = "播放出错";
			break;
		default:
			// IDLE with no path yields empty text, which the next statement turns into a hidden
			// view.
			text = mVideoPath == null ? "" : "未播放";
			break;
		}
		mInfoView.setText(text);
		mInfoView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
