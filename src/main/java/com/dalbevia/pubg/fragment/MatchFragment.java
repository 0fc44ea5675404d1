/*
 * Shows match categories as tabs over a ViewPager. onRequestData reads the saved game type,
 * defaulting to "0", and asks MatchCenter for the categories of module "1". The reply arrives as a
 * MatchEvent. Only TYPE events for this module rebuild the pager adapter from MatchCenter's cached
 * types and bind the tab strip to it. initView must run before onRequestData, since it fetches
 * matchCenter.
 */
package com.dalbevia.pubg.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.MatchPageAdapter;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.TypeBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.view.CategoryTabStrip;

public class MatchFragment extends BaseFragment {
    private CategoryTabStrip categoryView;//分类Tab
    private ViewPager mainViewPager; //分类内容
    private MatchPageAdapter mainPageAdapter;
    private LayoutInflater inflater;//加载器
    private View view;
    /**
     * Used both in the request and to filter MatchEvents, so events for other modules are ignored
     * here.
     */
    private String module="1";
    private String gameType;
    MatchCenter matchCenter;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_match, null);
        initView();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        matchCenter=NetPlatform.getInstance().getMatchCenter();
        categoryView = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        mainViewPager = (ViewPager) view.findViewById(R.id.main_view_pager);

    }

    @Override
    protected void onRequestData() {
        // Reads the saved game type on every request, so a change to that setting takes effect the
        // next time data is requested.
        gameType= UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY,"0");
        matchCenter.requestTypes(module,gameType);
    }

    public void onEventMainThread(MatchEvent event) {
        L.d("MatchEvent", event.getErrorMessage());
        //如果不是本模块的传递不做处理
        if(TextUtils.equals(event.getTypeCode(),module)){
            switch (event.getEventCode()) {
                case TYPE:
                    boolean isSuccess = event.getErrorCode() == Constants.ErrorCodes.SUCCESS;
                    // updateTypes also runs on failure, reusing whatever types MatchCenter holds
                    // for this module, and then the error is shown.
                    updateTypes();
                    if(!isSuccess){
                        showToast(event.getErrorMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 更新分类标题
     */
    public void updateTypes() {
        // Any failure, such as no cached types for this module, is caught and printed. After
        // removeAllViews has run, the pager may be left empty.
        try {
            TypeBean typeBean = matchCenter.getTypes(module);
            mainViewPager.removeAllViews();
            // A new adapter is built on each update, using the child fragment manager so the pages
            // belong to this fragment.
            this.mainPageAdapter = new MatchPageAdapter(getChildFragmentManager(), typeBean.getTypes());
            mainViewPager.setAdapter(mainPageAdapter);
            categoryView.setViewPager(mainViewPager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
