/*
 * Lists personal live items through PersonHolder rows, with a follow toggle on each row. getView
 * binds each PersonalLiveData into a holder and tags the follow button and image with that holder.
 * A tap reads the item back from the tag, calls notifyFellow or cancelFellow, and then refreshes
 * the list. Follow state and follow count are changed directly on the data objects, so the redraw
 * shows them without reloading.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.holder.PersonHolder;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean.PersonalLiveData;
import com.dalbevia.pubg.utils.U9Utils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class PersonAdapter<T,ListView> extends BaseAdapter {
	List<T> list;
	ListView extra;

	private LinearLayout personplayeritem_two_RightImage01Fl;
	ImageView personplayeritem_two_RightImage01;

	public PersonAdapter(List list, ListView extra) {
		this.list = list;
		this.extra = extra;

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
	public View getView(int position, View convertview, ViewGroup parent) {
		PersonHolder holder = null;
		if (convertview == null) {
			holder = new PersonHolder();
			convertview = holder.getRootView();
			personplayeritem_two_RightImage01Fl = (LinearLayout) convertview
					.findViewById(R.id.personplayeritem_two_RightImage01Fl);
			personplayeritem_two_RightImage01 = (ImageView) convertview
					.findViewById(R.id.personplayeritem_two_RightImage01);

			// Tagging the button with the holder lets the click listener fetch whatever item the
			// holder currently carries, rather than the item captured at creation.
			personplayeritem_two_RightImage01Fl.setTag(holder);
			personplayeritem_two_RightImage01.setTag(holder);

			convertview.setTag(holder);
		} else {
			holder = (PersonHolder) convertview.getTag();
		}
		// Items are cast to PersonalLiveData whatever T is declared as.
		PersonalLiveData mdata =(PersonalLiveData) list.get(position);
		try {
			holder.setData(mdata);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		personplayeritem_two_RightImage01Fl
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonHolder holder = (PersonHolder) v.getTag();
						PersonalLiveData mdata = holder.getData();
						if(mdata.isFollowed()){
							cancelFellow(mdata);
						}else{
							notifyFellow(mdata);
						}
						// Redraws so the changed follow state and count appear on screen.
						notifyDataSetChanged();
					}
				});
		return convertview;
	}
	/**
	 * 关注
	 */
	public void notifyFellow(PersonalLiveBean.PersonalLiveData mdata){
		// Acts only on a non-null item that is not yet followed, so repeated calls cannot
		// double-count.
		if(mdata!=null&&!mdata.isFollowed()){
			U9Application.getTtApi().notifyFollowPersonalLive(FactoryFragment.getInstacne().getHandler(), mdata.getId());
			mdata.setFollowed(true);
			mdata.setFollowCount(mdata.getFollowCount()+1);
			Date d = new Date();
			// Times are compared in seconds. For example, with startDate 10000 and now 9500, 9500
			// < 9700, so a reminder is scheduled at "9700", five minutes before the start. At now
			// 9800 only a toast is shown.
			if(d.getTime()/1000 < mdata.getStartDate()-5*60){
				//在5分钟前，提示消息
				String time = String.valueOf(mdata.getStartDate()-5*60);
				String content = "您关注的【"+mdata.getTitle()+"】5分钟后开始，请打开P城办事处看明星主播";
				U9Utils.getInstance().notifyUser(time,content);
				U9Utils.getInstance().toastMsg("已加入提醒");
			}else{
				//距开始不足五分钟
				U9Utils.getInstance().toastMsg("直播将在5分钟内开始，请不要走开");
			}
		}
	}
	/**
	 * 取消关注
	 */
	public void cancelFellow(PersonalLiveBean.PersonalLiveData mdata){
		// Acts only on a followed item. It changes only the local follow flag and count, then
		// shows a toast.
		if(mdata!=null&&mdata.isFollowed()){
			mdata.setFollowed(false);
			mdata.setFollowCount(mdata.getFollowCount()-1);
			U9Utils.getInstance().toastMsg("已取消关注");
		}
	}

}
