package com.dalbevia.pubg.holder;

import android.view.View;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.MatchData;
import com.dalbevia.pubg.utils.UIUtils;

/**
 * Header holder that shows only the date of a match.
 */
public class MatchOneHolder extends BaseHolder<MatchData> {
    View view;
    //界面控件
    TextView matchitem_one_tv01;
    /**
     * The code never looks this view up in initView, so it stays null. FillView writes to it
     * only when the view has been assigned.
     */
    TextView matchitem_one_tv02;
    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.matchitem_one);
        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);

        return view;
    }

    //开始填充数据到控件


    @Override
    public void FillView() {
        MatchData matchData = getData();
        matchitem_one_tv01.setText(matchData.getDate());
        if (matchitem_one_tv02 != null) {
            matchitem_one_tv02.setText(matchData.getDate());
        }
    }
}
