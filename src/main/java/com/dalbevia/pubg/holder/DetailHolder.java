/*
 * Shows one round of a match as a list row. initView inflates the detail row layout and keeps its
 * three texts and two win icons, and FillView then copies the ScoreData from getData() into them.
 * The round label comes from the position given to the constructor, so each holder must be built
 * with its row's index, and FillView must run after initView.
 */
package com.dalbevia.pubg.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.ScoreData;
import com.dalbevia.pubg.utils.UIUtils;

public class DetailHolder extends BaseHolder<ScoreData> {
	private View view;
	private ImageView win_imageView01, win_imageView02;
	private TextView detail_Layout05_one_TV01,detail_Layout05_one_TV02,detail_Layout05_one_TV03;
	public int position;

	public DetailHolder(int position) {
		this.position = position;
	}

	@Override
	public View initView() {

		view = UIUtils.inflate(R.layout.framelayout_detail_listview);
		detail_Layout05_one_TV01 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV01);
		detail_Layout05_one_TV02 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV02);
		detail_Layout05_one_TV03 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV03);
		win_imageView01 = (ImageView) view.findViewById(R.id.win_imageView01);
		win_imageView02 = (ImageView) view.findViewById(R.id.win_imageView02);
		return view;
	}

	@Override
	public void FillView() {
		ScoreData mdata = getData();
		detail_Layout05_one_TV01.setText(mdata.getScore1());
		detail_Layout05_one_TV02.setText(mdata.getScore2());
		// Position is zero-based, so position 0 gives the label 第1局 and position 4 gives 第5局.
		detail_Layout05_one_TV03.setText("第" + (position + 1) + "局");
		if (mdata.isTeam1Won()) {
			win_imageView01.setVisibility(View.VISIBLE);
			win_imageView02.setVisibility(View.GONE);
		}
		// The team-two check comes second, so if both flags were true, team two's icon would be
		// the one left visible.
		if (mdata.isTeam2Won()) {
			win_imageView01.setVisibility(View.GONE);
			win_imageView02.setVisibility(View.VISIBLE);
		}

	}

}
