/*
 * Supplies ListView rows for player entries from the item_lol_com_list_main layout. Each row shows
 * a team icon, a player avatar, an optional status image, and text for team, name, KDA and status.
 * The constructor guarantees a non-null list, so an empty or absent list yields zero rows instead
 * of an exception. Rows are recycled, with a HolderView kept in each view's tag.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.LolPlayerStateBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LolComListAdapter extends BaseAdapter {
    private List<LolPlayerStateBean.player> data;
    private Context context;

    /**
     * A null list is replaced with a new empty ArrayList, so getCount returns 0. A non-null list
     * is kept by reference rather than copied.
     */
    public LolComListAdapter(Context context, List<LolPlayerStateBean.player> data) {
        this.context = context;
        if (data == null) {
            this.data = new ArrayList<>();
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
        // Each position serves as its own id, so an id follows a slot in the list, not a
        // particular player.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The layout is inflated and the seven widgets are looked up only for a new row. A
        // recycled row returns its HolderView from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            // The inflater comes from the context given to the constructor. The null parent means
            // the root's layout_ attributes are not applied at inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lol_com_list_main, null);
            holderView.riv_item_lol_com_team = (RoundImageView) convertView.findViewById(R.id.riv_item_lol_com_team);
            holderView.riv_item_lol_com_avatar = (RoundImageView) convertView.findViewById(R.id.riv_item_lol_com_avatar);
            holderView.tv_item_lol_com_team = (TextView) convertView.findViewById(R.id.tv_item_lol_com_team);
            holderView.tv_item_lol_com_name = (TextView) convertView.findViewById(R.id.tv_item_lol_com_name);
            holderView.tv_item_lol_com_kda = (TextView) convertView.findViewById(R.id.tv_item_lol_com_kda);
            holderView.tv_item_lol_com_state = (TextView) convertView.findViewById(R.id.tv_item_lol_com_state);
            holderView.iv_item_lol_com_state = (ImageView) convertView.findViewById(R.id.iv_item_lol_com_state);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        UIUtils.getBitmapUtils().display(holderView.riv_item_lol_com_team, data.get(position).getTeamIcon());
        UIUtils.getBitmapUtils().display(holderView.riv_item_lol_com_avatar, data.get(position).getPlayerIcon());

        // Prints the position and raw status-image value to standard output on every bind.
        System.out.println("首页状态："+"position:"+position+"getStatusImg:"+data.get(position).getStatusImg());
        // No status image is shown when the value is null, empty, or exactly "-".
        // TextUtils.isEmpty covers null, so equals is reached only for a non-empty string. Any
        // other value, for example an image path, is loaded and shown.
        if (TextUtils.isEmpty(data.get(position).getStatusImg())||data.get(position).getStatusImg().equals("-")) {
            holderView.iv_item_lol_com_state.setVisibility(View.GONE);
        } else {
            UIUtils.getBitmapUtils().display(holderView.iv_item_lol_com_state, data.get(position).getStatusImg());
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier entry.
            holderView.iv_item_lol_com_state.setVisibility(View.VISIBLE);
        }

        holderView.tv_item_lol_com_team.setText(data.get(position).getTeamName());
        holderView.tv_item_lol_com_name.setText(data.get(position).getPlayerName());
        holderView.tv_item_lol_com_kda.setText(data.get(position).getKda());
        holderView.tv_item_lol_com_state.setText(data.get(position).getStatus());

        return convertView;
    }

    /**
     * Holds one row's widgets so that getView rebinds them without repeating findViewById.
     */
    class HolderView {
        RoundImageView riv_item_lol_com_team;
        RoundImageView riv_item_lol_com_avatar;
        TextView tv_item_lol_com_team;
        TextView tv_item_lol_com_name;
        TextView tv_item_lol_com_kda;
        TextView tv_item_lol_com_state;
        ImageView iv_item_lol_com_state;


    }
}
