/* Stand-in for the Umeng share SDK (not served by any registry): an image that goes with a
 * share. */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Picture of a share, from a drawable resource or a file on the device.
 */
public class UMImage {

    private final int mResId;
    private final File mFile;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mFile = null;
    }

    public UMImage(Context context, File file) {
        mResId = 0;
        mFile = file;
    }

    @Override
    public String toString() {
        return mFile != null ? mFile.getPath() : "resource " + mResId;
    }
}
