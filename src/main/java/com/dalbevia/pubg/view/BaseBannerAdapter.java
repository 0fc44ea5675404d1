package com.dalbevia.pubg.view;

import android.view.View;

import java.util.List;

/**
 * Adapter of a VerticalBannerView: makes the item views and binds one datum into a view. The list
 * is read live, so items added to it later are shown in later turns.
 */
public abstract class BaseBannerAdapter<T> {

	private List<T> mDatas;

	public BaseBannerAdapter(List<T> datas) {
		mDatas = datas;
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 生成一条Banner的View
	 */
	public abstract View getView(VerticalBannerView parent);

	/**
	 * 将数据绑定到View
	 */
	public abstract void setItem(View view, T data);
}
