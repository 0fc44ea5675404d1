/*
 * Lists score history entries, each showing a reason, a signed credit amount, and the date and
 * time on separate lines; setData swaps in a new list and refreshes the view.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.ScoreHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Score_History_Adapter extends BaseAdapter {
    private List<ScoreHistoryBean.Output> dataList;

    public void setData(List<ScoreHistoryBean.Output> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // If no list has been set, or setData was given null, there are no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_score_history, parent, false);
            holder.reason = (TextView) convertView.findViewById(R.id.score_history_reason);
            holder.credit = (TextView) convertView.findViewById(R.id.score_history_credit);
            holder.time1 = (TextView) convertView.findViewById(R.id.score_history_time1);
            holder.time2 = (TextView) convertView.findViewById(R.id.score_history_time2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //内容
        holder.reason.setText(dataList.get(position).getReason());
        // Only positive credit gets a plus sign; zero and negative values show a minus with the
        // absolute value, e.g. -20 shows "- 20 积分" and 0 shows "- 0 积分".
        if (dataList.get(position).getCredit() > 0) {
            holder.credit.setText("+ " + dataList.get(position).getCredit() + " 积分");
        } else {
            holder.credit.setText("- " + Math.abs(dataList.get(position).getCredit()) + " 积分");
        }
        //时间
        holder.time1.setText(FormatTime("yyyy-MM-dd", dataList.get(position).getTime() + "000"));
        holder.time2.setText(FormatTime("HH:mm:ss", dataList.get(position).getTime() + "000"));
        return convertView;
    }

    class ViewHolder {
        View iv;
        TextView reason, credit, time1, time2;
    }

    public String FormatTime(String format, String format1) {
        // format1 must be all digits or parseLong throws; the result uses the default locale and
        // time zone.
        Date date = new Date(Long.parseLong(format1));
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }
}
