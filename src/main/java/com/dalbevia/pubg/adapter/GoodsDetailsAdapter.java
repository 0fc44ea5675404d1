/*
 * Shows ten fixed placeholder rows and reports taps by position to an optional OnClick listener.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.R;

/**
 * 商品兑换记录:没有数据来源,固定显示10行adapter_goods_details,点击交给OnClick
 */
public class GoodsDetailsAdapter extends BaseAdapter {
    private OnClick click;

    public interface OnClick {
        void click(int position);
    }

    public void setClick(OnClick click) {
        this.click = click;
    }

    @Override
    public int getCount() {
        // The count is fixed whatever the data, and getItem returns null for every position.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only once and then reused, since they carry no data.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_details, parent, false);
        }
        // The listener is rebound on each call so a reused row reports its current position; with
        // no listener set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.click(position);
                }
            }
        });
        return convertView;
    }
}
