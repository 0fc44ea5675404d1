/*
 * Shows a list of matches inside a pull-to-refresh list view. newInstance stores a string tag
 * under MATCH_KEY, and onCreateView copies it into fragmentTag. It then looks up the views and
 * wires the list in that order.
 */
package com.dalbevia.pubg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.MyMatchDetails;
import com.dalbevia.pubg.adapter.MyMatchFragmentAdapter;
import com.youzhiapp.pullrefresh.ui.PullToRefreshBase;
import com.youzhiapp.pullrefresh.ui.PullToRefreshListView;

public class MyMatchFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String MATCH_KEY = "key";
    public static final String MATCH_JOIN = "join";
    public static final String MATCH_PUBLISH = "publish";

    private String fragmentTag;

    private PullToRefreshListView pull;
    private ListView mLv ;
    private MyMatchFragmentAdapter adapter;
    private View inflate;

    public static MyMatchFragment newInstance(String string) {
        MyMatchFragment fragment = new MyMatchFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_KEY, string);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentTag = getArguments().getString(MATCH_KEY);
         inflate = inflater.inflate(R.layout.fragment_mymatch, null);
        // Must run before setListview, which uses pull and mLv as set here.
        initView();
        setListview();
        return inflate;
    }

    private void setListview() {
        // Pull-up loading is switched on, but both refresh callbacks below are empty, so neither
        // pull direction loads anything.
        pull.setPullLoadEnabled(true);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mLv.setOnItemClickListener(this);
        // The adapter is built with no data from this fragment, and fragmentTag is not passed to
        // it.
        adapter = new MyMatchFragmentAdapter() ;
        mLv.setAdapter(adapter);

    }

    private void initView() {
        pull = (PullToRefreshListView) inflate.findViewById(R.id.mymatch_fragment_lv);
        mLv = pull.getRefreshableView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same details screen; neither the position nor the tag is added to
        // the intent.
        Intent intent = new Intent(getActivity(), MyMatchDetails.class);
        getActivity().startActivity(intent);
    }
}
