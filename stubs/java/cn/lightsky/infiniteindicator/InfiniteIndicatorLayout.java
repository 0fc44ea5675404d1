/* Stand-in for the InfiniteIndicator banner library (not served by any registry): a working
 * banner that pages through the slides added (a ViewPager of the slides' views), wraps round
 * when infinite, moves on by itself every few seconds from initFirstPage until stopAutoScroll,
 * and shows one dot per slide with the current one lit, at the chosen corner. */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

/**
 * Banner of slides with a page indicator, declared in layouts by its class name.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    /** Pages on each side of the first one when wrapping round. */
    private static final int LOOP_PAGES = 10000;
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    /**
     * Where the dots sit.
     */
    public enum IndicatorPosition {
        Center_Bottom, Left_Bottom, Right_Bottom
    }

    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final SliderAdapter mAdapter = new SliderAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInfinite;
    private boolean mAutoScrolling;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScrolling || mSliders.size() < 2) {
                return;
            }
            int next = mPager.getCurrentItem() + 1;
            if (next >= mAdapter.getCount()) {
                next = 0;
            }
            mPager.setCurrentItem(next, true);
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator);
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        switch (position) {
            case Left_Bottom:
                lp.addRule(ALIGN_PARENT_LEFT);
                break;
            case Right_Bottom:
                lp.addRule(ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(CENTER_HORIZONTAL);
                break;
        }
        mIndicator.setLayoutParams(lp);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliders.add(slider);
        mAdapter.notifyDataSetChanged();
        rebuildIndicator();
    }

    public void removeAllSliders() {
        stopAutoScroll();
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        rebuildIndicator();
    }

    /**
     * Whether paging wraps round from the last slide to the first and back.
     */
    public void setInfinite(boolean infinite) {
        mInfinite = infinite;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the first slide and starts moving on by itself.
     */
    public void initFirstPage() {
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(isLooping() ? LOOP_PAGES * mSliders.size() : 0, false);
        updateIndicator();
        startAutoScroll();
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mAutoScroll);
    }

    private void startAutoScroll() {
        stopAutoScroll();
        mAutoScrolling = true;
        mHandler.postDelayed(mAutoScroll, AUTO_SCROLL_INTERVAL);
    }

    private boolean isLooping() {
        return mInfinite && mSliders.size() > 1;
    }

    private void rebuildIndicator() {
        mIndicator.removeAllViews();
        if (mSliders.size() < 2) {
            return;
        }
        int size = dp(7);
        for (int i = 0; i < mSliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int count = mIndicator.getChildCount();
        if (count == 0) {
            return;
        }
        int current = mPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.parseColor("#80808080"));
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mSliders.size() * LOOP_PAGES * 2 : mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position % mSliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
