/*
 * Shows a fixed list of ten rows, each with a left and a right item that hold a progress view and
 * a join button. Clicks are reported through OnMyItemClick1 with the row and the side. A map holds
 * two one-shot flags per row, so each progress view animates only the first time its row is bound,
 * and later binds fill it at once.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.AnimatorUtils;

import java.util.HashMap;
import java.util.Map;

public class ScoreStoreAdapter extends BaseAdapter {
    private OnMyItemClick1 callback;
    /**
     * Keys are slot numbers: row r uses 2r for the left item and 2r+1 for the right, e.g. row 3
     * uses 6 and 7.
     */
    private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();
    /**
     * Sets how many slots setmMap fills; 20 slots cover the ten rows, and getView unboxes every
     * flag it looks up, so rows past ten would need more slots.
     */
    private int mPosition = 20;

    public interface OnMyItemClick1 {
        void clickPosition1(int position, String figure);

        void clickPosition2(int position, String figure);
    }

    public void setCallBack(OnMyItemClick1 callBack) {
        this.callback = callBack;
    }

    public ScoreStoreAdapter() {
        super();
        // All flags start true, so the first bind of each row animates.
        setmMap(true);
    }

    private void setmMap(boolean bl) {
        for (int i = 0; i < mPosition; ++i) {
            mMap.put(i, bl);
        }
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        mPosition = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_scorestore, viewGroup, false);
            holder.progress = (TextView) convertView.findViewById(R.id.adapter_store_progress);
            holder.progress2 = (TextView) convertView.findViewById(R.id.adapter_store_progress2);
            holder.ll1 = (LinearLayout) convertView.findViewById(R.id.adapter_store_ll1);
            holder.ll2 = (LinearLayout) convertView.findViewById(R.id.adapter_store_ll2);
            holder.join1 = (TextView) convertView.findViewById(R.id.adapter_store_join1);
            holder.join2 = (TextView) convertView.findViewById(R.id.adapter_store_join2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mMap != null && mMap.get(position * 2) == true) {
            // On first bind the progress runs from 0 to 100 over 1500, and the flag is cleared so
            // that binding the row again does not replay it.
            AnimatorUtils.showProgress(holder.progress, 0, 100, 1500);
            mMap.put(position * 2, false);
        }
        if (mMap != null && mMap.get(position * 2 + 1) == true) {
            AnimatorUtils.showProgress(holder.progress2, 0, 100, 1500);
            mMap.put(position * 2 + 1, false);
        } else if (mMap != null && !mMap.get(position * 2) && !mMap.get(position * 2 + 1)) {
            // Once both of a row's flags are cleared, a rebind sets both progress views to 100
            // with zero duration, so a recycled view shows the full state.
            AnimatorUtils.showProgress(holder.progress, 0, 100, 0);
            AnimatorUtils.showProgress(holder.progress2, 0, 100, 0);
        }

        setOnclick(position, holder);
        return convertView;
    }

    private void setOnclick(final int position, ViewHolder holder) {
        // Listeners are set again on every bind so they carry this row's position; setCallBack
        // must be called before any click.
        holder.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item areas report through clickPosition1 and the join buttons through
                // clickPosition2, with 左 for the left side and 右 for the right.
                callback.clickPosition1(position, "左");
            }
        });
        holder.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.clickPosition1(position, "右");
            }
        });
        holder.join1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.clickPosition2(position, "左");
            }
        });
        holder.join2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.clickPosition2(position, "右");
            }
        });
    }

    class ViewHolder {
        TextView progress;
        TextView progress2;
        LinearLayout ll1, ll2;
        TextView join1, join2;
    }
}
