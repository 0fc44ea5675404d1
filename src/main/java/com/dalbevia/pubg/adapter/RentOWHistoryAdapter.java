/*
 * Lists rental code history rows, each with a date, a length in hours and a code that opens a copy
 * dialog on a long press.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.RentOWCodeBean;
import com.dalbevia.pubg.utils.TextCopyUtil;
import com.dalbevia.pubg.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RentOWHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<RentOWCodeBean> data;

    public RentOWHistoryAdapter(Context context, List<RentOWCodeBean> data) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0.
        if (data == null) {
            this.data = new ArrayList<RentOWCodeBean>();
        } else {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rentow_history_list, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_rentowItemList_time);
            holder.tvLen = (TextView) convertView.findViewById(R.id.tv_rentowItemList_long);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_rentowItemList_code);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        System.out.println("历史：" + data);
        System.out.println("历史0：" + data.get(0));

        // The length gets an hours suffix, e.g. a timelen of 3 reads "3小时".
        holder.tvLen.setText(data.get(position).getTimelen() + "小时");
        holder.tvCode.setText(data.get(position).getCode());
        // Captures the code shown in this bind; the listener is replaced on every bind, so a
        // recycled row copies its current code, not an earlier row's.
        final String temp = holder.tvCode.getText().toString();
        holder.tvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextCopyUtil.copyDialog(context, temp);
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
        holder.tvTime.setText(TimeUtil.getYearMonthDay(data.get(position).getDateline()));
        return convertView;
    }

    class ItemViewHolder {
        public TextView tvTime;
        public TextView tvLen;
        public TextView tvCode;
    }

}
