/*
 * Lists rental history: creating the view asks the platform user center for the history, and
 * update fills the list with a fresh adapter each time it is given a list.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.RentOWHistoryAdapter;
import com.dalbevia.pubg.bean.RentOWCodeBean;

import java.util.List;

/**
 * 历史记录列表
 */
public class RentOWHistoryFragment extends Fragment {

    private View fragmentView;
    private ListView lv_fragRent_history;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragmentview_rentow_history, null);
        initViews();
        initDatas();
        return fragmentView;
    }

    private void initViews() {
        lv_fragRent_history = (ListView) fragmentView.findViewById(R.id.lv_fragRent_history);

    }

    private void initDatas() {

        // Only starts the request; nothing here waits for or reads its answer, so the list stays
        // empty until update is called.
        RyPlatform.getInstance().getUserCenter().getRentHistory();

    }

    public void update(List<RentOWCodeBean> beanList) {
        System.out.println("获取的历史数据" + beanList);
        RentOWHistoryAdapter adapter = new RentOWHistoryAdapter(getActivity(), beanList);
        // Removes the default dividers between rows.
        lv_fragRent_history.setDivider(null);
        lv_fragRent_history.setAdapter(adapter);
    }

}
