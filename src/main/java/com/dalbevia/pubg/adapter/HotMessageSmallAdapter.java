/*
 * Supplies ListView rows for news entries, each row showing one entry's image and title from the
 * item_hot_message layout. Every adapter method reads the single list passed in. Rows are reused
 * through a ViewHolder kept in the view's tag, so widget lookups happen once per inflated row.
 */
package com.dalbevia.pubg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.MessageData;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.List;

/**
 * 热门资讯小的适配器
 */

public class HotMessageSmallAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, not a copy, so edits to it reach this adapter after a
     * data-changed notification.
     */
    private List<MessageData.InfoS1Entity> infoS1Entities;

    public HotMessageSmallAdapter(List<MessageData.InfoS1Entity> infoS1Entities) {
        this.infoS1Entities = infoS1Entities;
    }

    @Override
    public int getCount() {
        return infoS1Entities.size();
    }

    @Override
    public Object getItem(int position) {
        return infoS1Entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; they shift whenever entries are inserted or removed ahead of
        // them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new view is inflated and its holder created only on the first use. A recycled view
        // brings its holder back through getTag.
        if (convertView==null){
            convertView = UIUtils.inflate(R.layout.item_hot_message);
            viewHolder = new ViewHolder();
            viewHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_message_img);
            viewHolder.show_string = (TextView) convertView.findViewById(R.id.show_message_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding errors are caught and printed rather than thrown, so a failed row still returns
        // its view with earlier content.
        try {
            UIUtils.getBitmapUtils().display(viewHolder.show_icon,infoS1Entities.get(position).getImg());
            viewHolder.show_string.setText(infoS1Entities.get(position).getTitle());
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder{
        ImageView show_icon;
        TextView show_string;
    }

}
