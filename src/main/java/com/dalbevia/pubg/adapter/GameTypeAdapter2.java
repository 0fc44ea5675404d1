/*
 * Feeds a grid or list of game types in the same way as GameTypeAdapter, but each row is inflated
 * from item_game_type2. Each row shows an icon from getImg() and a name. When activityType is 1,
 * rows are white and the game type whose id equals the value saved under Contants.SP_TYPE_KEY is
 * drawn in a highlight color. Otherwise rows get a rounded-corner background and a plain text
 * color.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.GameTypeData;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GameTypeAdapter2 extends BaseAdapter {
	private List<GameTypeData> datas;
	private Context context;
	/**
	 * Only the value 1 selects the white, highlight style; any other value uses the rounded-corner
	 * style.
	 */
	private int activityType;
	public GameTypeAdapter2(List<GameTypeData>datas,Context context,int activityType) {
		
		if(datas==null){
			this.datas=new ArrayList<GameTypeData>();
		}else {
			this.datas=datas;
		}
		this.context=context;
		this.activityType=activityType;
	}
	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_game_type2, null);
			holderView=new HolderView();
			holderView.ivIcon=(ImageView) convertView.findViewById(R.id.iv_item_game_type_icon);
			holderView.tvName=(TextView) convertView.findViewById(R.id.tv_item_game_type_name);
			holderView.linear_item_game_type=(LinearLayout) convertView.findViewById(R.id.linear_item_game_type);
			convertView.setTag(holderView);
		}else {
			holderView=(HolderView) convertView.getTag();
		}
		UIUtils.getBitmapUtils().display(holderView.ivIcon, datas.get(position).getImg());
		holderView.tvName.setText(datas.get(position).getName());
		if(activityType==1){//活动
			holderView.linear_item_game_type.setBackgroundColor(Color.WHITE);
			// The stored type id is read on each bind; when it is empty, no row is highlighted.
			String gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY);
			if (!TextUtils.isEmpty(gameType)&&gameType.equals(datas.get(position).getId())) {
				// Both branches set a color, so a reused row drops a highlight that no longer
				// applies.
				holderView.tvName.setTextColor(Color.parseColor("#3b78ce"));
			}else {
				holderView.tvName.setTextColor(Color.parseColor("#333333"));
			}
		}else {
			holderView.tvName.setTextColor(Color.parseColor("#333333"));
			// Setting the background in both branches keeps reused rows from carrying the other
			// style's background.
			holderView.linear_item_game_type.setBackgroundResource(R.drawable.radius_corners_line);
		}
		return convertView;
	}


	class HolderView{
		ImageView ivIcon;
		TextView tvName;
		LinearLayout linear_item_game_type;
	}
}
