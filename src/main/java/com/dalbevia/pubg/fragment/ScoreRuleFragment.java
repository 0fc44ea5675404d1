/*
 * Shows a fixed five-entry points FAQ as an expandable list, with each question as a group holding
 * a single answer child. getData fills the parallel group and child lists, which the adapter
 * receives when it is constructed. For that reason getData must run before the adapter is built in
 * onSuccessView. A group click flips that group's flag in the adapter's map and swaps the arrow
 * image.
 */
package com.dalbevia.pubg.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.Score_Rule_Adapter;
import com.dalbevia.pubg.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心积分规则fragment
 */
public class ScoreRuleFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {
	private View view;
	private List<String> group;
	private List<List<String>> child;
	private MyExpandableListView elv;
	private RelativeLayout rl;
	private Score_Rule_Adapter adapter;
	private static final String groupString1 = "什么是积分";
	private static final String childString1 = "积分是P城办事处回馈玩家的福利，每天完成任务可获得积分，积分可用于赛事竞猜和兑换商品，享受一大波福利";

	private static final String groupString2 = "如何获得积分";
	private static final String childString2 = "1、通过完成每日任务可以获得积分\n2、参与赛事竞猜，获胜后可以获得对应积分";

	private static final String groupString3 = "如何使用积分";
	private static final String childString3 = "使用积分进行竞猜";

	private static final String groupString4 = "如何查看我的积分";
	private static final String childString4 = "在“个人中心”页面可以查看我的积分，同时可以在积分历史中查看积分的使用情况";

	private static final String groupString5 = "积分能转送他人吗";
	private static final String childString5 = "积分只能自己使用，不能转送他人";

	@Override
	protected View onSuccessView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_score_rule, null);

		initView(view);
		// This must run before the adapter is constructed on the next lines, because the adapter
		// receives these lists.
		getData();

		elv.setOnGroupClickListener(this);
		adapter = new Score_Rule_Adapter(group, child);
		// Removes the default group indicator. The arrow shown is the holder's image, which
		// onGroupClick swaps.
		elv.setGroupIndicator(null);
		elv.setAdapter(adapter);
		return view;
	}

	private void initView(View view) {
		elv = (MyExpandableListView) view.findViewById(R.id.score_rule_elv);
	}

	@Override
	protected void onRequestData() {

	}

	public void getData() {
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();

		addInfo(groupString1, childString1);
		addInfo(groupString2, childString2);
		addInfo(groupString3, childString3);
		addInfo(groupString4, childString4);
		addInfo(groupString5, childString5);
	}

	/**
	 * Keeps the two lists aligned by index: the answer to group i is the single element of
	 * child.get(i).
	 */
	public void addInfo(String group2, String child2) {
		group.add(group2);
		List<String> list = new ArrayList<String>();
		list.add(child2);
		child.add(list);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Only group views tagged with the adapter's ViewHolder are toggled.
		if (v.getTag() instanceof Score_Rule_Adapter.ViewHolder) {
			Score_Rule_Adapter.ViewHolder holder = (Score_Rule_Adapter.ViewHolder) v
					.getTag();
			// Flips this group's stored flag. For example, true becomes false and the arrow
			// switches to bopen_down.
			adapter.map.put(groupPosition,!adapter.map.get(groupPosition));
			if (adapter.map.get(groupPosition)) {
				holder.iv
						.setBackgroundResource(R.drawable.bclose_up);
			} else {
				holder.iv
						.setBackgroundResource(R.drawable.bopen_down);
			}
			adapter.notifyDataSetChanged();
		}
		// Returning false leaves the click unconsumed, so the ExpandableListView still performs
		// its own expand or collapse.
		return false;
	}
}
