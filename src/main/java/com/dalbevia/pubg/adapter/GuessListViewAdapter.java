/*
 * Binds a list of LotteryMineData to GuessListViewHolder rows, making a holder for each new row
 * and reusing the one in the tag otherwise.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.bean.LotteryMineData;
import com.dalbevia.pubg.holder.GuessListViewHolder;
import com.dalbevia.pubg.view.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

/**
 * 竞猜记录列表,每行一个GuessListViewHolder
 */
public class GuessListViewAdapter extends BaseAdapter {
	private List<LotteryMineData> list;
	private PullToRefreshListView listView;

	public GuessListViewAdapter(List<LotteryMineData> list, PullToRefreshListView listView) {
		this.list = list;
		this.listView = listView;
	}

	public int getCount() {
		// There is no null fallback here, so the list passed in must not be null.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GuessListViewHolder holder;
		if (convertView == null) {
			holder = new GuessListViewHolder();
			convertView = holder.getRootView();
		} else {
			holder = (GuessListViewHolder) convertView.getTag();
		}
		try {
			// An IOException from binding is logged, and the row keeps its previous content.
			holder.setData(list.get(position));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
