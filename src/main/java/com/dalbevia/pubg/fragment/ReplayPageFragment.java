/*
 * Shows a pull-to-refresh list of replay videos for one replay category, which newInstance stores
 * in the fragment arguments. Requests go through the shared MatchCenter and return nothing
 * directly; results arrive later as a MatchEvent in onEventMainThread. That handler keeps only
 * events for this fragment's category and calls updateReplay, which copies MatchCenter's cached
 * list into the adapter's list. matchCenter is assigned in onSuccessView, so requests, lookups and
 * updates depend on that having run first.
 */
package com.dalbevia.pubg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.VideoPlayActicity;
import com.dalbevia.pubg.adapter.ReplayAdapter;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.ReplayBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像页对象
 */
public class ReplayPageFragment extends BaseFragment {
	private View view;

	private MatchCenter matchCenter;

	/**
	 * 录像页面类型如点，趣味，赛事等
	 */
	private static final String TYPE_KEY = "type_key";

	/**
	 * 请求录像的类型
	 */
	private String type;

	/**
	 * 游戏类型(pubg,荒野)
	 */
	private String gameType;
	private PullToRefreshListView lvMain;
	private ReplayAdapter<ReplayBean.ReplayData, PullToRefreshListView> replayAdapter;
	private List<ReplayBean.ReplayData> replayList;

	/**
	 * 得到新实例
	 */
	public static ReplayPageFragment newInstance(String type) {
		L.d("ReplayPageFragment.newInstance(%s)", type);
		ReplayPageFragment f = new ReplayPageFragment();
		Bundle bd = new Bundle();
		// Storing the category in the arguments Bundle rather than a field lets it come back when
		// Android re-creates the fragment.
		bd.putString(TYPE_KEY, type);
		f.setArguments(bd);
		return f;
	}

	@Override
	protected View onSuccessView(LayoutInflater inflater) {
		// Every later request and every list lookup in this fragment goes through this one
		// MatchCenter reference.
		matchCenter = NetPlatform.getInstance().getMatchCenter();
		view = inflater.inflate(R.layout.fragment_replaypage, null);
		initView();
		return view;
	}

	private void initView() {
		// The category is read here for later lookups and reread on every request.
		type = getArguments().getString(TYPE_KEY);
		lvMain = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_match_replay_main);
		lvMain.setPullDownable(true);
		lvMain.setPullUpable(true);
		// The adapter receives this list, and updateReplay refills it in place rather than
		// replacing it, so the adapter keeps seeing the current items.
		replayList = new ArrayList<>();
		replayAdapter = new ReplayAdapter<ReplayBean.ReplayData, PullToRefreshListView>(replayList, lvMain);
		lvMain.setAdapter(replayAdapter, false);

		lvMain.setOnStartRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down requests with "1".
				onRequestData("1");
			}
		});
		lvMain.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling up passes "0" (the next page), pulling down "1" (the newer items); the
				// first load passes null through onRequestData().
				onRequestData("0");
			}
		});
		// Tapping the first data row (position 1) opens index 0 of MatchCenter's list for this
		// category.
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 由于添加了一个头，因此position要减1
				enterVideo(position - 1);
			}
		});
	}

	@Override
	protected void onRequestData() {
		// The base-class load passes null as the refresh direction.
		onRequestData(null);
	}

	protected void onRequestData(String drayType) {
		type = getArguments().getString(TYPE_KEY);
		// The game type is read from saved preferences on every request, defaulting to "0", so a
		// game switch takes effect on the next request.
		gameType = UserDefaltData.getInstance().getStringByKey(
				Contants.SP_TYPE_KEY, "0");
		matchCenter.requestReplay(type, gameType, drayType);

	}

	/**
	 * 打开对应录像的播放页面，没有地址时提示
	 */
	protected void enterVideo(int position) {
		// This indexes MatchCenter's cached list rather than replayList. The two hold the same
		// items once updateReplay has copied them.
		ReplayBean.ReplayData vbean = matchCenter
				.getReplay(type).getReplayData().get(position);
		System.out.println("点击跳转：" + vbean.toString());
		String url = vbean.getTargetUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), VideoPlayActicity.class);
			// The URL and title go to the player under the keys "playUrl" and "playTitle".
			intent.putExtra("playUrl", vbean.getTargetUrl());
			intent.putExtra("playTitle", vbean.getVideoName());
			getActivity().startActivity(intent);
		} else {
			Toast.makeText(getActivity(), "暂无相关视频", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 接受切换数据源事件 数据更新事件
	 */
	public void onEventMainThread(MatchEvent event) {
		L.d("MatchEvent ErrorMsg %s", event.getErrorMessage());
		L.d("MatchEvent TypeCode %s", event.getTypeCode());
		// Events whose type code differs from this fragment's category are ignored, so each
		// instance reacts only to its own list.
		if (TextUtils.equals(event.getTypeCode(), type)) {
			switch (event.getEventCode()) {
			case REPLAY:
				// 更新到界面上
				boolean success = event.getErrorCode() == Constants.ErrorCodes.SUCCESS;
				updateReplay(success);
				if (!success) {
					showToast(event.getErrorMessage());
				}
				break;
			default:
				break;
			}
		}
	}

	public void updateReplay(boolean hasNewData) {
		// The refresh indicator is stopped before the outcome is checked, so it stops on failure
		// too.
		lvMain.onRefreshComplete();
		if (hasNewData) {
			List<ReplayBean.ReplayData> replayListbean = matchCenter
					.getReplay(type).getReplayData();
			// The whole contents are replaced with MatchCenter's current list for this category,
			// not appended to.
			replayList.clear();
			replayList.addAll(replayListbean);
			// Attaches the adapter only if the list has none.
			if (lvMain.getAdapter() == null) {
				lvMain.setAdapter(replayAdapter);
			}
			replayAdapter.notifyDataSetChanged();
			if (!replayList.isEmpty()) {
				replayList.get(0).getDate();
			}
		}
	}

}
