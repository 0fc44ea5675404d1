/*
 * Shows one page of personal live streams for a single category type and lets the user open one.
 * newInstance stores the type in the fragment arguments, and each request sends it with the saved
 * game type and a drag mode to MatchCenter. A PERSONAL_LIVE event for this type makes updateLive
 * copy MatchCenter's cached list into liveList, the list the adapter was built on, and refresh it.
 * Scrolling uses the entries' dates to drive the list's sticky date title. Taps look the entry up
 * in MatchCenter's cache and open either the video player or an external app.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.PersonAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人直播Fragment
 */
public class PersonalLivePageFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the category type.
     */
    private static final String TYPE_KEY = "type_key";

    private View view;
    /**
     * 中间的主List
     */
    private PullToRefreshListView lvMain;
    private PersonAdapter liveAdapter;//适配器

    private MatchCenter matchCenter;
    /**
     * Same list object is handed to PersonAdapter, so updateLive changes it in place instead of
     * replacing it.
     */
    private List<PersonalLiveBean.PersonalLiveData> liveList;//数据
    private String type;
    private String gameType;


    /**
     * Passing the type through arguments rather than a field keeps it when Android recreates the
     * fragment from its arguments.
     */
    public static PersonalLivePageFragment newInstance(String type) {
        L.d("PersonalLivePageFragment.newInstance(%s)",type);
        PersonalLivePageFragment personalLiveFragmentPage = new PersonalLivePageFragment();
        Bundle arg = new Bundle();
        arg.putString(TYPE_KEY,type);
        personalLiveFragmentPage.setArguments(arg);
        return personalLiveFragmentPage;
    }

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        matchCenter = NetPlatform.getInstance().getMatchCenter();
        view = inflater.inflate(R.layout.fragment_personal_live_page,null);
        initView();
        return view;
    }

    private void initView() {
        // getArguments is only set when the fragment was made through newInstance; without it this
        // call fails.
        type = getArguments().getString(TYPE_KEY);
        lvMain = (PullToRefreshListView) view.findViewById(R.id
                .lv_fragment_match_replay_main);
        // 允许下拉刷新、上拉加载
        lvMain.setPullDownable(true);
        lvMain.setPullUpable(true);
        // Keeps the list when the view is inflated again, so data already loaded is
        // not dropped.
        if (liveList == null) {
            liveList = new ArrayList<>();
        }
        liveAdapter = new PersonAdapter(liveList, lvMain);
        lvMain.setAdapter(liveAdapter);
        lvMain.setOnStartRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // "1" marks a pull-down refresh.
                onRequestData("1");//下拉刷新
            }
        });
        lvMain.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // "0" asks for the next page; the initial load passes null instead.
                onRequestData("0");//上拉加载
            }
        });
        lvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                PullToRefreshListView parent = (PullToRefreshListView) view;
                //  构成stickview
                if(firstVisibleItem != 0 && firstVisibleItem < liveList.size()) {
                    String upperData = liveList.get(firstVisibleItem-1).getDate();
                    String curData = liveList.get(firstVisibleItem).getDate();
                    // When the next entry starts a new date, the title is moved by that boundary;
                    // otherwise it only shows the top item's date.
                    if (!upperData.equals(curData)) {
                        parent.moveTitle(upperData);
                    }else {
                        parent.updateTitle(upperData);
                    }
                }

            }
        });
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 下拉刷新有一个头，因此position要减1
                enterPersonalPage(position - 1);
            }
        });
    }

    @Override
    protected void onRequestData() {
        onRequestData(null);
    }

    /**
     * 加载数据
     */
    protected void onRequestData(String dragType) {
        // Type and game type are read again on every call, so a game type saved later is used on
        // the next refresh.
        type = getArguments().getString(TYPE_KEY);
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY,"0");
        matchCenter.requestPersonalLive(type, gameType, dragType);
    }

    /**
     * 点击进入个人直播
     * @param position
     */
    public void enterPersonalPage(int position) {
        // Reads from MatchCenter's cached list for this type, which holds the same entries
        // liveList was last filled with. The index must lie inside that list or get throws.
        PersonalLiveBean.PersonalLiveData data = matchCenter.getPersonalLive(type).getPersonalLiveData().get(position);
        if (null != data) {
            long channelID = data.getChannel();
            String packName = data.getTargetApp();
            String traceUrl = data.getTargetUrl();
            String params = data.getParams();
            data.getTitle();
            // The view is reported by entry id before anything is opened.
            U9Application.getTtApi().notifyViewPersonalLive(FactoryFragment.getInstacne().getHandler(), data.getId());
            System.out.println("personal--open app" + channelID + " " + packName + " " + params);
            // Streams that have not started or have ended always go to the video player with the
            // target URL. Live ones first try the target app through openAppByType and fall back
            // to the player when it returns false.
            if (data.getStatus() == Contants.GAME_STATUS_BEFORE || data.getStatus() == Contants.GAME_STATUS_END) {
                U9Utils.getInstance().openVideoPlayer(getActivity(),traceUrl);
            } else if (!U9Utils.getInstance().openAppByType(channelID, packName, params)) {
                System.out.println("personal--open url" + traceUrl);
                U9Utils.getInstance().openVideoPlayer(getActivity(),traceUrl);
            }
        }
    }


    /**
     * 接收事件,然后更新面板
     *
     * @param event
     */
    public void onEventMainThread(MatchEvent event) {
        L.d("MatchEvent ErrorMsg %s",event.getErrorMessage());
        L.d("MatchEvent TypeCode %s",event.getTypeCode());
        // Several pages of the pager can be alive at once; each only handles events whose type
        // code equals its own type.
        if (TextUtils.equals(event.getTypeCode(), type)) {
            switch (event.getEventCode()) {
                //显示数据
                case PERSONAL_LIVE:
                    boolean isSuccess = event.getErrorCode() == Constants.ErrorCodes.SUCCESS;
                    updateLive(isSuccess);
                    if (!isSuccess) {
                        showToast(event.getErrorMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 更新数据
     * @param isSuccess
     */
    public void updateLive(boolean isSuccess) {
        // Stops the refresh indicator on failure too, so a failed pull does not leave it spinning.
        lvMain.onRefreshComplete();
        if (isSuccess) {
            List<PersonalLiveBean.PersonalLiveData> data =  matchCenter.getPersonalLive(type)
                    .getPersonalLiveData();
            // The whole list is replaced with what MatchCenter holds for the type, not appended
            // to.
            liveList.clear();
            liveList.addAll(data);
            // Attaches the adapter again if the list has none.
            if(lvMain.getAdapter()== null) {
                lvMain.setAdapter(liveAdapter);
            }
            liveAdapter.notifyDataSetChanged();
            if (!liveList.isEmpty()) {
                // Starts the sticky title at the first entry's date, because the scroll listener
                // only sets it once the list is scrolled away from the top.
                String curData = liveList.get(0).getDate();
                lvMain.updateTitle(curData);
                lvMain.onRefreshComplete();
            }
        }

    }
}
