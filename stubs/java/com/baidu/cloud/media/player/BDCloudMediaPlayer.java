/* Stand-in for the Baidu cloud media player SDK (not served by any registry): a plain player that
 * decodes nothing. It keeps its path; prepareAsync reports prepared (or an error for an empty
 * path) and a full buffer; start reports rendering and plays on the clock; a source whose length
 * the platform's metadata reader knows completes after that long, one without (a live stream)
 * plays on until stopped. All listeners are called on the main thread. */
package com.baidu.cloud.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plain player of the Baidu cloud SDK.
 */
public class BDCloudMediaPlayer implements IMediaPlayer {

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, END }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.IDLE;
    private String mPath;
    private long mDuration;
    /** Position when play last started or stopped moving. */
    private long mPosition;
    /** Clock time when play last started. */
    private long mStartedAt;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnBufferingUpdateListener mOnBuffering;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            if (mState != State.STARTED) {
                return;
            }
            mPosition = mDuration;
            mState = State.COMPLETED;
            if (mOnCompletion != null) {
                mOnCompletion.onCompletion(BDCloudMediaPlayer.this);
            }
        }
    };

    /**
     * The context is not used and no decoder or surface is created, unlike the Baidu SDK player,
     * which decodes and renders the stream; this stub keeps only the state, the path and a clock.
     */
    public BDCloudMediaPlayer(Context context) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mPath = path;
        mState = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (mState != State.INITIALIZED && mState != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = State.PREPARING;
        final String path = mPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The length comes from the platform's metadata reader on a worker thread, not
                // from the SDK decoding the stream; a source that the reader cannot open gets 0
                // and so plays on as if live.
                final long duration = TextUtils.isEmpty(path) ? 0 : readDuration(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != State.PREPARING || path != mPath) {
                            return;
                        }
                        if (TextUtils.isEmpty(path)) {
                            mState = State.IDLE;
                            if (mOnError == null || !mOnError.onError(BDCloudMediaPlayer.this, MEDIA_ERROR_IO, 0)) {
                                if (mOnCompletion != null) {
                                    mOnCompletion.onCompletion(BDCloudMediaPlayer.this);
                                }
                            }
                            return;
                        }
                        mDuration = duration;
                        mPosition = 0;
                        mState = State.PREPARED;
                        if (mOnPrepared != null) {
                            mOnPrepared.onPrepared(BDCloudMediaPlayer.this);
                        }
                        if (mOnBuffering != null) {
                            // Buffering is reported as full at once, whereas a streaming player
                            // reports its progress as data arrives.
                            mOnBuffering.onBufferingUpdate(BDCloudMediaPlayer.this, 100);
                        }
                    }
                });
            }
        }, "BDCloudMediaPlayer-prepare").start();
    }

    /** The source's length in ms from the platform's metadata reader, or 0 when it has none. */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void start() {
        if (mState == State.STARTED) {
            return;
        }
        if (mState != State.PREPARED && mState != State.PAUSED && mState != State.COMPLETED) {
            throw new IllegalStateException("start in state " + mState);
        }
        boolean first = mState == State.PREPARED;
        if (mState == State.COMPLETED) {
            mPosition = 0;
        }
        mState = State.STARTED;
        mStartedAt = SystemClock.uptimeMillis();
        if (mDuration > 0) {
            // Completion fires from a timer set to the remaining length, whereas the SDK player
            // completes when playback reaches the end of the stream.
            mHandler.postDelayed(mComplete, mDuration - mPosition);
        }
        if (first && mOnInfo != null) {
            mOnInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() {
        if (mState == State.STARTED) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacks(mComplete);
            mState = State.PAUSED;
        }
    }

    @Override
    public void stop() {
        if (mState == State.STARTED || mState == State.PAUSED || mState == State.PREPARED
                || mState == State.COMPLETED || mState == State.PREPARING) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacks(mComplete);
            mState = State.STOPPED;
        }
    }

    private void reset() {
        mHandler.removeCallbacks(mComplete);
        mState = State.IDLE;
        mPath = null;
        mDuration = 0;
        mPosition = 0;
    }

    @Override
    public void release() {
        reset();
        mState = State.END;
        mOnPrepared = null;
        mOnCompletion = null;
        mOnError = null;
        mOnInfo = null;
        mOnBuffering = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == State.STARTED;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        if (mState != State.STARTED) {
            return mPosition;
        }
        long pos = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(pos, mDuration) : pos;
    }

    @Override
    public void seekTo(long msec) {
        if (mState == State.IDLE || mState == State.END || mState == State.PREPARING) {
            return;
        }
        long pos = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mPosition = pos;
        if (mState == State.STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mComplete);
            if (mDuration > 0) {
                mHandler.postDelayed(mComplete, mDuration - mPosition);
            }
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfo = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBuffering = listener;
    }
}
