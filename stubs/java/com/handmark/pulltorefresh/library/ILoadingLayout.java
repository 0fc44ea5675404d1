/* Stand-in for the PullToRefresh library (not served by any registry): the texts and pictures
 * of the header or footer that shows while pulling. */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * Texts and pictures of a pull's loading layout.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    /** Picture shown while refreshing (the loading picture when none is set). */
    void setRefreshingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
