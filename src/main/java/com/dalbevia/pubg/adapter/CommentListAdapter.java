/*
 * Feeds a ListView with one row per comment, each showing the author's nickname, avatar, relative
 * time and text, plus a nested ListView of replies when the comment has any. getView recycles row
 * views through a HolderView kept in the view tag, and binds the current comment on every call.
 * Replies get a new CommentListChildAdapter each bind. The static setListViewHeightBasedOnChildren
 * then fixes the nested list's height to the sum of its rows.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.utils.TimeUtil;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> data;
	private long topicId;
    public CommentListAdapter(Context context,List<Comment>data,long topicId) {
		super();
		this.context = context;
		// A null list is swapped for a new list, so getCount never meets null. The caller's list
		// is kept even when empty, so items added to it later appear.
		if(data==null){
			this.data=new ArrayList<Comment>(); 
		}else {
			this.data=data;
		}
		this.topicId=topicId;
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
		// A new row is inflated only when there is no view to reuse; its child views are looked up
		// once and cached in the tag, so later binds skip findViewById.
		if(convertView==null){
			holderView=new HolderView();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_comments, null);
			holderView.ivAgree=(ImageView) convertView.findViewById(R.id.iv_item_comments_like);
			holderView.ivAvatar=(ImageView) convertView.findViewById(R.id.riv_item_comments_avatar);
			holderView.tvName=(TextView) convertView.findViewById(R.id.tv_item_comments_name);
			holderView.tvTime=(TextView) convertView.findViewById(R.id.tv_item_comments_time);
			holderView.tvAgree=(TextView) convertView.findViewById(R.id.tv_item_comments_agree);
			holderView.tvContent=(TextView) convertView.findViewById(R.id.tv_item_comments_comments);
			holderView.lvChild=(ListView) convertView.findViewById(R.id.lv_comments_child);
			convertView.setTag(holderView);
		}else {
			holderView=(HolderView) convertView.getTag();
		}
		final Comment comment=data.get(position);
		holderView.tvName.setText(comment.passport.nickname);
		holderView.tvTime.setText(TimeUtil.getTimeBy(comment.create_time));
		holderView.tvContent.setText(comment.content);
		// The like count and like button are set to GONE on every bind, so they do not show for
		// any row, though their text and listener are still set below.
		holderView.tvAgree.setVisibility(View.GONE);
		holderView.ivAgree.setVisibility(View.GONE);
		holderView.tvAgree.setText(comment.support_count+"");
		UIUtils.getBitmapUtils().display(holderView.ivAvatar, comment.passport.img_url);
		// The listener is made again on each bind and captures this row's comment, so a reused row
		// acts on the comment now shown; a tap passes the topic id and comment id to
		// commentsAction.
		holderView.ivAgree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				U9CySdk.getInstance(context).commentsAction(topicId, comment.comment_id);
			}
		});
		// Both branches set visibility, so a reused row that had replies hides its nested list
		// when the new comment has none.
		if(comment.comments!=null){
			holderView.lvChild.setVisibility(View.VISIBLE);
			holderView.lvChild.setDivider(null);
			holderView.lvChild.setFocusable(false);
			CommentListChildAdapter child=new CommentListChildAdapter(context, comment.comments, topicId);
			holderView.lvChild.setAdapter(child);
			// This must follow setAdapter, since the height is computed from the adapter just
			// attached.
			setListViewHeightBasedOnChildren(holderView.lvChild);
		}else {
			holderView.lvChild.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**动态获取listview的高度
	 * @param listView
	 */ 
	public static void setListViewHeightBasedOnChildren(ListView listView) {   
	    // 获取ListView对应的Adapter   
	    ListAdapter listAdapter = listView.getAdapter();   
	    // With no adapter there is nothing to measure and the current height is left as it is.
	    if (listAdapter == null) {  
	        return;  
	    }   
	    int totalHeight = 0;   
	    // Each row is built with a null convertView and measured with spec 0, which is
	    // MeasureSpec.UNSPECIFIED, so it takes its natural height.
	    for (int i = 0; i < listAdapter.getCount(); i++) {   
	        // listAdapter.getCount()返回数据项的数目   
	        View listItem = listAdapter.getView(i, null, listView);   
	        // 计算子项View 的宽高   
	        listItem.measure(0, 0);     
	        // 统计所有子项的总高度   
	        totalHeight += listItem.getMeasuredHeight();  
	    }   
	    ViewGroup.LayoutParams params =     listView.getLayoutParams();    
	    // For example, three rows of 40px with a 2px divider give 120 + 2*2 = 124. For reply lists
	    // the divider was set to null above, which makes its height 0.
	    params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);   
	    // listView.getDividerHeight()获取子项间分隔符占用的高度   
	    // params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);   
	}  

	public class HolderView {
		ImageView ivAvatar;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		TextView tvAgree;
		ImageView ivAgree;
		ListView lvChild;
	}
}
