/*
 * Feeds a list of match items into list rows. Each row is built and filled by a MatchPUBGHolder,
 * which is kept on the row view as its tag so that recycled rows reuse it. The list, the context
 * and the list view come in through the constructor, and getCount and getItem read the list
 * directly. For each row the holder gets that position's item and also the item just above it, so
 * it can compare neighbours.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dalbevia.pubg.holder.MatchPUBGHolder;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.io.IOException;
import java.util.List;

/**
 *赛事列表
 */
public class MatchAdapter<T, ListView> extends BaseAdapter implements AdapterView.OnItemClickListener  {

    /**
     * Elements must be MatchBean.MatchData at runtime, because getView casts each one to that
     * type.
     */
    List<T> list;
    ListView listView;
    private Context context;
    private BitmapUtils bitmapUtils;

    public MatchAdapter(List<T> list, ListView listView, Context context) {
        this.list = list;
        this.listView = listView;
        this.context = context;
    }

    public MatchAdapter() {
    }

    /**
     * Set up before either constructor body runs, using the app-wide context from UIUtils rather
     * than the one passed in.
     */
    private LayoutInflater inflater = (LayoutInflater) UIUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        MatchPUBGHolder holder;

        if (convertView == null){
            // A holder is built only for a fresh row. It owns its root view, which becomes the row
            // and carries the holder as its tag.
            holder = new MatchPUBGHolder(context);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        }else{
            holder = (MatchPUBGHolder) convertView.getTag();
        }

        try {
            holder.setData((MatchBean.MatchData) list.get(position));
            // The first row has no row above it, so it is paired with a blank MatchData instead of
            // null. For example, row 3 gets item 3 as its data and item 2 as its extra data.
            if (position > 0) {
                holder.setmExtDataData((MatchBean.MatchData) list.get(position-1));
            }else {
                holder.setmExtDataData(new MatchBean.MatchData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class ViewHolder {
        public View view;
        public TextView matchitem_one_tv01;
        public TextView matchitem_one_tv02;
        public TextView matchitem_right_textView02;
        public ImageView matchitem_two_left_imageView;
        public TextView matchitem_two_left_textView;
        public ImageView matchitem_two_middle_imageView;
        public TextView matchitem_two_middle_textView01;
        public TextView matchitem_two_middle_textView02;
        public TextView matchitem_two_middle_textView03;
        public ImageView matchitem_two_right_imageView;
        public TextView matchitem_two_right_textView01;
        public TextView matchitem_last_textview;
    }
}
