/*
 * Backs an expandable question list from two parallel lists: the group at index i is shown with
 * the answer strings in child.get(i). Group rows reuse a ViewHolder stored in the view tag and
 * pick their arrow from the public expanded-state map, which is read only while a group row is
 * being bound.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分规则的问答列表:组是问题,子项是答案。map记录每组是否展开,由ScoreRuleFragment切换
 */
public class Score_Rule_Adapter extends BaseExpandableListAdapter {
    private List<String> group;
    /**
     * Must have at least as many entries as group, since child counts and texts are looked up by
     * group index.
     */
    private List<List<String>> child;
    /**
     * 每组一项,true为展开,开始全部收起
     */
    public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    public Score_Rule_Adapter(List<String> group, List<List<String>> child) {
        this.group = group;
        this.child = child;
        // Seeds one entry per group at construction; groups added to the list later have no entry,
        // which getGroupView treats as collapsed.
        for (int i = 0; i < group.size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first answer of every group has id 0;
        // hasStableIds returning false tells the list not to rely on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score_rule_group, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.adapter_score_rule_group_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.adapter_score_rule_group_iv);
            // ScoreRuleFragment.onGroupClick从tag取出holder换箭头
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(group.get(groupPosition));
        // A missing or null entry reads as collapsed, and the null check keeps unboxing from
        // failing: with map {0=true}, group 0 gets bclose_up and every other group gets
        // bopen_down.
        Boolean open = map.get(groupPosition);
        holder.iv.setBackgroundResource(open != null && open ? R.drawable.bclose_up : R.drawable.bopen_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score_rule_child, parent, false);
        }
        // Child rows keep no holder, so the text view is looked up again on every bind, recycled
        // or not.
        TextView tv = (TextView) convertView.findViewById(R.id.adapter_score_rule_child_tv);
        tv.setText(child.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are not selectable, so child clicks are not delivered for them.
        return false;
    }

    /**
     * Holds the title text and arrow image of a group row; public and static, so it can be read
     * back from the tag outside the adapter.
     */
    public static class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }
}
