/*
 * Loads the category list for personal live streams and turns it into swipeable pages under a tab
 * strip. onRequestData asks MatchCenter for the types of module "2" and the saved game type. The
 * answer arrives as a MatchEvent, and updateTypes then builds a fresh PersonalLivePageAdapter from
 * MatchCenter's cached TypeBean. onRequestData uses matchCenter, which only initView assigns, so
 * the view must be built before data is requested.
 */
package com.dalbevia.pubg.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.PersonalLivePageAdapter;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.TypeBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.view.CategoryTabStrip;

/**
 * 个人直播Fragment，首先请求分类，回来之后根据请求到的分类生成对应的Fragment显示
 **/
public class PersonalLiveFragment extends BaseFragment {

    /**
     * Shared MatchCenter from NetPlatform; it both sends the requests and holds the cached results
     * that updateTypes reads.
     */
    MatchCenter matchCenter;

    private View view;
    private LayoutInflater inflater;
    /**
     * Module code sent with the type request and compared with each event's type code, so only
     * answers for this module are handled.
     */
    private String module = "2";
    private ViewPager mainViewPager;
    private CategoryTabStrip categoryView;
    private PersonalLivePageAdapter mainPageAdapter;
    private String gameType;



    /**
     * 渲染布局文件
     * @param inflater
     * @return
     */
    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_personal_live,null);
        initView();
        return view;
    }

    private void initView() {
        matchCenter = NetPlatform.getInstance().getMatchCenter();
        categoryView = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        mainViewPager = (ViewPager) view.findViewById(R.id.main_view_pager);
    }

    /**
     * 加载数据
     */
    @Override
    protected void onRequestData() {
        // The game type is read again on every request, so a value newly saved under SP_TYPE_KEY
        // applies the next time data loads; "0" is used when nothing is stored.
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, "0");
        matchCenter.requestTypes(module,gameType);
    }

    /**
     * 接收事件,然后更新面板
     *
     * @param event
     */
    public void onEventMainThread(MatchEvent event) {
        L.d("MatchEvent", event.getErrorMessage());
        // Events for other modules share this handler and are dropped here by comparing type
        // codes.
        if (TextUtils.equals(event.getTypeCode(), module)) {
            switch (event.getEventCode()) {
                //显示数据
                case TYPE:
                    boolean isSuccess = event.getErrorCode() == Constants.ErrorCodes.SUCCESS;
                    // The pager is rebuilt even when the request failed, from whatever types
                    // MatchCenter still holds; the error text is only shown as a toast.
                    updateTypes();
                    if (!isSuccess) {
                        showToast(event.getErrorMessage());
                    }
                    break;
            }
        }
    }

    public void updateTypes() {
        try {
            TypeBean typeBean = matchCenter.getTypes(module);
            // Clears the old page views before a new adapter replaces the old one, so pages from
            // an earlier type list are not left in the pager.
            mainViewPager.removeAllViews();
            mainPageAdapter = new PersonalLivePageAdapter(getChildFragmentManager(), typeBean.getTypes());
            mainViewPager.setAdapter(mainPageAdapter);
            // The tab strip is bound after setAdapter so its tabs match the new adapter's pages.
            categoryView.setViewPager(mainViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
