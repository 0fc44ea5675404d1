/*
 * Builds the news screen: a category tab strip bound to a ViewPager of news pages. onRequestData
 * reads the saved game type, defaulting to "0", and asks NewsCenter for the category types. The
 * reply arrives in onEventMainThread as a NewsEvent with a TYPE code, and updateNewsTypes then
 * builds a pager adapter from what NewsCenter holds. Type "0" uses TypeData with NewsPageAdapter;
 * any other value uses TypeDataUrl with NewsPageAdapter2.
 */
package com.dalbevia.pubg.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zennodor.platform.Constants;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.NewsPageAdapter;
import com.dalbevia.pubg.adapter.NewsPageAdapter2;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.net.news.NewsEvent;
import com.dalbevia.pubg.net.news.bean.TypeBean;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.view.CategoryTabStrip;

import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * 新闻分类条
     */
    private CategoryTabStrip newsCategoryView;
    /**
     * 新闻页切换
     */
    private ViewPager newsViewPager;
    private LayoutInflater inflater;
    private NewsCenter newsCenter;
    private View view;


    private List<TypeBean.TypeData> dataList;
    private TypeBean.TypeData typeData;
    private String gameType;
    private boolean typeRequested;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {

        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_news, null);
        newsCenter = NetPlatform.getInstance().getNewsCenter();

        initView();
        return view;
    }

    private void initView() {
        newsCategoryView = (CategoryTabStrip) view.findViewById(R.id.news_category_strip);
        newsViewPager = (ViewPager) view.findViewById(R.id.news_view_pager);
    }

    @Override
    protected void onRequestData() {
        // The type is kept in a field so updateNewsTypes picks the adapter matching the request
        // that was sent.
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY,"0");
        newsCenter.requestTypes( gameType);
    }

    public void onEventMainThread(NewsEvent event) {
        L.d("NewsEvent",event.toString());
        switch (event.getEventCode()) {
            case TYPE:
                boolean isSuccess = event.getErrorCode() == Constants.ErrorCodes.SUCCESS;
                System.out.println("NewsFragment:通知eventBus==========================updateNewsTypes");
                // The pages are rebuilt even when the request failed, using whatever NewsCenter
                // currently holds; errors during the rebuild are caught inside.
                updateNewsTypes();


                // The error message is shown only after the rebuild attempt.
                if (!isSuccess) {
                    showToast(event.getErrorMessage());

                }

                break;
            default:
                break;
        }
    }

    public void updateNewsTypes(){
        try {
            // If a TYPE event arrives before onRequestData has set gameType, this call throws and
            // the catch below absorbs it, leaving the pager unchanged.
            if(gameType.equals("0")){
                List<TypeBean.TypeData> dataList = newsCenter.getTypes().getTypes();
                NewsPageAdapter newAdapter = new NewsPageAdapter(getChildFragmentManager(), dataList);
                newsViewPager.setAdapter(newAdapter);
            }else{
                List<TypeBean.TypeDataUrl> dataList = newsCenter.getTypes().getUrlTypes();
                NewsPageAdapter2 newAdapter = new NewsPageAdapter2(getChildFragmentManager(), dataList);
                newsViewPager.setAdapter(newAdapter);
            }
            // 将viewpager和新闻分类条绑定

            newsCategoryView.setViewPager(newsViewPager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dataList != null) {
                NewsPageAdapter newAdapter = new NewsPageAdapter(getChildFragmentManager(), dataList);
                newsViewPager.setAdapter(newAdapter);
                // 将viewpager和新闻分类条绑定
                newsCategoryView.setViewPager(newsViewPager);
            }
        }
    };

}
