/*
 * Feeds a list of match records, one row per FakerRecordBean. Kills, deaths, assists and time are
 * shown as text. A game icon is picked from the caller's gameHeads array by the bean's icon index,
 * and MVP and friend badges show when their flags are non-zero. Row views are reused through a
 * FakerHolder kept in the view tag.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.FakerRecordBean;

import java.util.ArrayList;
import java.util.List;

public class FakerRecordAdapter extends BaseAdapter {
	private Context context;
	private List<FakerRecordBean> data;
	/**
	 * Drawable resource ids indexed by getGameIco(). Every index a bean carries must be within
	 * this array, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] gameHeads;
	public FakerRecordAdapter(List<FakerRecordBean> data,Context context,int[] gameHeads) {
		
		if(data==null){
			this.data=new ArrayList<FakerRecordBean>();
		}else {
			this.data=data;
		}
		this.context=context;
		this.gameHeads = gameHeads;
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
		FakerHolder holder = null;
		if(convertView==null){
			holder = new FakerHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_faker_record_list, null);
			holder.faker_item_tv_kill = (TextView) convertView.findViewById(R.id.faker_item_tv_kill);
			holder.faker_item_tv_death = (TextView) convertView.findViewById(R.id.faker_item_tv_death);
			holder.faker_item_tv_assis = (TextView) convertView.findViewById(R.id.faker_item_tv_assis);
			holder.faker_item_tv_time = (TextView) convertView.findViewById(R.id.faker_item_tv_time);
			holder.faker_item_iv_game_ico = (ImageView) convertView.findViewById(R.id.faker_item_iv_game_ico);
			holder.faker_item_iv_mvp = (ImageView) convertView.findViewById(R.id.faker_item_iv_mvp);
			holder.faker_item_iv_friend = (ImageView) convertView.findViewById(R.id.faker_item_iv_friend);
			convertView.setTag(holder);
		}else {
			holder = (FakerHolder) convertView.getTag();
		}
		FakerRecordBean bean = data.get(position);
		// The int values go through String.valueOf, because setText(int) would treat a bare int as
		// a string resource id.
		holder.faker_item_tv_kill.setText(String.valueOf(bean.getKill()));
		holder.faker_item_tv_death.setText(String.valueOf(bean.getDeath()));
		holder.faker_item_tv_assis.setText(String.valueOf(bean.getAssist()));
		holder.faker_item_tv_time.setText(String.valueOf(bean.getTime()));
		// For example, getGameIco() == 2 shows the drawable stored at gameHeads[2].
		holder.faker_item_iv_game_ico.setImageResource(gameHeads[bean.getGameIco()]);
		// Both badges set VISIBLE or GONE every time, so a reused row does not keep the previous
		// record's badges.
		if(showVisibility(bean.getMvp())){
			holder.faker_item_iv_mvp.setVisibility(View.VISIBLE);
		}else{
			holder.faker_item_iv_mvp.setVisibility(View.GONE);
		}
		if(showVisibility(bean.getFriend())){
			holder.faker_item_iv_friend.setVisibility(View.VISIBLE);
		}else{
			holder.faker_item_iv_friend.setVisibility(View.GONE);
		}
		return convertView;
	}
	
		
	/**
	 * Returns true for any non-zero value, negatives included; only 0 hides a badge.
	 */
	private boolean showVisibility(int type){
		return type==0 ? false : true;
	}
	class FakerHolder{
		public TextView faker_item_tv_kill;
		public TextView faker_item_tv_death;
		public TextView faker_item_tv_assis;
		public TextView faker_item_tv_time;
		public ImageView faker_item_iv_game_ico;
		public ImageView faker_item_iv_mvp;
		public ImageView faker_item_iv_friend;
	}
}
