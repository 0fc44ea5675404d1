/* Stand-in for the InfiniteIndicator banner library (not served by any registry): the base of a
 * banner slide. A slide is not itself a view: the banner asks it for a view of the slide for each
 * page it shows (several pages may show one slide when the banner wraps round). */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;

/**
 * One slide of an InfiniteIndicatorLayout; subclasses build the slide's view.
 */
public abstract class BaseSliderView {

    protected Context mContext;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds a new view of this slide; called for each page that shows it.
     */
    public abstract View getView();
}
