/*
 * Adapts one comment's reply list to rows showing the author's nickname with a colon and the reply
 * text, recycling rows through a holder kept in the view tag.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.dalbevia.pubg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论下的回复列表,每行"昵称: 内容"。CommentListAdapter把它放进行内的ListView并撑开高度
 */
public class CommentListChildAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> data;
	private long topicId;

	public CommentListChildAdapter(Context context, List<Comment> data, long topicId) {
		this.context = context;
		// A null list becomes empty, so getCount returns 0 and the comment shows no replies
		// instead of throwing.
		this.data = data == null ? new ArrayList<Comment>() : data;
		this.topicId = topicId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			// Views are looked up once and cached in the tag, and reused rows skip the lookup.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comments_child, null);
			holderView.tvName = (TextView) convertView.findViewById(R.id.tv_item_comments_child_name);
			holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_item_comments_child_content);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Comment comment = data.get(position);
		// The colon is appended in code, and the name and content go into separate views.
		holderView.tvName.setText(comment.passport.nickname + ":");
		holderView.tvContent.setText(comment.content);
		return convertView;
	}

	class HolderView {
		TextView tvName;
		TextView tvContent;
	}
}
