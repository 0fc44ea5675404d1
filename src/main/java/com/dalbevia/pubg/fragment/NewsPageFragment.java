/*
 * Shows one news category page. It holds a pull-to-refresh news list; for the default type "0" it
 * adds a header with a hot-news slider and match and live lists, and for other types it shows a
 * web view loading that category's URL whenever the stored game type is not "0" either. Requests
 * go out through NewsCenter, and results come back as NewsEvent in onEventMainThread. That method
 * refreshes the slider, the match and live lists and the news list from NewsCenter's home data.
 * Successful news results are cached in a local database on a worker thread; an offline pull-up
 * pages from that cache and posts to the main-thread handler. onSuccessView must run first,
 * because it sets newsCenter, dataTypeList and every view the later methods use.
 */
package com.dalbevia.pubg.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.util.Utils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.adapter.HotLiveAdapter;
import com.dalbevia.pubg.adapter.HotMatchAdapter;
import com.dalbevia.pubg.adapter.NewsAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.net.news.NewsEvent;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.utils.NetworkUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.HomeSliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsPageFragment extends BaseFragment {
    /**
     * Argument keys; the position is stored as a decimal string and parsed back in initView.
     */
    private static final String NEWS_TYPE_KEY = "news_type_key";
    private static final String NEWS_TYPE_POSITION = "news_type_position";
    /**
     * Type code of the default page, which is the only one with the header, slider and match and
     * live lists.
     */
    private static final String DEFAULT_NEWS_TYPE = "0";
    private static Map<String, NewsPageFragment> fragMap;
    /**
     * Message codes for the handler below: scroll to top, append a page read from the database, or
     * report that the cache has no more rows.
     */
    private static int SET_POSITION = 45057;
    private static int LIST_FORDB_SUCCESS = 45058;
    private static int LIST_FORDB_DEFEAT = 45059;
    private LayoutInflater inflater;
    private View view;
    private View headerView;
    private ListView lvMatch;
    private ListView lvLive;
    private PullToRefreshListView lvNews;
    private InfiniteIndicatorLayout vpHotNews;
    private ImageView headerDivider;
    private ImageView viewDivider;

    private HotMatchAdapter matchAdapter;
    private HotLiveAdapter liveAdapter;
    private NewsAdapter newsAdapter;

    private NewsCenter newsCenter;
    private List<HomeBean.MatchData> matchList;
    private List<HomeBean.LiveData> liveList;
    private List<HomeBean.AdData> adDataList;
    private List<HomeBean.NewsData> newsList;

    /**
     * Written by the offline pull-up worker thread and read by the handler after
     * LIST_FORDB_SUCCESS arrives.
     */
    private List<HomeBean.NewsData> newsListPage;
    private String newsType;
    private int typePosition;
    /**
     * True only for the lifecycle request from onRequestData(); updateNews then scrolls the list
     * back to the top.
     */
    private boolean isInitRequest;
    private HomeBean.NewsData newsData;
    /**
     * Number of cached rows for this type, read once in initView and compared with newsList's size
     * when paging offline.
     */
    private long count;

    private String gameType;
    /**
     * Uses the default position "0", which initView parses as index 0.
     */
    public static NewsPageFragment newInstance(String newsType) {
        NewsPageFragment f = new NewsPageFragment();
        Bundle b = new Bundle();
        b.putString(NEWS_TYPE_KEY, newsType);
        b.putString(NEWS_TYPE_POSITION,DEFAULT_NEWS_TYPE);
        f.setArguments(b);

        return f;
    }
    /**
     * An empty type is replaced by "留白", and "推荐" is mapped to the default type "0". The position
     * becomes an index into dataTypeList when the web view is shown.
     */
    public static NewsPageFragment newInstance(String newsType,int position) {
        if(TextUtils.isEmpty(newsType)){
            newsType="留白";
        }
        if(newsType.equals("推荐")){
            newsType=DEFAULT_NEWS_TYPE;
        }

        NewsPageFragment f = new NewsPageFragment();
        Bundle b = new Bundle();
        b.putString(NEWS_TYPE_KEY, newsType);
        b.putString(NEWS_TYPE_POSITION,""+position);
        f.setArguments(b);

        return f;
    }

    /**
     * fragMap is static, so this clears the map shared by every instance; it does nothing while
     * the map is still null.
     */
    public void clearFragMap() {
        if (fragMap != null) {
            fragMap.clear();
        }
    }

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_newspage, null);
        headerView = inflater.inflate(R.layout.view_newspage_header, null);
        newsCenter = NetPlatform.getInstance().getNewsCenter();

        dataTypeList = newsCenter.getTypes().getUrlTypes();

        initView();

        return view;
    }

    /**
     * Built when the fragment is constructed, normally on the main thread, so worker threads send
     * messages here rather than touching views themselves.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SET_POSITION) {
                ((ListView) lvNews.getRefreshableView()).setSelection(0);
                newsAdapter.notifyDataSetInvalidated();
            } else if (msg.what == LIST_FORDB_SUCCESS) {
                // Appends the cached page and keeps the first new row in view: with 20 rows and
                // one header view, the selection becomes 21.
                int oldSize = newsList.size();
                newsList.addAll(newsListPage);
                ((ListView) lvNews.getRefreshableView()).setSelection(oldSize + ((ListView) lvNews.getRefreshableView()).getHeaderViewsCount());
                newsAdapter.setData(newsList);
            } else if (msg.what == LIST_FORDB_DEFEAT) {
                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private RelativeLayout rl_news_page_loading;
    private WebView x5_news_page_web_webview;
    private List<TypeBean.TypeDataUrl> dataTypeList;

    private void initView() {
        newsType = getArguments().getString(NEWS_TYPE_KEY);
        // parseInt throws on a non-numeric string; both factory methods store digits here.
        typePosition = Integer.parseInt(getArguments().getString(NEWS_TYPE_POSITION));
        rl_news_page_loading = (RelativeLayout) view.findViewById(R.id.rl_news_page_loading);
        x5_news_page_web_webview = (WebView) view.findViewById(R.id.x5_news_page_web_webview);
        x5_news_page_web_webview.getSettings().setJavaScriptEnabled(true);
        x5_news_page_web_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        x5_news_page_web_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
//自适应屏幕，将图片调整到适合wed适应的大小
        x5_news_page_web_webview.getSettings().setUseWideViewPort(true);
        x5_news_page_web_webview.getSettings().setLoadWithOverviewMode(true);
        x5_news_page_web_webview.getSettings().setDomStorageEnabled(true);
        x5_news_page_web_webview.getSettings().setDatabaseEnabled(true);
        // Exposes this fragment to page scripts under the name "android".
        x5_news_page_web_webview.addJavascriptInterface(this, "android");

        x5_news_page_web_webview.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        x5_news_page_web_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许混合内容并接受第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            x5_news_page_web_webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true);
            com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptThirdPartyCookies(x5_news_page_web_webview, true);
            if (x5_news_page_web_webview.getView() instanceof android.webkit.WebView) {
                android.webkit.WebView contentView = (android.webkit.WebView) x5_news_page_web_webview.getView();
                if (contentView != null) {
                    contentView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(contentView, true);
                }
            }
        }

        x5_news_page_web_webview.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                // Hides the loading overlay once progress reaches 80, before the page has fully
                // loaded.
                if (newProgress >= 80) {
                    rl_news_page_loading.setVisibility(View.GONE);
                }
            }
        });
        x5_news_page_web_webview.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                                                      @Override
                                                      public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                                                          super.onPageFinished(webView, s);
                                                      }

                                                      @Override
                                                      public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                                                          Intent intent = new Intent(getActivity(), WebActivity.class);
                                                          intent.putExtra("url", url);
                                                          getActivity().startActivity(intent);

                                                          return true;
                                                      }
                                                  }

        );
        headerDivider = (ImageView) view.findViewById(R.id.iv_header_divider);
        lvNews = (PullToRefreshListView) view.findViewById(R.id.lv_news);
        // BOTH lets a pull from the top refresh and a pull from the bottom load more.
        lvNews.setMode(PullToRefreshBase.Mode.BOTH);

        // getLoadingLayoutProxy(true, false) targets the top loading layout, and (false, true)
        // targets the bottom one.
        lvNews.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pulltorefresh_pull));
        lvNews.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pulltorefresh_refreshing));
        lvNews.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pulltorefresh_release));

        lvNews.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.shuaxinshangjiantou));
        lvNews.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.drawable.shuaxinxiajiantou));
        lvNews.getLoadingLayoutProxy().setRefreshingDrawable(getResources().getDrawable(R.drawable.progressbar));

        count = HomeBean.NewsData.queryCount(U9Application.getContext(), newsType);
        lvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                onRequestData(false);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // When offline, a worker thread reads the next cached page. Page number = size /
                // COUNT_PER_PAGE + 1; for example, with 20 rows loaded and 10 per page it asks for
                // page 3.
                final Configuration config = Configuration.getDefault();
                if (!Utils.isNetworkConnected(config.getContext())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsList.size() < count) {
                                newsListPage = HomeBean.NewsData.queryByPage(U9Application.getContext(), newsList.size() / NewsCenter.COUNT_PER_PAGE + 1, newsType);
                                handler.sendEmptyMessage(LIST_FORDB_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(LIST_FORDB_DEFEAT);
                            }
                        }
                    }).start();
                }
                // The next-page network request is issued whether or not the offline cache path
                // ran above.
                onRequestData(true);
            }
        });
        // Added before setAdapter below, which older ListView versions require for header views.
        if (isDefaultNewsType()) {
            lvNews.getRefreshableView().addHeaderView(headerView, null, true);
        }

        initViewByNewsType();

        // These lists are shared by reference with the adapter; later updates change them in place
        // and then call setAllData.
        newsList = new ArrayList<HomeBean.NewsData>();
        adDataList = new ArrayList<HomeBean.AdData>();
        newsAdapter = new NewsAdapter(getActivity(), newsList, adDataList, isDefaultNewsType());
        lvNews.setAdapter(newsAdapter);

        vpHotNews = (InfiniteIndicatorLayout) headerView.findViewById(R.id.vp_hot_news);
        vpHotNews.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
        viewDivider = (ImageView) headerView.findViewById(R.id.view_divider);
        lvMatch = (ListView) headerView.findViewById(R.id.lv_match);
        lvLive = (ListView) headerView.findViewById(R.id.lv_live);
        if (isDefaultNewsType()) {
            lvMatch.setVisibility(View.VISIBLE);
            lvLive.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.GONE);
            vpHotNews.setVisibility(View.VISIBLE);
            // Existing adapters and lists are kept if they survive a view rebuild, so only the
            // click listeners are reset.
            if (matchAdapter == null || matchList == null) {
                matchList = new ArrayList<HomeBean.MatchData>();
                matchAdapter = new HotMatchAdapter(matchList);
                lvMatch.setAdapter(matchAdapter);
            }

            matchAdapter.setOnItemClickListener(new HotMatchAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Log.d("NewsPage", "matchAdapter");
                    enterDetail(position);
                }
            });

            if (liveAdapter == null || liveList == null) {
                liveList = new ArrayList<HomeBean.LiveData>();
                liveAdapter = new HotLiveAdapter(liveList, lvLive);
                lvLive.setAdapter(liveAdapter);
            }
            liveAdapter.setOnItemClickListener(new HotLiveAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Log.d("NewsPage", "liveAdapter");
                    enterPersonalPage(position);
                }
            });
        } else {
            lvMatch.setVisibility(View.GONE);
            lvLive.setVisibility(View.GONE);
            headerDivider.setVisibility(View.VISIBLE);
            vpHotNews.setVisibility(View.GONE);
        }
        // The web view is shown only when both this page's type and the stored game type differ
        // from "0". An empty URL falls back to about:blank.
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, DEFAULT_NEWS_TYPE);
        if (newsType.equals(DEFAULT_NEWS_TYPE) || gameType.equals(DEFAULT_NEWS_TYPE)) {
            x5_news_page_web_webview.setVisibility(View.GONE);
            rl_news_page_loading.setVisibility(View.GONE);
        } else {
            x5_news_page_web_webview.setVisibility(View.VISIBLE);
            rl_news_page_loading.setVisibility(View.VISIBLE);
            String newsUrl = dataTypeList.get(typePosition).getUrl();
            if(TextUtils.isEmpty(newsUrl)){
                newsUrl="about:blank";
            }
            System.out.println("newspageFragmeng::地址"+newsUrl);
            x5_news_page_web_webview.loadUrl(newsUrl);
        }
    }

    @Override
    protected void onRequestData() {
        L.d("NewsPageFragment.onRequestData (%s)", newsType);
        isInitRequest = true;
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, DEFAULT_NEWS_TYPE);
        if (newsList != null && newsList.size() >= 1) {
            lvNews.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d("--send setRefreshing");
                    newsType = getArguments().getString(NEWS_TYPE_KEY);
                    lvNews.setRefreshing(true);
                }
            }, 500);

        } else {
            L.d("--send normal");
            newsType = getArguments().getString(NEWS_TYPE_KEY);
            // Requests only when the game type or news type is the default; otherwise this page's
            // content comes from the web view.
            if (gameType.equals(DEFAULT_NEWS_TYPE) || newsType.equals(DEFAULT_NEWS_TYPE)) {
                newsCenter.requestHomePage(newsType, gameType, false, true);
            }
        }
    }

    /**
     * Called from the pull listeners. It clears isInitRequest so that a pulled result does not
     * jump to the top, and rereads the game type so that a changed preference applies to this
     * request.
     */
    protected void onRequestData(boolean isPullUp) {
        isInitRequest = false;
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, DEFAULT_NEWS_TYPE);
        newsType = getArguments().getString(NEWS_TYPE_KEY);
        if (gameType.equals(DEFAULT_NEWS_TYPE) || newsType.equals(DEFAULT_NEWS_TYPE)) {
            newsCenter.requestHomePage(newsType, gameType, isPullUp, true);
        }
    }

    /**
     * Ignores events whose type code differs from this page's newsType. On HOME, the slider and
     * match lists are refreshed even on error from whatever home data NewsCenter holds, while
     * updateNews with false only stops the refresh indicator.
     */
    public void onEventMainThread(NewsEvent event) {
        L.d("NewsEvent ErrorMsg %s", event.getErrorMessage());
        L.d("NewsEvent TypeCode %s", event.getTypeCode());
        if (TextUtils.equals(event.getTypeCode(), newsType)) {
            switch (event.getEventCode()) {
                case HOME:
                    boolean hasData = true;
                    if (event.getErrorCode() != Constants.ErrorCodes.SUCCESS) {
                        hasData = false;

                    }
                    updateHotNews();
                    updateMatches();
                    updateNews(hasData);

                    if (!hasData) {
                        showToast(event.getErrorMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always resets the current mode and ends the refresh indicator first, so a failed request
     * still stops the spinner. With data, it caches news when online, replaces the shared lists in
     * place and re-evaluates web view visibility. Any exception is printed and swallowed.
     */
    public void updateNews(boolean hasData) {
        try {

            lvNews.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
            lvNews.onRefreshComplete();
            if (hasData) {
                final List<HomeBean.NewsData> list = newsCenter.getHome(newsType).getNewsData();

                if (NetworkUtil.isNetworkAvailable(getActivity())) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Clear and save run in order on one worker thread, so the cache for
                            // this type ends up holding only the latest result.
                            HomeBean.NewsData.clear(U9Application.getContext(), newsType); //删除所有理论数据
                            HomeBean.NewsData.saveNewsToDb(U9Application.getContext(), list, newsType); //保存到数据库
                        }
                    }).start();

                }
                final List<HomeBean.AdData> list2 = newsCenter.getHome(newsType).getAdNewsData();
                // A null list leaves the rows already shown untouched.
                if (list != null) {
                    newsList.clear();
                    newsList.addAll(list);
                }
                if (list2 != null) {
                    adDataList.clear();
                    adDataList.addAll(list2);
                }

                // Reattaches the adapter if the list has none at this point.
                if (lvNews.getRefreshableView().getAdapter() == null) {
                    lvNews.setAdapter(newsAdapter);
                }

                newsAdapter.setAllData(newsList, adDataList);
                newsAdapter.notifyDataSetChanged();

                // The scroll to the top is delayed 400 ms through the handler so it runs after the
                // adapter change has been applied.
                if (isInitRequest) {
                    handler.sendEmptyMessageDelayed(SET_POSITION, 400);
                }

                gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, DEFAULT_NEWS_TYPE);
                FactoryFragment.getInstacne().getFragmentActivity().judgeRedPoint(1);


                if (!newsType.equals(DEFAULT_NEWS_TYPE) && !gameType.equals(DEFAULT_NEWS_TYPE)) {
                    x5_news_page_web_webview.setVisibility(View.VISIBLE);
                    rl_news_page_loading.setVisibility(View.VISIBLE);
                    String newsUrl = dataTypeList.get(typePosition).getUrl();
                    if(TextUtils.isEmpty(newsUrl)){
                        newsUrl="about:blank";
                        System.out.println("newspageFragmeng::地址"+"about:blank");
                    }
                    System.out.println("newspageFragmeng::地址"+newsUrl);
                    x5_news_page_web_webview.loadUrl(newsUrl);
                } else {
                    x5_news_page_web_webview.setVisibility(View.GONE);
                    rl_news_page_loading.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default type only. It rebuilds the slider from the hot news, flags each item with
     * setIsLunBo(true) and hides the slider when the list is null or empty. Auto-scroll is stopped
     * right after the first page is set up.
     */
    public void updateHotNews() {
        if (isDefaultNewsType()) {
            try {
                List<HomeBean.NewsData> dataList = newsCenter.getHome(newsType).getHotNewsData();
                if (dataList != null && !dataList.isEmpty()) {
                    vpHotNews.setVisibility(View.VISIBLE);

                    vpHotNews.removeAllSliders();
                    for (int i = 0; i < dataList.size(); i++) {
                        HomeBean.NewsData data = dataList.get(i);
                        data.setIsLunBo(true);
                        HomeSliderView v = new HomeSliderView(getActivity());
                        v.setNewsData(data);
                        vpHotNews.addSlider(v);
                    }
                    vpHotNews.setInfinite(true);
                    vpHotNews.initFirstPage();
                    vpHotNews.stopAutoScroll();
                } else {
                    vpHotNews.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default type only. It copies matches and lives into the lists the adapters already hold,
     * hiding each list when its data is null or empty. The divider stays visible only when both
     * lists have entries.
     */
    public void updateMatches() {
        if (isDefaultNewsType()) {
            try {
                List<HomeBean.MatchData> matches = newsCenter.getHome(newsType).getMatchData();
                List<HomeBean.LiveData> lives = newsCenter.getHome(newsType).getLiveData();
                boolean isDividerVisible = true;

                if (matches != null && !matches.isEmpty()) {
                    lvMatch.setVisibility(View.VISIBLE);
                    matchList.clear();
                    matchList.addAll(matches);
                    // Prints each match to standard output.
                    for (HomeBean.MatchData matchData : matchList) {
                        System.out.print(matchData.toString());
                    }
                    if (lvMatch.getAdapter() == null) {

                        lvMatch.setAdapter(matchAdapter);
                    }
                    matchAdapter.notifyDataSetChanged();

                } else {
                    lvMatch.setVisibility(View.GONE);
                    isDividerVisible = false;
                }
                if (lives != null && !lives.isEmpty()) {
                    lvLive.setVisibility(View.VISIBLE);
                    liveList.clear();
                    liveList.addAll(lives);
                    if (lvLive.getAdapter() == null) {
                        lvLive.setAdapter(liveAdapter);
                    }
                    liveAdapter.notifyDataSetChanged();
                } else {
                    lvLive.setVisibility(View.GONE);
                    isDividerVisible = false;
                }
                if (isDividerVisible) {
                    viewDivider.setVisibility(View.VISIBLE);
                } else {
                    viewDivider.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateNewsTypes() {
    }

    private boolean isDefaultNewsType() {
        // A missing type is treated as the default.
        return newsType == null || newsType.equals(DEFAULT_NEWS_TYPE);
    }

    private void initViewByNewsType() {
        if (isDefaultNewsType()) {
            // The default page's list draws no row dividers.
            lvNews.getRefreshableView().setDividerHeight(0);
        }
    }

    protected void enterDetail(int position) {
        try {
            // Reads the match from NewsCenter's current home data by position rather than from
            // matchList. An out-of-range position throws and is caught below.
            HomeBean.MatchData room = newsCenter.getHome(newsType).getMatchData().get(position);

            String matchId = room.getId();
            // The detail URL is LIVE_URL + match id + URL_POSTFIX, passed on with both team names.
            String url = Contants.LIVE_URL + matchId + Contants.URL_POSTFIX;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("team_a", room.getAname());
            bundle.putString("team_b", room.getBname());
            U9Utils.startLiveActivity(getActivity(), matchId, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enterPersonalPage(int position) {
        try {

            // Reads the live entry from NewsCenter's home data by position, as enterDetail does
            // for matches.
            HomeBean.LiveData data = newsCenter.getHome(newsType).getLiveData().get(position);
            if (data != null) {
                long channelid = data.getChannel();
                String packName = data.getTargetApp();
                String vCode = data.getTargetUrl();
                String roomid = data.getParams();
                String title = data.getTitle();
                // The view is reported before anything is opened, whichever path follows.
                U9Application.getTtApi().notifyViewPersonalLive(FactoryFragment.getInstacne().getHandler(), data.getId());
                // Before-start and ended entries open the video player with the target URL.
                // Otherwise it tries the external app for the channel and falls back to the player
                // when that call returns false.
                if (data.getStatus() == Contants.GAME_STATUS_BEFORE || data.getStatus() == Contants.GAME_STATUS_END) {
                    U9Utils.getInstance().openVideoPlayer(getActivity(), vCode);
                } else {
                    if (!U9Utils.getInstance().openAppByType(channelid, packName, roomid)) {
                        //直播app无法打开时则打开h5的播放页面
                        U9Utils.getInstance().openVideoPlayer(getActivity(), vCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops slider auto-scroll while paused; the null check covers a pause before initView has
        // run.
        if (vpHotNews != null) {
            vpHotNews.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vpHotNews != null) {
        }
    }

}
