/*
 * Binds a list to rows built by ReplayHolder, where each holder makes its own root view and fills
 * it from one ReplayBean.ReplayData.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.holder.ReplayHolder;
import com.dalbevia.pubg.net.match.bean.ReplayBean;

import java.io.IOException;
import java.util.List;

/**
 * T and ListView are both type parameters, so ListView here is not the Android widget class; T has
 * no bound, and getView casts each element.
 */
public class ReplayAdapter<T, ListView> extends BaseAdapter implements AdapterView.OnItemClickListener {
    List<T> list;
    ListView listView;

    public ReplayAdapter(List<T> list, ListView listView) {
        this.list = list;
        this.listView = listView;

    }

    public ReplayAdapter() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplayHolder holder = null;
        if (convertView == null) {
            holder = new ReplayHolder();
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (ReplayHolder) convertView.getTag();
        }
        //加载数据
        try {
            // Each element must be a ReplayBean.ReplayData at run time or this cast throws; an
            // IOException from setData is printed and the row is still returned.
            holder.setData((ReplayBean.ReplayData) list.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
