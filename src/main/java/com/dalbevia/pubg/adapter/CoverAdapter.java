/*
 * Makes a ViewPager loop over a fixed set of ImageViews by reporting Integer.MAX_VALUE pages and
 * mapping each page to its position modulo the list size. One ImageView serves many positions, so
 * positions tracks where each view is shown now. destroyItem removes a view only if it has not
 * since moved to another page.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封面的无限循环适配器:页数很大,位置对列表长度取余
 */
public class CoverAdapter extends PagerAdapter {
    private List<ImageView> list;
    // 每个ImageView当前挂在哪个位置上
    private final Map<View, Integer> positions = new HashMap<>();

    public CoverAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // 空列表时没有页,否则可以左右一直滑
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three images, position 7 uses 7 % 3 = 1, the second image.
        ImageView view = list.get(position % list.size());
        // 同一个ImageView可能还挂在别的位置上,先取下来
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Integer current = positions.get(object);
        // If a view was re-added at position 4 before the pager destroys position 1, the map holds
        // 4, so this destroy is skipped and the view stays on screen.
        if (current == null || current == position) {
            positions.remove(object);
            container.removeView((View) object);
        }
    }
}
