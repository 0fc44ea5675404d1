/* Stand-in for the Umeng share SDK (not served by any registry): an image that goes with a
 * share. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Picture of a share, from a drawable resource.
 */
public class UMImage {

    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
