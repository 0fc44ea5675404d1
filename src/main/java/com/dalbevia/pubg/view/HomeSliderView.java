/*
 * Inflates a fresh slide view on each getView call, filling it from the NewsData given earlier
 * through setNewsData. The click handler passes that article's url, id, title, content, class id
 * and source to U9Utils.startNewsActivity.
 */
package com.dalbevia.pubg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

/**
 * A slide of the hot news carousel: the article's picture with its title along the bottom; a tap
 * opens the article.
 */
public class HomeSliderView extends BaseSliderView {

	private HomeBean.NewsData newsData;

	public HomeSliderView(Context context) {
		super(context);
	}

	public void setNewsData(HomeBean.NewsData newsData) {
		this.newsData = newsData;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_home_slider, null);
		ImageView image = (ImageView) v.findViewById(R.id.home_slider_image);
		TextView title = (TextView) v.findViewById(R.id.home_slider_title);
		// Without news data, the slide is just the bare layout, with no title, no image and no
		// click handler.
		if (newsData != null) {
			title.setText(newsData.getTitle());
			// The image is loaded from the article's icon address by the shared bitmap utility.
			UIUtils.getBitmapUtils().display(image, newsData.getIcon());
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					U9Utils.startNewsActivity(getContext(), newsData.getUrl(), newsData.getId(),
							newsData.getTitle(), newsData.getContent(), newsData.getClassid(),
							newsData.getSource());
				}
			});
		}
		return v;
	}
}
