/*
 * Shows the signed-in user's point balance and a paged history of point records. getData posts the
 * user id and the id of the last loaded record, or "0" for the first page, encoded with
 * U9Utils.getBase64Code. The JSON reply is parsed with Gson into ScoreHistoryBean, appended to
 * dataList and handed to the adapter. The adapter is created only when the first non-empty page
 * arrives, and whether it exists decides if an empty page is silent or toasts "no more data". Only
 * pulling up loads more: the pull-down handler and onRequestData are empty, so the first page is
 * fetched from onSuccessView.
 */
package com.dalbevia.pubg.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennodor.platform.RyPlatform;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.Score_History_Adapter;
import com.dalbevia.pubg.bean.ScoreHistoryBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.NetworkUtil;
import com.dalbevia.pubg.utils.U9Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心积分历史fragment
 */
public class ScoreHistoryFragment extends BaseFragment {
	private View view;
	private Score_History_Adapter adapter;
	private PullToRefreshListView lv;
	private TextView score;
	private List<ScoreHistoryBean.Output> dataList;

	@Override
	protected View onSuccessView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_score_history, null);

		initView(view);
		// The first page is requested with "0" as soon as the views exist.
		getData("0");

		return view;
	}

	private void initView(View view) {
		lv = (PullToRefreshListView) view.findViewById(R.id.score_history_lv);
		score = (TextView) view.findViewById(R.id.score_history_score);
		// The balance is read once, when the view is built. Loading history does not refresh it.
		int scores = RyPlatform.getInstance().getUserCenter().getAccount()
				.getScore();
		score.setText(String.valueOf(scores));
		
		dataList = new ArrayList<ScoreHistoryBean.Output>();
		
		initListview();

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging key is the id of the last loaded item; with nothing loaded yet, the first page.
				getData(dataList.isEmpty() ? "0" : dataList.get(dataList.size()-1).getId());
			}
		});
	}

	private void initListview() {
		// 设置刷新的操作
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// The empty view is shown while the list has no items, including before any adapter is
		// attached.
		lv.setEmptyView(view.findViewById(R.id.score_history_empty));

		// 添加尾布局
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.score_history_footer, null);
		footer.setLayoutParams(layoutParams);

		ListView mLv = lv.getRefreshableView();

		// The footer is added to the inner ListView that the pull-to-refresh wrapper contains.
		mLv.addFooterView(footer);

		// 修改下拉刷新（第一个）标签的显示文字
		ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉
		startLabels.setRefreshingLabel("正在载入...");// 加载中
		startLabels.setReleaseLabel("放开刷新...");// 释放

		// 修改上拉刷新（第二个）标签的显示文字
		ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@Override
	protected void onRequestData() {

	}

	public void getData(String time) {
		// With no network the method toasts and returns without sending a request.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用!");
			return;
		} else {
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("userid", RyPlatform.getInstance().getUserCenter()
					.getSession().getUserId());
			// Despite the parameter name, "lastid" carries a record id, or "0" for the first page.
			postMap.put("lastid", time);

			RequestParams params = new RequestParams();
			params.put("param", U9Utils.getBase64Code(postMap));

			AsyncHttpUtil.post(Contants.SCORE_HISTORY_URL, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("---score history:"
									+ response.toString());
							// optInt returns 0 when "error_code" is missing, so only a present
							// nonzero code is treated as an error. An error toasts "error_msg" and
							// leaves the list unchanged.
							if (response.optInt("error_code") != 0) {
								showToast(response.optString("error_msg"));
								return;
							}
							Gson gson = new Gson();
							ScoreHistoryBean scoreHistoryBean = gson
									.fromJson(response.toString(),
											ScoreHistoryBean.class);
							// A null adapter means no non-empty page has arrived yet. If the first
							// reply is empty, the method returns silently, the empty view stays
							// and the next pull-up sends "0" again. Once 20 records are loaded,
							// the next pull-up sends the 20th record's id, and an empty reply
							// toasts "没有更多数据了".
							if (adapter == null) {
								if (scoreHistoryBean.getOutput() == null
										|| scoreHistoryBean.getOutput().size() == 0) {
									return;
								} else {
									adapter = new Score_History_Adapter();
									// dataList only grows once an adapter exists, so it is still
									// empty here and inserting at 0 is the same as appending.
									dataList.addAll(0,scoreHistoryBean
											.getOutput());
								}
							} else {
								if (scoreHistoryBean.getOutput() == null
										|| scoreHistoryBean.getOutput().size() == 0) {
									showToast("没有更多数据了");
									return;
								}
								dataList.addAll(scoreHistoryBean.getOutput());
							}
							// Attaches the adapter only once, on the first page that has data.
							if (lv.getRefreshableView().getAdapter() == null) {
								lv.setAdapter(adapter);
							}
							// The whole accumulated list is passed to the adapter each time.
							adapter.setData(dataList);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// 刷新完成
							lv.onRefreshComplete();
						}
					});
		}
	}
}
