/*
 * Backs a list with rows that are pure layout: each position gets the same inflated view with
 * nothing bound to it.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.R;

/**
 * 最新兑换列表:没有数据来源,固定显示10行adapter_newest_exchange
 */
public class NewestExchangeAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered, without attaching, since the list
            // adds the returned view itself; recycled rows go back unchanged.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newest_exchange, parent, false);
        }
        return convertView;
    }
}
