/*
 * Shows a possibly null list of ScoreData through DetailHolder rows, reusing the holder stored in
 * each row's tag.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevia.pubg.bean.ScoreData;
import com.dalbevia.pubg.holder.DetailHolder;

import java.io.IOException;
import java.util.List;

/**
 * 比赛详情每局的比分,第N行显示"第N局"。列表可以是null(还没有比分)
 */
public class DetailAdapter extends BaseAdapter {
	private List<ScoreData> list;
	private ListView listView;

	public DetailAdapter(List<ScoreData> list, ListView listView) {
		this.list = list;
		this.listView = listView;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder;
		if (convertView == null) {
			// The holder builds its own root view, and the cast in the else branch expects that
			// view's tag to be the holder.
			holder = new DetailHolder(position);
			convertView = holder.getRootView();
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		// 复用的行要换成当前的局数
		holder.position = position;
		try {
			// An IOException from binding is only logged, and the row keeps whatever it showed
			// before.
			holder.setData(list.get(position));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
