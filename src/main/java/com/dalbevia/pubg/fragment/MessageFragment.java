/*
 * Builds the message screen: a pull-to-refresh scroll view holding a match ("saishi") list and
 * three news sections (dota, lol and zonghe), each with a big-image list and a small-image grid. A
 * pull-down calls onRequestData, which only asks MessageProtocol to send a request. upDataMessage
 * is where results are applied: it ends the refresh, stamps the update time, and, when passed
 * true, reads the shared MessageBean from MessageList and shows or hides each section by whether
 * its list is null. Taps on news items open their URL through openWebPage. Taps on match rows go
 * to enterDetail, which reads the room from the bean kept in mb by the last true update.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.HotMessageBigAdapter;
import com.dalbevia.pubg.adapter.HotMessageSmallAdapter;
import com.dalbevia.pubg.adapter.MessageSaiShiAdapter;
import com.dalbevia.pubg.bean.MessageBean;
import com.dalbevia.pubg.bean.MessageData;
import com.dalbevia.pubg.bean.MessageList;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.protocol.MessageProtocol;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.MessageGridView;
import com.dalbevia.pubg.view.MessageListView;

import java.util.Date;

/**
 * Also acts as click listener for the "more" labels; onClick tells them apart by view id.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshScrollView svMain;
    private View view;
    /**
     * Match list, filled only when the bean has a non-empty room list.
     */
    MessageListView showSaishiContent;// 赛事
    /**
     * Outer container made visible on every call to upDataMessage, whatever its argument.
     */
    LinearLayout all_layout;// 顶部visibe
    /**
     * Section containers from here down are set to GONE when their small-image list is null, and
     * to VISIBLE otherwise.
     */
    LinearLayout layoutMessageDota;// 顶部visibe
    LinearLayout layoutMessageLOL;// 顶部visibe
    LinearLayout layoutMessageZONGHE;// 顶部visibe
    LinearLayout layoutMessageSaishi;// 顶部visibe
    MessageGridView
            show_dota_small_img;//dota2
    MessageListView
            show_dota_big_img;//
    MessageGridView
            show_lol_small_img; //lol
    MessageListView
            show_lol_big_img;//
    MessageListView
            show_zonghe_big_img;//综合
    MessageGridView
            show_zonghe_small_img;//
    TextView doat_more;//dota2更多
    TextView lol_more;//lol更多
    TextView zonghe_more;//综合更多
    LinearLayout layoutMessageDota_top;//dota2最外层
    LinearLayout layoutMessageLol_top;//lol最外层
    LinearLayout layoutMessageZONGHE_top;//综合最外层
    TextView messageLableSaishiInfo;// 更多
    /**
     * Bean from the latest upDataMessage(true); enterDetail indexes its room list, so row
     * positions refer to that update's rooms.
     */
    private MessageBean mb;
    private LayoutInflater inflater;
    /**
     * Each adapter below is replaced by a new instance whenever its section is rebuilt, so none
     * carries rows from an earlier update.
     */
    private HotMessageBigAdapter dota2_big_adapter;
    private HotMessageSmallAdapter dota2_small_adapter;
    private HotMessageBigAdapter lol_big_adapter;
    private HotMessageSmallAdapter lol_small_adapter;
    private HotMessageBigAdapter zonghe_big_adapter;
    private HotMessageSmallAdapter zonghe_small_adapter;
    private MessageSaiShiAdapter messagesaishiadapter = null;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {

        view = inflater.inflate(R.layout.fragment_message, null);
        // initView must run before upDataMessage, which uses the views it looks up; an update that
        // arrives earlier fails on a null view and is swallowed by upDataMessage's catch.
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void initView() {

        svMain = (PullToRefreshScrollView) view.findViewById(R.id.sv_main);
        // 设置下拉刷新数据的状态
        svMain.getLoadingLayoutProxy().setPullLabel(getString(R.string.pulltorefresh_pull));
        svMain.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.pulltorefresh_refreshing));
        svMain.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.pulltorefresh_release));
        svMain.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.shuaxinshangjiantou));
        svMain.getLoadingLayoutProxy().setRefreshingDrawable(getResources().getDrawable(R.drawable.progressbar));

        // Only pull-down is enabled; there is no load-more from the bottom.
        svMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        svMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // In this class the refresh spinner is stopped only in upDataMessage, so it keeps
                // spinning until that method runs.
                onRequestData();
            }
        });


        all_layout = (LinearLayout) view.findViewById(R.id.fragment_message_all);

        messageLableSaishiInfo = (TextView) view.findViewById(R.id.message_lable_saishi_info);
        showSaishiContent = (MessageListView) view.findViewById(R.id.show_saishi_content);
        layoutMessageSaishi = (LinearLayout) view.findViewById(R.id.layout_message_saishi);
        /*dota2 */
        show_dota_small_img = (MessageGridView) view.findViewById(R.id.show_dota_content);
        layoutMessageDota = (LinearLayout) view.findViewById(R.id.layout_message_dota2);
        show_dota_big_img = (MessageListView) view.findViewById(R.id.show_dota_big_img);
        /*lol */
        show_lol_small_img = (MessageGridView) view.findViewById(R.id.show_lol_content);
        layoutMessageLOL = (LinearLayout) view.findViewById(R.id.layout_message_LOL);
        show_lol_big_img = (MessageListView) view.findViewById(R.id.show_lol_big_img);
        /*综合*/
        show_zonghe_small_img = (MessageGridView) view.findViewById(R.id.show_zonghe_content);
        layoutMessageZONGHE = (LinearLayout) view.findViewById(R.id.layout_message_ZONGHE);
        show_zonghe_big_img = (MessageListView) view.findViewById(R.id.show_zonghe_big_img);
       /*查看更多*/
        doat_more = (TextView) view.findViewById(R.id.message_lable_dota_info);
        lol_more = (TextView) view.findViewById(R.id.message_lable_lol_info);
        zonghe_more = (TextView) view.findViewById(R.id.message_lable_zonghe_info);
        // The match label's listener is not set here; it is attached in inflateHotMessageListView,
        // and only when rooms exist.
        doat_more.setOnClickListener(this);
        lol_more.setOnClickListener(this);
        zonghe_more.setOnClickListener(this);
    }

    @Override
    protected void onRequestData() {
        // Returns nothing here; results reach this screen only through upDataMessage.
        MessageProtocol.getInstance().request();
    }

    /****************************************消息fragment更新内容*/
    public void upDataMessage(boolean is) {

        // Any exception, for example a null getoutput(), is printed and the rest of the update is
        // skipped, so sections keep what they showed before.
        try {
            // Runs before the is check, so the spinner stops on a failed request as well as a
            // successful one.
            svMain.onRefreshComplete();
            // The label is the string resource followed by the current time in the device's locale
            // format.
            svMain.getLoadingLayoutProxy().setLastUpdatedLabel((getString(R.string.pulltorefresh_last_updated)+new Date().toLocaleString()));
            all_layout.setVisibility(View.VISIBLE);
            // With is false, only the refresh state and visibility of the outer layout change;
            // every section keeps its previous content.
            if (is) {
                mb = MessageList.getInstance().getData();

                // Both checks are needed: a null list and an empty one each hide the match block,
                // and in that case the count label is left as it was.
                if (mb.getoutput().getRoom() != null && !mb.getoutput().getRoom().isEmpty()) {
                    layoutMessageSaishi.setVisibility(View.VISIBLE);
                    inflateHotMessageListView(mb);// 赛事
                } else {
                    layoutMessageSaishi.setVisibility(View.GONE);
                }
                // Visibility follows the small list s1 rather than the big list b1, so a section
                // with b1 data but a null s1 stays hidden.
                if (mb.getoutput().getInfo_s1() == null) {
                    layoutMessageDota.setVisibility(View.GONE);
                } else {
                    layoutMessageDota.setVisibility(View.VISIBLE);
                    inflateHotMessageDota(mb);//dota大小图片
                }

                if(mb.getoutput().getInfo_s2()==null){
                    layoutMessageLOL.setVisibility(View.GONE);
                }else {
                    // The adapters are filled before the container is shown; the order has no
                    // effect, since both happen in the same pass.
                    inflateHotMessageLOL(mb);//loL大小图片
                    layoutMessageLOL.setVisibility(View.VISIBLE);
                }

                if (mb.getoutput().getInfo_szh() == null) {
                    layoutMessageZONGHE.setVisibility(View.GONE);
                } else {
                    layoutMessageZONGHE.setVisibility(View.VISIBLE);
                    inflateHotMessageZongHE(mb);//综合大小图片
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dota2点和大小图片
     */
    private void inflateHotMessageDota(final MessageBean mb) {
        /***************************************大图片*/
        if (mb.getoutput().getInfo_b1() != null) {
            show_dota_big_img.setVisibility(View.VISIBLE);
            dota2_big_adapter = new HotMessageBigAdapter(mb.getoutput().getInfo_b1());
            show_dota_big_img.setAdapter(dota2_big_adapter);
            show_dota_big_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes into b1; a null URL there is dropped by
                    // openWebPage.
                    openWebPage(mb.getoutput().getInfo_b1().get(position).getUrl());
                }
            });
        } else if (mb.getoutput().getInfo_b1() != null) {
            show_dota_big_img.setVisibility(View.VISIBLE);
            show_dota_big_img.setAdapter(dota2_big_adapter);
            dota2_big_adapter.notifyDataSetChanged();
        } else {
            // With no b1 list the big list is hidden, but the section can still show its small
            // grid.
            show_dota_big_img.setVisibility(View.GONE);
        }
        /***************************************//*小图片*/
        if (mb.getoutput().getInfo_s1() != null) {
            show_dota_small_img.setVisibility(View.VISIBLE);
            dota2_small_adapter = new HotMessageSmallAdapter(mb.getoutput().getInfo_s1());
            show_dota_small_img.setAdapter(dota2_small_adapter);
            show_dota_small_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openWebPage(mb.getoutput().getInfo_s1().get(position).getUrl());
                }
            });
        } else if (mb.getoutput().getInfo_s1() != null) {
            show_dota_small_img.setVisibility(View.VISIBLE);
            show_dota_small_img.setAdapter(dota2_small_adapter);
            dota2_small_adapter.notifyDataSetChanged();
        } else {
            show_dota_small_img.setVisibility(View.GONE);
        }
    }

    /*
     * LoL点和大小图片
	 */
    private void inflateHotMessageLOL(final MessageBean mb) {
		/*大图片*/
        if (mb.getoutput().getInfo_b2() != null) {
            show_lol_big_img.setVisibility(View.VISIBLE);
            lol_big_adapter = new HotMessageBigAdapter(mb.getoutput().getInfo_b2());
            show_lol_big_img.setAdapter(lol_big_adapter);
            show_lol_big_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openWebPage(mb.getoutput().getInfo_b2().get(position).getUrl());
                }
            });
        } else if (mb.getoutput().getInfo_b2() != null) {
            show_lol_big_img.setVisibility(View.VISIBLE);
            show_lol_big_img.setAdapter(lol_big_adapter);
            lol_big_adapter.notifyDataSetChanged();
        } else {
            show_lol_big_img.setVisibility(View.GONE);
        }
		/* 小图片 */
        if (mb.getoutput().getInfo_s2() != null) {
            show_lol_small_img.setVisibility(View.VISIBLE);
            lol_small_adapter = new HotMessageSmallAdapter(mb.getoutput().getInfo_s2());
            show_lol_small_img.setAdapter(lol_small_adapter);
            show_lol_small_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openWebPage(mb.getoutput().getInfo_s2().get(position).getUrl());
                }
            });
        } else if (mb.getoutput().getInfo_s2() != null) {
            show_lol_small_img.setVisibility(View.VISIBLE);
            show_lol_small_img.setAdapter(lol_small_adapter);
            lol_small_adapter.notifyDataSetChanged();
        } else {
            show_lol_small_img.setVisibility(View.GONE);
        }
    }

    /****************************************************************综合点和大小图片*/
    private void inflateHotMessageZongHE(final MessageBean mb) {
		/*  大图片 */
        if (mb.getoutput().getInfo_bzh() != null) {
            show_zonghe_big_img.setVisibility(View.VISIBLE);
            zonghe_big_adapter = new HotMessageBigAdapter(mb.getoutput().getInfo_bzh());
            show_zonghe_big_img.setAdapter(zonghe_big_adapter);
            show_zonghe_big_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openWebPage(mb.getoutput().getInfo_bzh().get(position).getUrl());
                }
            });
        } else if (mb.getoutput().getInfo_bzh() != null) {
            show_zonghe_big_img.setVisibility(View.VISIBLE);
            show_zonghe_big_img.setAdapter(zonghe_big_adapter);
            zonghe_big_adapter.notifyDataSetChanged();
        } else {
            show_zonghe_big_img.setVisibility(View.GONE);
        }
        /* 小图片 */
        if (mb.getoutput().getInfo_szh() != null) {
            show_zonghe_small_img.setVisibility(View.VISIBLE);
            zonghe_small_adapter = new HotMessageSmallAdapter(mb.getoutput().getInfo_szh());
            show_zonghe_small_img.setAdapter(zonghe_small_adapter);
            show_zonghe_small_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openWebPage(mb.getoutput().getInfo_szh().get(position).getUrl());
                }


            });
        } else if (mb.getoutput().getInfo_szh() != null) {
            show_zonghe_small_img.setVisibility(View.VISIBLE);
            show_zonghe_small_img.setAdapter(zonghe_small_adapter);
            zonghe_small_adapter.notifyDataSetChanged();
        } else {
            show_zonghe_small_img.setVisibility(View.GONE);
        }
    }

    /**
     * Like the news sections, the match adapter is rebuilt on every update, so its rows and taps
     * always follow the latest room list.
     */
    private void inflateHotMessageListView(final MessageBean mb) {
        // The count comes from the server's num field and is not computed from the room list; for
        // num 12 the text is R.string.all, then "12", then R.string.number.
        messageLableSaishiInfo.setText(getResources().getString(R.string.all) + mb.getoutput().getNum() + getResources().getString(R.string.number));
        messageLableSaishiInfo.setOnClickListener(this);
        showSaishiContent.setAdapter(null);
        // The adapter receives the activity context and the room list of this bean.
        messagesaishiadapter = new MessageSaiShiAdapter(getActivity(), mb.getoutput().getRoom());
        showSaishiContent.setAdapter(messagesaishiadapter);
        showSaishiContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved in enterDetail against the mb field, which
                // upDataMessage assigns before calling this method, so the field and this bean are
                // the same.
                enterDetail(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The match label switches to the match fragment; the other three open fixed URLs from
        // Contants. Ids not listed fall through with no action.
        switch (v.getId()) {
            // 更多赛事
            case R.id.message_lable_saishi_info:
                FactoryFragment.getInstacne().changeToFragment(FactoryFragment.FRAG_TYPE.FRAG_MATCH);
                break;
            case R.id.message_lable_lol_info:
                openWebPage(Contants.LOL_MESSAGE);
                break;
            case R.id.message_lable_dota_info:
                openWebPage(Contants.DOTA_MESSAGE);
                break;
            case R.id.message_lable_zonghe_info:
                openWebPage(Contants.ZONGHE_MESSAGE);
                break;
        }
    }

    /**
     * A null URL is silently ignored; every page opened here uses the news web type.
     */
    private void openWebPage(String otherUrl) {
        if (otherUrl != null)
            U9Utils.getInstance().openWebPages(otherUrl, Contants.WEB_TYPE_NEWS);
    }

    /*************************************************************进入直播**/
    protected void enterDetail(int x) {
        // Any failure, such as a position beyond the room list or a null bean, is printed and no
        // screen opens.
        try {
            MessageData.RoomEntity room = mb.getoutput().getRoom().get(x);

            String matchId = room.getId();
            // The live URL is the prefix, then the room id, then the postfix; for id "123" that
            // gives LIVE_URL + "123" + URL_POSTFIX.
            String url = Contants.LIVE_URL + matchId + Contants.URL_POSTFIX;
            Bundle bundle = new Bundle();
            // The keys are plain string literals; anything reading this bundle must use the same
            // spelling.
            bundle.putString("url", url);
            bundle.putString("team_a", room.getAname());
            bundle.putString("team_b", room.getBname());

            // The match id is passed on its own as well as inside the URL.
            U9Utils.startLiveActivity(getActivity(), matchId, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
