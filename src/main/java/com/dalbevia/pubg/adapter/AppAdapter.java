/*
 * Binds a list of AppData to grid cells showing an icon and a name, and opens SettingWebActivity
 * with the item's URL when a cell is tapped. Cells are inflated once and recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.SettingWebActivity;
import com.dalbevia.pubg.bean.AppData;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.List;

/**
 * 设置页的推荐应用宫格:图标和名字,点一下用SettingWebActivity打开它的下载页(extra apkurl)
 */
public class AppAdapter extends BaseAdapter {
	private Context context;
	private List<AppData> list;
	private Handler handler;

	public AppAdapter(Context context, List<AppData> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates against the parent without attaching, so the cell's layout params apply; the
		// holder spares recycled cells from calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.adapter_app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.adapter_app_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below captures this position's item.
		final AppData data = list.get(position);
		UIUtils.getBitmapUtils().display(holder.icon, data.getIcon());
		holder.name.setText(data.getName());
		// The listener is replaced on every bind, so a recycled cell opens the item it now shows,
		// not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts from the adapter's context and puts the URL in the apkurl extra.
				Intent intent = new Intent(context, SettingWebActivity.class);
				intent.putExtra("apkurl", data.getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
