/*
 * Binds a ScoreData to the shared detail row layout. initView inflates the layout and caches its
 * texts and both win icons. FillView relies on those cached views, so it must run after initView;
 * it writes both scores and then shows at most one win icon.
 */
package com.dalbevia.pubg.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.ScoreData;
import com.dalbevia.pubg.utils.UIUtils;

public class FragmentDetailListViewHolder extends BaseHolder<ScoreData> {
    private TextView detail_Layout05_one_TV01, detail_Layout05_one_TV02, detail_Layout05_one_TV03;
    private ImageView win_imageView01, win_imageView02;
    private View view;

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.framelayout_detail_listview);
        detail_Layout05_one_TV01 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV01);
        detail_Layout05_one_TV02 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV02);
        detail_Layout05_one_TV03 = (TextView) view.findViewById(R.id.detail_Layout05_one_TV03);
        win_imageView01 = (ImageView) view.findViewById(R.id.win_imageView01);
        win_imageView02 = (ImageView) view.findViewById(R.id.win_imageView02);
        return view;
    }

    @Override
    public void FillView() {
        ScoreData mdata = getData();
        detail_Layout05_one_TV01.setText(mdata.getScore1());
        detail_Layout05_one_TV02.setText(mdata.getScore2());
        // Both icons are hidden first so a reused row does not keep an icon from earlier data.
        win_imageView01.setVisibility(View.INVISIBLE);
        win_imageView02.setVisibility(View.INVISIBLE);
        // Team one takes precedence: when both flags are set only the first icon shows, and when
        // neither is set both stay hidden. INVISIBLE, unlike GONE, keeps the icons' space, so the
        // row layout does not shift between won and unwon rows.
        if (mdata.isTeam1Won()) {
            win_imageView01.setVisibility(View.VISIBLE);
        } else if (mdata.isTeam2Won()) {
            win_imageView02.setVisibility(View.VISIBLE);
        }
    }
}
