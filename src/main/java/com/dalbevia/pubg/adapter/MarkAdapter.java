/*
 * Lists rating choices from two parallel string arrays read from resources, one row per entry.
 * Tapping a row posts a message tagged MessageWhat.MARK_CODE to the handler passed in, carrying
 * both strings of that row joined by a space.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.net.MessageWhat;

/**
 * 详情评论 评分adapter
 *
 */
public class MarkAdapter extends BaseAdapter {
	private Context context;
	private String[] namesLeft = null;
	private String[] namesright = null;
	private Handler handler;

	public MarkAdapter(Context context, Handler h) {
		namesLeft = context.getResources().getStringArray(
				R.array.star_comment_str);
		namesright = context.getResources().getStringArray(
				R.array.star_comment_star);
		this.context = context;
		handler = h;
	}

	@Override
	public int getCount() {
		// The row count comes from the left array only, so the right array needs at least as many
		// entries.
		return namesLeft.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; a row's choice reaches the handler only through the click
		// message.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_star, null);
			holder.markStr = (TextView) convertView
					.findViewById(R.id.adapter_mark_str);
			holder.markStar = (TextView) convertView
					.findViewById(R.id.adapter_mark_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.markStr.setText(namesLeft[position]);
		holder.markStar.setText(namesright[position]);

		// A fresh listener is set on every bind, so a click uses this row's final position rather
		// than the position from an earlier binding of the recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = MessageWhat.MARK_CODE;
				msg.obj = namesLeft[position] + " " + namesright[position];
				// The message is delivered 400 ms after the tap.
				handler.sendMessageDelayed(msg, 400);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView markStr;
		TextView markStar;
	}
}
