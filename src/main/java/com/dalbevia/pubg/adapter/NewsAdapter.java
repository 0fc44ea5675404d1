/*
 * Shows a mixed list of news items and ads in one ListView, and handles taps on both kinds of row.
 * The constructor, setData and setAllData store the news and ad lists, work out which ads carry a
 * positive ad_index, and rebuild allData by inserting those ads into the news at their ad_index.
 * getView binds each row from allData, switching one inflated layout between a news section and an
 * ad section. Tapping a news row goes through JumpListener, which marks the item read in
 * NewsCenter and opens it. Tapping an ad container goes through MyJumpListener, which picks a
 * target screen or URL from the ad's type.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.FansDefineActivity;
import com.dalbevia.pubg.activity.LolCompetationStateActivity;
import com.dalbevia.pubg.activity.MallActivity;
import com.dalbevia.pubg.activity.UploadLolRecordActivity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.HomeBean.AdData;
import com.dalbevia.pubg.net.news.bean.HomeBean.NewsData;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter{
	
	private Context context;
	private List<NewsData> newsList;
	private List<AdData> adList;
	/**
	 * Raw list of NewsData and AdData objects in display order; getCount, getItem and getView all
	 * index into it.
	 */
	private List allData;
	/**
	 * Positions in adList (not in allData) of the ads that have a positive ad_index, in adList
	 * order.
	 */
	private List<Integer> adIndex;
	
	private boolean isDefaultNewsType;
	private NewsCenter newsCenter = NetPlatform.getInstance().getNewsCenter();
	
	public NewsAdapter(Context context, List<NewsData> newsList , List<AdData> adList , boolean isDefaultNewsType){
		this.context = context;
		// A null or empty ad list is replaced by a new empty list, so initAdIndex and
		// constructData can iterate without null checks.
		this.adList = adList!=null&&adList.size()!=0? adList: new ArrayList<HomeBean.AdData>();
		this.newsList = newsList;
		this.isDefaultNewsType = isDefaultNewsType;
		adIndex = initAdIndex(this.adList);
		constructData();
	}
	
	/** 处理只有新闻数据 **/
	public void setData(List<NewsData> newsList){
		// Only the news changes; the current adList and adIndex are kept, and their ads are
		// inserted again into the new news.
		this.newsList = newsList;
		constructData();
		notifyDataSetChanged();
	}
	
	/*** 构造完整数据集合 **/
	private void constructData(){
		// The merged list is rebuilt from scratch each time, so earlier inserted ads never pile
		// up.
		allData = new ArrayList<>();
		if(newsList!=null) allData.addAll(newsList);
		// Ads are placed only when there is at least one news item, so an empty news list shows no
		// ads at all.
		if(newsList!=null&&newsList.size()>0){
			for(int i = 0 ; i < adIndex.size() ; i++){
				AdData adData = adList.get(adIndex.get(i));
				// ad_index counts positions in the list built so far, including ads inserted
				// before it. For example, with 3 news items, an ad at index 1 gives N0, A, N1, N2.
				// A second ad at index 5 then fits, because 5 equals the size 4+1, and lands at
				// the end. An ad at index 9 is skipped.
				if(adData.getAd_index() <= allData.size()){
					allData.add(adData.getAd_index(), adData);
				}
			}
		}
	}
	
	/**同时更新新闻和广告数据**/
	public void setAllData(List<NewsData> newsList, List<AdData> adList) {
		this.newsList = newsList;
		// adIndex must be recomputed here, before constructData, because constructData reads
		// adIndex against the new adList.
		this.adList = adList!=null&&adList.size()!=0? adList: new ArrayList<HomeBean.AdData>();
		adIndex = initAdIndex(this.adList);
		constructData();
		notifyDataSetChanged();
	}
	/**
	 * 记录嵌入新闻中的广告在广告列表中的序号
	 * re:有0个，不能插入
	 **/
	private List<Integer> initAdIndex(List<AdData> ads){
		List<Integer> integers = new ArrayList<Integer>();
		for(int i = 0 ; i < ads.size() ; i++){
			// Ads with ad_index 0 or below are never recorded, so they never appear in the list.
			if(ads.get(i).getAd_index()>0){
				integers.add(i);
			}
		}
		return integers;
	}
	
	@Override
	public int getCount() {
		return allData.size();
	}

	@Override
	public Object getItem(int i) {
		return allData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it changes whenever ads or news shift.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if(view == null){
			view = UIUtils.inflate(R.layout.item_fragment_newspage);
			view.setOnClickListener(new JumpListener(position));
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_news_icon);
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_news_title);
			viewHolder.contentView = (TextView) view.findViewById(R.id.tv_news_content);
			viewHolder.dividerView = (ImageView) view.findViewById(R.id.iv_news_divider);
			viewHolder.tagContentView = (RelativeLayout) view.findViewById(R.id.rl_news_tag);
			viewHolder.tagView1 = (TextView) view.findViewById(R.id.tv_news_tag1);
			viewHolder.tagView2 = (TextView) view.findViewById(R.id.tv_news_tag2);
			viewHolder.tagView3 = (TextView) view.findViewById(R.id.tv_news_tag3);
			viewHolder.linear_news_item_ad = (LinearLayout) view.findViewById(R.id.linear_news_item_ad);
			viewHolder.linear_news_item_main = (LinearLayout) view.findViewById(R.id.linear_news_item_main);
			viewHolder.adTitle = (TextView) view.findViewById(R.id.tv_news_item_ad_title);
			viewHolder.adGame = (TextView) view.findViewById(R.id.tv_news_item_ad_game);
			viewHolder.adJoin = (TextView) view.findViewById(R.id.tv_news_item_ad_join);
			viewHolder.adMain = (ImageView) view.findViewById(R.id.iv_news_item_ad_main);
			viewHolder.frame_image_icon = (FrameLayout) view.findViewById(R.id.frame_image_icon);
			view.setTag(viewHolder);
			
		}else{
			// A recycled row keeps whatever visibility and click settings its last bind left, so
			// each branch below sets them again.
			viewHolder = (ViewHolder) view.getTag();
		}
		try {
			if(allData.get(position) instanceof NewsData){
				// An earlier ad binding of this recycled row may have cleared the row's click
				// handler (see the ad branch), so news rows attach it again.
				view.setOnClickListener(new JumpListener(position));
				viewHolder.linear_news_item_ad.setVisibility(View.GONE);
				viewHolder.linear_news_item_main.setVisibility(View.VISIBLE);
				NewsData news = (NewsData) allData.get(position);
				// The item is stored in the holder because JumpListener reads the news through the
				// clicked view's tag, not through a position.
				viewHolder.data = news;
				if(TextUtils.isEmpty(news.getIcon())){
					viewHolder.frame_image_icon.setVisibility(View.GONE);
				}else {
					viewHolder.frame_image_icon.setVisibility(View.VISIBLE);
					UIUtils.getBitmapUtils().configDefaultLoadingImage(R.drawable.background);
					UIUtils.getBitmapUtils().display(viewHolder.iconView, news.getIcon());
				}
				// The read state from NewsCenter picks a dark title with a gray tag background, or
				// a bright title with the second tag background. JumpListener applies the same
				// read styling on tap.
				if(newsCenter.isRead(news.getId())){
					viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.news_title_dark));
					viewHolder.tagView1.setBackgroundResource(R.drawable.background_gray_corners);
				}else{
					viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.news_title_bright));
					viewHolder.tagView1.setBackgroundResource(R.drawable.background_gray_corners_2);
				}
				viewHolder.titleView.setText(news.getTitle());
				viewHolder.contentView.setText(news.getContent());
				if(isDefaultNewsType){
					viewHolder.dividerView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.dividerView.setVisibility(View.GONE);
				}
				
				viewHolder.tagContentView.setVisibility(View.VISIBLE);
				String gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY);
				// A missing or "0" stored type, combined with a news type of "0" or "1111", shows
				// tag1. Every other combination shows tag2.
				if(gameType==null||gameType.equals("0")){
					if(!TextUtils.isEmpty(news.getNewstype())&&(news.getNewstype().equals("0")||news.getNewstype().equals("1111")))
					{
						viewHolder.tagView1.setText(news.getTag1());
					}else {
						viewHolder.tagView1.setText(news.getTag2());
					}
				}else {
					viewHolder.tagView1.setText(news.getTag2());
				}
				// When livetop is 1, tag3 shows a drawable with no text. Otherwise its background
				// is cleared and tag3 text is shown.
				if(news.getLivetop()==1){
					viewHolder.tagView3.setText("");
					viewHolder.tagView3.setBackgroundResource(R.drawable.jingpin);
				}else {
					viewHolder.tagView3.setBackgroundResource(0);
					viewHolder.tagView3.setText(news.getTag3());
				}
			}else if(allData.get(position) instanceof AdData){
				AdData adData = (AdData) allData.get(position);
				viewHolder.linear_news_item_ad.setVisibility(View.VISIBLE);
				viewHolder.linear_news_item_main.setVisibility(View.GONE);
				// An ishow of 0 hides the ad section. The main section is already gone, so the row
				// renders with neither part visible.
				if(adData.getIshow()==0)
				{
					viewHolder.linear_news_item_ad.setVisibility(View.GONE);
				}else {
					viewHolder.linear_news_item_ad.setVisibility(View.VISIBLE);
				}
				
				// Type 2 gets a different button label; MyJumpListener handles type 2 by opening
				// the URL with ACTION_VIEW.
				if(adData.getType()==2) {
					viewHolder.adJoin.setText("立即下载");
				}else {
					viewHolder.adJoin.setText("立即参与");	
				}
				
				// The row itself takes no clicks for ads; only the ad container below responds.
				view.setOnClickListener(null);
				viewHolder.adTitle.setText(adData.getAd_title());
				viewHolder.adGame.setText(adData.getGamename());
				int width = U9Utils.getInstance().getScreenWidth();
				ViewGroup.LayoutParams lp = viewHolder.adMain.getLayoutParams();
				lp.width = width;
				// The banner spans the screen width at an 18:71 height ratio, using integer
				// division. For example, a 1080 px width gives 1080*18/71 = 273 px.
				lp.height = lp.width * 18 / 71;
				viewHolder.adMain.setLayoutParams(lp);
				UIUtils.getBitmapUtils().display(viewHolder.adMain, adData.getAd_image());
				viewHolder.linear_news_item_ad.setOnClickListener(new MyJumpListener(adData.getType(), adData.getUrl()));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	private static class ViewHolder{
		ImageView iconView;
		TextView titleView;
		TextView contentView;
		ImageView dividerView;
		RelativeLayout tagContentView;
		TextView tagView1;
		TextView tagView2;
		TextView tagView3;
		
		TextView adTitle;
		TextView adGame;
		TextView adJoin;
		ImageView adMain;
		NewsData data;
		LinearLayout linear_news_item_ad;
		LinearLayout linear_news_item_main;
		FrameLayout frame_image_icon;
	}
	
	/**
	 * Opens the news item held by the clicked row's ViewHolder. The stored position plays no part
	 * in what opens.
	 */
	class JumpListener implements OnClickListener{
		
		private int position;
		
		public JumpListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			openNewsView(v);
		}
		
		
		private void openNewsView(View v){
			try {
				// The listener is attached to the row view, whose tag is the ViewHolder set in
				// getView. So the holder's data is whatever item was bound last.
				ViewHolder holder = (ViewHolder) v.getTag();
				 	final String id = holder.data.getId();
					final String url = holder.data.getUrl();
					final String title = holder.data.getTitle();
					final String content = holder.data.getContent();
					final String classId = holder.data.getClassid();
					holder.data.getOpenid();
					holder.data.getIsLunBo();
					final String source = holder.data.getSource();
					// Items without an id are neither marked read nor opened.
					if(!TextUtils.isEmpty(id)){
						newsCenter.setIsRead(id, true);
						// Restyles the row in place to the read look used in getView, so no list
						// refresh is needed for the change to show.
						holder.titleView.setTextColor(context.getResources().getColor(R.color.news_title_dark));
						holder.tagView1.setBackgroundResource(R.drawable.background_gray_corners);
						holder.tagView1.invalidate();
						holder.titleView.invalidate();
						U9Utils.startNewsActivity(context, url,id, title, content, classId, source);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
	
	
	/**
	 * Routes an ad tap by the ad's type: 1 opens the URL in WebActivity, 2 hands it to an external
	 * viewer, 3 to 6 open fixed activities, and anything else opens WebActivity on a fixed default
	 * page.
	 */
	class MyJumpListener implements OnClickListener{
		
		private int type;
		private String url;

		public MyJumpListener(int type,String url){
			this.type = type;
			this.url = url;
		}
		
		@Override
		public void onClick(View v) {
			// An empty URL is replaced by a fixed default page. The field is overwritten, so later
			// taps on the same listener use it as well.
			if(TextUtils.isEmpty(url)){
				url = "http://m.portal.example";
			}
			switch (type) {
			case 1:
				String suffix = "";
				Intent intent = new Intent(context,WebActivity.class);
				// For a logged-in user, the access token and user id are appended as query
				// parameters. For a guest, the URL is passed unchanged.
				if(RyPlatform.getInstance().getUserCenter().isLogined())
				{
					// The separator depends on whether a query string already exists. For example,
					// "a?x=1" gets "&sessionId=…", while "a" gets "?sessionId=…".
					if(url.contains("?"))
					{
						suffix = "&sessionId="+RyPlatform.getInstance().getUserCenter().getSession().getAccessToken() + "&userid="+RyPlatform.getInstance().getUserCenter().getAccount().getUserId();
					}
					else
					{
						suffix = "?sessionId="+RyPlatform.getInstance().getUserCenter().getSession().getAccessToken() + "&userid="+RyPlatform.getInstance().getUserCenter().getAccount().getUserId();
					}
				}
				intent.putExtra("url", url +suffix);
				context.startActivity(intent);
				break;
			case 2:
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent1.setData(content_url);
				context.startActivity(intent1);
				break;
			case 3:
				Intent intent2 = new Intent(context,MallActivity.class);
				context.startActivity(intent2);
				break;
			case 4:
				Intent intent3 = new Intent(context,UploadLolRecordActivity.class);
				context.startActivity(intent3);
				break;
			case 5:
				Intent intent4 = new Intent(context,FansDefineActivity.class);
				context.startActivity(intent4);
				break;
			case 6:
				Intent intent5 = new Intent(context,LolCompetationStateActivity.class);
				context.startActivity(intent5);
				break;
			// Unknown types ignore the ad's URL entirely.
			default:
				Intent intent99 = new Intent(context,WebActivity.class);
				intent99.putExtra("url", "http://m.portal.example");
				context.startActivity(intent99);
				break;
			}
		}

	}
	
}
