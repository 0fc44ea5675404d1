/*
 * Binds HomeBean.MatchData items to HotMatchHolder rows and sends taps on a whole row, by
 * position, to an optional listener.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.holder.HotMatchHolder;
import com.dalbevia.pubg.net.news.bean.HomeBean;

import java.io.IOException;
import java.util.List;

/**
 * 首页热门赛事列表。竞猜按钮由HotMatchHolder自己处理,点整行交给OnItemClickListener(进直播页)
 */
public class HotMatchAdapter extends BaseAdapter {
	private List<HomeBean.MatchData> list;
	private OnItemClickListener click;

	public interface OnItemClickListener {
		void onClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener click) {
		this.click = click;
	}

	public HotMatchAdapter(List<HomeBean.MatchData> list) {
		this.list = list;
	}

	public int getCount() {
		// The list must be non-null; it is read live, so changes show after notifyDataSetChanged.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HotMatchHolder holder;
		if (convertView == null) {
			holder = new HotMatchHolder();
			convertView = holder.getRootView();
		} else {
			holder = (HotMatchHolder) convertView.getTag();
		}
		try {
			// An IOException here is only logged, and the click listener is still attached
			// afterwards.
			holder.setData(list.get(position));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Rebound on every call because the position is captured; otherwise a recycled row would
		// report its old index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.onClick(position);
				}
			}
		});
		return convertView;
	}
}
