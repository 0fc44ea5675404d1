/*
 * Builds the replay screen's tabbed pager from the categories the match center holds for module
 * "3". BaseFragment drives the flow: onSuccessView inflates the layout and finds the views, and
 * onRequestData asks for the types using the stored game type. The matching event then calls
 * updateTypes, which rebuilds the adapter and binds the tab strip to it again.
 */
package com.dalbevia.pubg.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.ReplayPageAdapter;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.TypeBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.view.CategoryTabStrip;

public class ReplayFragment extends BaseFragment {

    private CategoryTabStrip categoryView;
    private ViewPager mainViewPager;
    private ReplayPageAdapter mainPageAdapter;
    private View view;
    private String module = "3";
    MatchCenter matchCenter;
    private String gameType;
    private LayoutInflater inflater;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_replay, null);
        initView();
        return view;
    }

    private void initView() {
        matchCenter = NetPlatform.getInstance().getMatchCenter();
        categoryView = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        mainViewPager = (ViewPager) view.findViewById(R.id.main_view_pager);
    }

    @Override
    protected void onRequestData() {
        //拉取类型
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, "0");
        matchCenter.requestTypes(module, gameType);
    }

    public void onEventMainThread(MatchEvent event) {
        L.d("MatchEvent", event.getErrorMessage());
        // Only events whose type code matches this screen's module are handled.
        if (TextUtils.equals(event.getTypeCode(), module)) {
            switch (event.getEventCode()) {
                case TYPE: {
                    boolean isOk = (event.getErrorCode() == Constants.ErrorCodes.SUCCESS);
                    // The pager is rebuilt even on failure, from whatever types the match center
                    // holds for the module; the error text is then shown as a toast.
                    updateTypes();
                    if (!isOk) {
                        showToast(event.getErrorMessage());
                    }
                }
                break;
            }
        }
    }

    //更新类型
    public void updateTypes() {
        try {
            TypeBean typeBean = matchCenter.getTypes(module);
            // Old pages are cleared before the new adapter, built on the child fragment manager,
            // is set; the tab strip is then bound again so it picks up the new page list.
            mainViewPager.removeAllViews();
            mainPageAdapter = new ReplayPageAdapter(getChildFragmentManager(), typeBean.getTypes());
            mainViewPager.setAdapter(mainPageAdapter);
            categoryView.setViewPager(mainViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
