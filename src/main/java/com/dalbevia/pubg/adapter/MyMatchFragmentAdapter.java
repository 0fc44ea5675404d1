/*
 * Supplies a fixed list of three identical match rows. Each row is inflated once from the match
 * item layout. Its child views are looked up and cached in a holder stored as the view's tag, and
 * recycled rows fetch that holder back. No data is bound to the cached views, so every row shows
 * whatever the layout itself defines.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;

public class MyMatchFragmentAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The row count is a constant and does not depend on any data source.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // No item objects back the rows, so getItem gives null and getItemId gives 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Inflated with no parent and attachToRoot false, so the list view attaches the row
            // itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_match_item,null,false);
            viewHolder = new ViewHolder();
            viewHolder.gameIcon = (ImageView) convertView.findViewById(R.id.match_game_icon);
            viewHolder.gameAreaIv = (ImageView) convertView.findViewById(R.id.match_game_area_iv);
            viewHolder.gameTimeIv = (ImageView) convertView.findViewById(R.id.match_game_time_iv);
            viewHolder.gameRMBIv = (ImageView) convertView.findViewById(R.id.match_game_rmb_iv);

            viewHolder.gameSort = (TextView) convertView.findViewById(R.id.match_game_sort);
            viewHolder.gameName = (TextView) convertView.findViewById(R.id.match_game_name);
            viewHolder.gameProgress = (TextView) convertView.findViewById(R.id.match_game_progress);
            viewHolder.gameArea = (TextView) convertView.findViewById(R.id.match_game_area);
            viewHolder.gameTime = (TextView) convertView.findViewById(R.id.match_game_time);
            viewHolder.gameRMB = (TextView) convertView.findViewById(R.id.match_game_rmb);
            viewHolder.gameTag1 = (TextView) convertView.findViewById(R.id.match_game_tag1);
            viewHolder.gameTag2 = (TextView) convertView.findViewById(R.id.match_game_tag2);
            viewHolder.gameTag3 = (TextView) convertView.findViewById(R.id.match_game_tag3);
            viewHolder.gamePerson = (TextView) convertView.findViewById(R.id.match_game_person);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the icon and text views looked up once per inflated row, so binding a recycled row
     * needs no further findViewById calls.
     */
    class ViewHolder{
        ImageView gameIcon;
        ImageView gameAreaIv;
        ImageView gameTimeIv;
        ImageView gameRMBIv;

        TextView gameSort;
        TextView gameName;
        TextView gameProgress;

        TextView gameArea;
        TextView gameTime;
        TextView gameRMB;
        TextView gameTag1;
        TextView gameTag2;
        TextView gameTag3;
        TextView gamePerson;
    }

}
