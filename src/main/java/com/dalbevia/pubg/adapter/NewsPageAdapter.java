/*
 * Feeds a ViewPager with one NewsPageFragment per TypeData, titled by the type's name and created
 * from the type's id. Each fragment made by getItem is remembered in fragMap under that id, so
 * getCacheItem can return it later. getCacheItem returns null before getItem has run for that
 * type. Because getItemPosition always reports POSITION_NONE, every notifyDataSetChanged,
 * including the one in clear, makes the pager drop and rebuild its pages.
 */
package com.dalbevia.pubg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevia.pubg.fragment.NewsPageFragment;
import com.dalbevia.pubg.net.news.bean.TypeBean.TypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPageAdapter extends FragmentPagerAdapter {

	private List<TypeData> types;
	private Map<String, NewsPageFragment> fragMap;

	public NewsPageAdapter(FragmentManager fm, List<TypeData> types) {
		super(fm);
		if (types == null) {
			this.types = new ArrayList<>();
		} else {
			// The caller's list is kept by reference, so clear() empties the caller's list too.
			this.types = types;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		try {
			title = types.get(position).getName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return title;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			count = types.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public NewsPageFragment getCacheItem(int position) {
		NewsPageFragment f = null;
		if (fragMap != null) {
			// Looks up by the type's id, the same key getItem uses. An id that repeats across
			// types maps to the fragment created last.
			f = fragMap.get(types.get(position).getId());
		}
		return f;
	}

	@Override
	public Fragment getItem(int position) {
		NewsPageFragment f = null;
		try {
			f = NewsPageFragment.newInstance(types.get(position).getId());
			if (fragMap == null) {
				fragMap = new HashMap<String, NewsPageFragment>();
			}
			fragMap.put(types.get(position).getId(), f);
		} catch (Exception e) {
			// On failure, for example an out-of-range position, the pager receives null.
			e.printStackTrace();
		}

		return f;
	}

	@Override
	public long getItemId(int position) {
		// The page id comes from the TypeData object's hashCode rather than from its position.
		return types.get(position).hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void clear() {
		types.clear();
		if (fragMap != null) {
			fragMap.clear();
		}
		notifyDataSetChanged();
	}
}
