/*
 * Feeds a list of live broadcasts, binding each HomeBean.LiveData through a HotLiveHolder kept in
 * the row's tag. Tapping a row forwards its position to the registered OnItemClickListener.
 * Tapping the follow area toggles the follow state: cancelFellow clears it locally, while
 * notifyFellow calls the live-follow API and may schedule a local reminder. After either one,
 * notifyDataSetChanged redraws the rows.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.utils.U9Utils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class HotLiveAdapter extends BaseAdapter{
	List list;
	ListView listView;
	ImageView personplayeritem_two_RightImage01;
	private LinearLayout personplayeritem_two_RightImage01Fl;
	private OnItemClickListener click;
	public void setOnItemClickListener(OnItemClickListener click){
		this.click=click;
	}
	/**
	 * Register an implementation with setOnItemClickListener before rows can be tapped; the row
	 * click calls it without a null check.
	 */
	public interface OnItemClickListener{
		void onClick(int position);
	}
	public HotLiveAdapter(List list,ListView listView) {
		this.list=list;
		this.listView=listView;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertview, ViewGroup parent) {
		HotLiveHolder holder;
		if(convertview==null){
			holder=new HotLiveHolder();
			convertview=holder.getRootView();
			personplayeritem_two_RightImage01Fl = (LinearLayout) convertview.findViewById(R.id.personplayeritem_two_RightImage01Fl);
			personplayeritem_two_RightImage01 = (ImageView) convertview.findViewById(R.id.personplayeritem_two_RightImage01);
			// The follow view carries the holder so its click handler can get the row's current
			// data from the tag instead of a captured position.
			personplayeritem_two_RightImage01Fl.setTag(holder);
			personplayeritem_two_RightImage01.setTag(holder);
			convertview.setTag(holder);
		}else{
			holder=(HotLiveHolder) convertview.getTag();
		}
		// Every list element must be a HomeBean.LiveData, or this cast throws ClassCastException.
		HomeBean.LiveData mdata=(HomeBean.LiveData) list.get(position);
		try {
			holder.setData(mdata);
		} catch (IOException e) {
			e.printStackTrace();
		}
		personplayeritem_two_RightImage01Fl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 HotLiveHolder holder = (HotLiveHolder) v.getTag();
				HomeBean.LiveData data = holder.getData();
				if(data.isFollowed()){
                	//取消关注
					cancelFellow(data);
                }else {
                	//提醒
            		notifyFellow(data);
				}
				// The toggle changes the data object in place, so the rows are redrawn to show the
				// new state and count.
				notifyDataSetChanged();
			}
		});
		convertview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onClick(position);
			}
		});
		return convertview;
	}
	
	/**
	 *  取消关注
	 * @param data
	 */
	public void cancelFellow(HomeBean.LiveData data) {
		// Only local state changes here: the flag is cleared and the count drops by one, for
		// example 10 to 9. A null entry or one not followed is ignored.
		if (data != null) {
			if (data.isFollowed()) {
				data.setFollowed(false);
                data.setFollowCount(data.getFollowCount() - 1);
				U9Utils.getInstance().toastMsg("已取消关注");
			}
		}
	}

	/**
	 * 提醒
	 * @param data
	 */
	public void notifyFellow(HomeBean.LiveData data) {
		// The API call is made first, then the entry is marked followed and its count goes up by
		// one. An entry already followed is left unchanged.
		if(data!=null && !data.isFollowed()){
			U9Application.getTtApi().notifyFollowPersonalLive(
					FactoryFragment.getInstacne().getHandler(), data.getId());
			data.setFollowed(true);
			data.setFollowCount(data.getFollowCount() + 1);
			
			Date d = new Date();
			// Milliseconds are divided by 1000 to give seconds, the unit startDate is compared in.
			long cur = d.getTime() / 1000;
			// A reminder is scheduled only when start is more than 300 seconds away. For example,
			// with start 10000 and now 9000, 9000 < 9700, so a notice is set for "9700". With now
			// 9800, only the toast below is shown.
			if (cur < (data.getStartDate() - (5 * 60))) {

				String time = String.valueOf(data.getStartDate()
						- (5 * 60));
				String msg = "您关注的【" + data.getTitle()
						+ "】5分钟后开始，请打开游久电竞看明星主播";
				U9Utils.getInstance().notifyUser(time, msg);
				U9Utils.getInstance().toastMsg("已加入提醒");
			} else {
				U9Utils.getInstance().toastMsg(
						"直播将在5分钟内开始，请不要走开");
			}
		}
	}
	
}
