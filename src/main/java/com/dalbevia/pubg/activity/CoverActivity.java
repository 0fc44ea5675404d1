/*
 * Shows a swipeable pager of cover images with a back button that closes the screen. setCoverData
 * creates the shared list and adapter, then updateCoverData adds four ImageViews with the same
 * drawable and moves the pager far into its range.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.CoverAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoverActivity extends BaseActivity implements View.OnClickListener {

	ImageView coverBack, coverPhoto;

	List<ImageView> coverList;
	CoverAdapter coverAdapter;
	View coverPhotoLayout;
	ViewPager coverVp;

	ImageView imagerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		initCoverView();
	}

	private void initCoverView() {
		coverBack = (ImageView) findViewById(R.id.iv_ActivityCover_Back);
		coverVp = (ViewPager) findViewById(R.id.vp_Activity_Cover);
		coverBack.setOnClickListener(this);
		setCoverData();
	}

	private void setCoverData() {
		requestCoverData();
		if (coverList == null || coverAdapter == null) {
			coverList = new ArrayList<ImageView>();
			coverAdapter = new CoverAdapter(coverList);
			coverVp.setAdapter(coverAdapter);
		}

		// The list is still empty here, so this first jump is to item 0.
		coverVp.setCurrentItem(coverList.size() * 300);
		updateCoverData(true);

	}

	private void requestCoverData() {
	}

	public void updateCoverData(Boolean hasNewData) {
		if (hasNewData) {
			// Four views are added on each call, so repeated calls grow the list rather than
			// replace it.
			for (int i = 0; i < 4; i++) {
				imagerView = new ImageView(this);
				imagerView.setLayoutParams(new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
				imagerView.setBackgroundResource(R.drawable.code);
				coverList.add(imagerView);
			}

			if (coverVp.getAdapter() == null) {
				coverVp.setAdapter(coverAdapter);
			}
			// With four views this selects item 1200 (4 × 300).
			coverVp.setCurrentItem(coverList.size() * 300);
			coverAdapter.notifyDataSetChanged();
			if (coverList == null) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back image closes the screen; other clicks go only to the base handler.
		if (v == coverBack) {
			finish();
		}
	}

	public void onEvent(Object obj) {

	}

	@Override
	void leftTextClick(View view) {

	}

	@Override
	void rightTextClick() {

	}

	@Override
	void updateUi(Message msg) {

	}

	@Override
	void onClicks(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
