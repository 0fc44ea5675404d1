/*
 * Shows a player's battle history, one row per Battle. Each row has a win or loss badge and
 * colour, the champion avatar, the game type, a kill/death/assist line and, when the battle's flag
 * asks for it, a play-time line. The list passed in is shared rather than copied, and rows reuse
 * inflated views through a HolderView kept in each view's tag.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.LolPlayerBean;
import com.dalbevia.pubg.bean.LolPlayerBean.Battle;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LolDetailHisAdapter extends BaseAdapter{

	private Context context;
	private List<Battle> data;
	
	/**
	 * A null list is replaced with a new empty list, so getCount never dereferences null.
	 * Any other list, empty or not, is kept by reference, so later changes made by the caller
	 * show up on the next notify.
	 */
	public LolDetailHisAdapter(Context context, List<Battle> list) {
		this.context = context;
		if(list != null) {
			this.data = list;
		} else {
			this.data = new ArrayList<>();
		}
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
		// The position doubles as the id, so ids shift if the caller reorders or edits the shared
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// The layout is inflated and its child views looked up only for a fresh row; recycled rows
		// reuse the holder from the tag.
		if(convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lol_com_details_match, null);
			holderView.iv_lol_com_details_match_win = (ImageView) convertView.findViewById(R.id.iv_lol_com_details_match_win);
			holderView.riv_lol_com_details_match_avatar = (RoundImageView) convertView.findViewById(R.id.riv_lol_com_details_match_avatar);
			holderView.tv_lol_com_details_match_win = (TextView) convertView.findViewById(R.id.tv_lol_com_details_match_win);
			holderView.tv_lol_com_details_match_rank_type = (TextView) convertView.findViewById(R.id.tv_lol_com_details_match_rank_type);
			holderView.tv_lol_com_details_match_rank_kda = (TextView) convertView.findViewById(R.id.tv_lol_com_details_match_rank_kda);
			holderView.linear_lol_com_details_data = (LinearLayout) convertView.findViewById(R.id.linear_lol_com_details_data);
			holderView.tv_lol_com_details_data = (TextView) convertView.findViewById(R.id.tv_lol_com_details_data);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		Battle details = data.get(position);
		// The result text itself is displayed, and the same string then picks the styling.
		holderView.tv_lol_com_details_match_win.setText(details.getWin());
		// Only an exact "胜利" gives the blue badge and #36c4cf text on both the result and the
		// kill/death/assist line; anything else gets the red badge and #ff7578.
		if(details.getWin().equals("胜利")) {
			holderView.iv_lol_com_details_match_win.setImageResource(R.drawable.biao_blue_ico_2x);
			holderView.tv_lol_com_details_match_rank_kda.setTextColor(Color.parseColor("#36c4cf"));
			holderView.tv_lol_com_details_match_win.setTextColor(Color.parseColor("#36c4cf"));
		} else {
			holderView.iv_lol_com_details_match_win.setImageResource(R.drawable.biao_red_ico_2x);
			holderView.tv_lol_com_details_match_rank_kda.setTextColor(Color.parseColor("#ff7578"));
			holderView.tv_lol_com_details_match_win.setTextColor(Color.parseColor("#ff7578"));
		}
		UIUtils.getBitmapUtils().display(holderView.riv_lol_com_details_match_avatar, details.getChampionImg());
		holderView.tv_lol_com_details_match_rank_type.setText(details.getGameType());
		// Kill, death and assist counts are joined with slashes, so 3, 1 and 7 show as "3/1/7".
		holderView.tv_lol_com_details_match_rank_kda.setText(details.getKillNum()+"/"+details.getDeathNum()+"/"+details.getAssistsNum());
		// Visibility is set in both branches, so a recycled row never keeps the previous battle's
		// play-time panel; the text is refreshed only when it will be shown.
		if(details.isDataVisible()) {
			holderView.linear_lol_com_details_data.setVisibility(View.VISIBLE);
			holderView.tv_lol_com_details_data.setText(details.getPlayTime());
		} else {
			holderView.linear_lol_com_details_data.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the seven child views, looked up once per inflated row.
	 */
	class HolderView {
		ImageView iv_lol_com_details_match_win;
		RoundImageView riv_lol_com_details_match_avatar;
		TextView tv_lol_com_details_match_win;
		TextView tv_lol_com_details_match_rank_type;
		TextView tv_lol_com_details_match_rank_kda;
		LinearLayout linear_lol_com_details_data;
		TextView tv_lol_com_details_data;
	}

}
