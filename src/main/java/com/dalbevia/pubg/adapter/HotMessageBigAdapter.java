/*
 * Supplies ListView rows for a list of news entries, each row showing one entry's image and title
 * from the item_message_fragment layout. getCount, getItem and getView all read the list given to
 * the constructor. Row views are recycled, with a ViewHolder stored in each view's tag.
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
 * 热门资讯
 */

public class HotMessageBigAdapter extends BaseAdapter {

        /**
         * Kept by reference, so later changes to the caller's list show up once the adapter is
         * told the data changed.
         */
        private List<MessageData.InfoS1Entity> infoS1Entities;

        public HotMessageBigAdapter(List<MessageData.InfoS1Entity> infoS1Entities) {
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
            // The position doubles as the id, so ids do not stay attached to an entry when the
            // list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. The holder stored with
            // setTag lets later calls skip the findViewById lookups.
            if (convertView==null){
                convertView = UIUtils.inflate(R.layout.item_message_fragment);
                viewHolder = new ViewHolder();
                viewHolder.show_icon = (ImageView) convertView.findViewById(R.id.message_big_img);
                viewHolder.show_string = (TextView) convertView.findViewById(R.id.message_big_textview);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Any exception while binding is printed and swallowed, such as an out-of-range
            // position or a null entry. The row then keeps whatever a recycled view last showed.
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
