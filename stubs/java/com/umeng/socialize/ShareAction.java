/* Stand-in for the Umeng share SDK (not served by any registry): sharing is a service that is
 * not rebuilt here; opening a share completes at once, on the main thread, with onResult for the
 * first platform offered (onError when nothing can be shared, onCancel when the screen has gone). */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: what is shared, the platforms offered and who is told the outcome.
 */
public class ShareAction {

    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shares to the first platform offered and tells the listener on the main thread.
     */
    public void open() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (mDisplayList.length == 0) {
                    mListener.onError(null, new IllegalStateException("no platform to share to"));
                    return;
                }
                SHARE_MEDIA platform = mDisplayList[0];
                mListener.onStart(platform);
                if (mActivity == null || mActivity.isFinishing()) {
                    mListener.onCancel(platform);
                } else if (mWeb == null) {
                    mListener.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    Log.i("ShareAction", "shared to " + platform + ": " + mWeb);
                    mListener.onResult(platform);
                }
            }
        });
    }
}
