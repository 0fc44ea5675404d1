/*
 * Supplies ListView rows for news entries, each row showing one entry's image and title. It uses
 * the same item_hot_message layout and widget ids as HotMessageSmallAdapter. All adapter methods
 * read the constructor's list. Rows are recycled, with their widgets cached in a ViewHolder held
 * in the view's tag.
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
 * 热门商讯dota适配器
 */

public class HotMessagedotaAdapter extends BaseAdapter {
    /**
     * The constructor stores the given list directly, so the caller and this adapter share one
     * list.
     */
    private List<MessageData.InfoS1Entity> infoS1Entities;

    public HotMessagedotaAdapter(List<MessageData.InfoS1Entity> infoS1Entities) {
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
        // Returning the position as the id means an id identifies a slot, not a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a missing convertView triggers inflation and lookups. Otherwise the cached holder
        // is recovered from the view's tag.
        if (convertView==null){
            convertView = UIUtils.inflate(R.layout.item_hot_message);
            viewHolder = new ViewHolder();
            viewHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_message_img);
            viewHolder.show_string = (TextView) convertView.findViewById(R.id.show_message_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception from the image load or the title lookup is printed and swallowed, and the
        // view is returned regardless.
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
