/*
 * Binds the room entries of MessageData to MessageSaiShiHolder rows, treating a null list as empty
 * and reusing the holders stored in the row tags.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.bean.MessageData;
import com.dalbevia.pubg.holder.MessageSaiShiHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的赛事列表。竞猜按钮由MessageSaiShiHolder处理,整行点击由MessageFragment的OnItemClickListener进直播页
 */
public class MessageSaiShiAdapter extends BaseAdapter {
    private Context context;
    private List<MessageData.RoomEntity> list;

    public MessageSaiShiAdapter(Context context, List<MessageData.RoomEntity> list) {
        this.context = context;
        // Null becomes an empty list, so getCount returns 0 instead of throwing; any other list is
        // kept as passed, not copied.
        this.list = list == null ? new ArrayList<MessageData.RoomEntity>() : list;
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
        MessageSaiShiHolder holder;
        if (convertView == null) {
            holder = new MessageSaiShiHolder();
            convertView = holder.getRootView();
        } else {
            holder = (MessageSaiShiHolder) convertView.getTag();
        }
        try {
            // An IOException from binding is only logged, and the row keeps what it showed before.
            holder.setData(list.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
