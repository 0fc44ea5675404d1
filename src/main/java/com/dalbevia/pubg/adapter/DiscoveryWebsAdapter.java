/*
 * Feeds a list with one entry per DiscoveryBean: an icon loaded from the bean's icon field, and a
 * title. An entry's content and its separator line are shown only when its system is "android" or
 * "all" and its ishow flag is 1. Other entries stay in the list but have their content set to
 * GONE. The last entry never shows a separator.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.DiscoveryBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryWebsAdapter extends BaseAdapter {

	private List<DiscoveryBean> data;
	private Context context;
	public DiscoveryWebsAdapter(List<DiscoveryBean>data,Context context) {
		// A null or empty list is replaced with a new list, so items added later to an empty
		// caller list do not appear.
		if(data==null||data.size()==0){
			this.data=new ArrayList<DiscoveryBean>(); 
		}else {
			this.data=data;
		}
		this.context=context;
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
		if(convertView==null){
			holderView=new HolderView();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_fragment_discovery, null);
			holderView.iv_item_dis_icon=(ImageView) convertView.findViewById(R.id.iv_item_dis_icon);
			holderView.tv_item_dis_title=(TextView) convertView.findViewById(R.id.tv_item_dis_title);
			holderView.relative_item_line=(RelativeLayout) convertView.findViewById(R.id.relative_item_line);
			holderView.linear_item_dis_main=(LinearLayout) convertView.findViewById(R.id.linear_item_dis_main);
			convertView.setTag(holderView);
		}else {
			holderView=(HolderView) convertView.getTag();
		}
		UIUtils.getBitmapUtils().display(holderView.iv_item_dis_icon, data.get(position).getIcon());
		holderView.tv_item_dis_title.setText(data.get(position).getTitle());
		String system = data.get(position).getSystem();
		// The match is exact and case-sensitive. Every branch sets both views, so a reused row
		// never keeps the visibility of the entry it showed before.
		if(!TextUtils.isEmpty(system)){
			if((system.equals("android")||system.equals("all"))&&data.get(position).getIshow()==1){
				holderView.linear_item_dis_main.setVisibility(View.VISIBLE);
				holderView.relative_item_line.setVisibility(View.VISIBLE);
			}else {
				holderView.linear_item_dis_main.setVisibility(View.GONE);
				holderView.relative_item_line.setVisibility(View.GONE);
			}
		}else {
			holderView.linear_item_dis_main.setVisibility(View.GONE);
			holderView.relative_item_line.setVisibility(View.GONE);
		}
		// With 5 items, position 4 hides its separator. Other positions show it again only when
		// the entry itself is visible, which undoes a hidden line left on a reused view.
		if(position==(data.size()-1)){
			holderView.relative_item_line.setVisibility(View.GONE);
		}else {
			if(!TextUtils.isEmpty(system)&&(system.equals("android")||system.equals("all"))&&data.get(position).getIshow()==1){
				holderView.relative_item_line.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	class HolderView{
		ImageView iv_item_dis_icon;
		TextView tv_item_dis_title;
		LinearLayout linear_item_dis_main;
		RelativeLayout relative_item_line;
	}
}
