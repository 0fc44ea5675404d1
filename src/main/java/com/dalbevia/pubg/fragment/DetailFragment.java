/*
 * Renders one match's detail screen: a header with both teams' icons, names, scores, start time
 * and status badge, a follower or online counter, a live/replay entry, a comment counter and, for
 * finished matches, a per-team score list. onRequestData asks the DetailProtocol singleton to
 * load; updateDetailData then copies the room data and score list from the MatchDetail singleton
 * into fields and calls setDetailData, which fills the widgets bound in onSuccessView.
 * setDetailData therefore needs onSuccessView, onRequestData and non-null room data to have come
 * first. While a match has not ended, rendering also opens the live screen once per match id.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.DetailAdapter;
import com.dalbevia.pubg.bean.DetailData;
import com.dalbevia.pubg.bean.MatchDetail;
import com.dalbevia.pubg.bean.RoomData;
import com.dalbevia.pubg.bean.ScoreData;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.protocol.DetailProtocol;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailFragment extends BaseFragment {
    private View view;
    private ImageView datail_Layout01_LeftImageView;
    private TextView detail_Layout01_LeftTextView;
    private TextView detail_Layout01_middleTextView01one;
    private TextView detail_Layout01_middleTextView01two;
    private TextView detail_Layout01_middleTextView01three;
    private ImageView detail_Layout01_rightImageView;
    private TextView detail_Layout01_middleTextView02;
    private TextView matchitem_two_middle_textView03;
    private TextView detail_Layout01_middleTextView03;
    private TextView detail_Layout01_rightTextView;
    private DetailData detailData;
    private TextView matchitem_two_right_textView01;
    private TextView detail_Layout01_rightTopTv;
    private ImageView detail_Layout02_ImageView;
    private ImageView detail_Layout02_middle_LeftIV;
    private TextView detail_Layout02_middle_LeftTV01;
    private TextView detail_Layout02_middle_LeftTV02;
    private ImageView detail_Layout02_middle_RightIv;
    private TextView detail_Layout02_middle_RightTV02;
    private ImageView win_imageView01;
    /**
     * Set by onRequestData and read by setDetailData for the match id, status and counters, so
     * rendering before any request has run finds it null.
     */
    private DetailProtocol detailProtocol;
    private ImageView win_imageView02;
    private ListView fragment_detail_ListView;
    private List<ScoreData> scoreList;
    /**
     * Snapshots taken by updateDetailData; setDetailData renders from these, while the click
     * handler, JumpToLive and getLiveType read MatchDetail directly.
     */
    private RoomData roomData;
    private RelativeLayout detail_Layout03;
    private LinearLayout lookBack_Layout01;
    private ImageView LookBack_Layout01_IV;
    private TextView LookBack_Layout01_TV;
    private TextView detail_Layout03_TV;
    private RelativeLayout detail_Layout04;
    private ImageView detail_Layout04_IV01;
    private ImageView detail_Layout04_IV02;
    private TextView detail_Layout04_TV01;
    private TextView detail_Layout04_TV02;
    private TextView detail_Layout04_TV03;
    private TextView tv02;
    private TextView tv03;
    private LinearLayout detail_Layout05;
    private RelativeLayout detail_Layout05_one;
    private TextView detail_Layout05_one_TV01;
    private TextView detail_Layout05_one_TV02;
    private TextView detail_Layout05_one_TV03;
    /** The match whose live screen this room has opened by itself, so a refresh does not open it again. */
    private String jumpedToLiveMatchId;

    @Override
    protected void onRequestData() {
        //请求数据
        detailProtocol = DetailProtocol.getInstance();
        // request() hands no data back here; the screen is filled only through updateDetailData.
        detailProtocol.request();
    }

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        // Inflating with a null parent ignores the layout root's own layout params; the fragment
        // framework attaches the returned view.
        view = inflater.inflate(R.layout.fragment_detail, null);

        //Layout01上半部分的data赋值----start
        datail_Layout01_LeftImageView = (ImageView) view.findViewById(R.id.detail_layout01_leftImageView);
        //Layout01中部左侧的左侧TextView
        detail_Layout01_LeftTextView = (TextView) view.findViewById(R.id.detail_layout01_leftTextView);
        //Layout01中部左侧的中间TextView/左侧,,//比分
        detail_Layout01_middleTextView01one = (TextView) view.findViewById(R.id.detail_Layout01_middleTextView01one);//比分
        detail_Layout01_middleTextView01two = (TextView) view.findViewById(R.id.detail_Layout01_middleTextView01two);//比分中间的-
        detail_Layout01_middleTextView01three = (TextView) view.findViewById(R.id.detail_Layout01_middleTextView01three);//比分
        //Layout01中部左侧的中间TextView/右侧，//时间
        detail_Layout01_middleTextView02 = (TextView) view.findViewById(R.id.detail_Layout01_middleTextView02);
        //Layout01中部左侧的右侧的Textview
        detail_Layout01_middleTextView03 = (TextView) view.findViewById(R.id.detail_Layout01_middleTextView03);
        //Layout01中部右侧的右侧的ImageView
        detail_Layout01_rightImageView = (ImageView) view.findViewById(R.id.detail_layout01_rightImageView);
        //Layout01中部右侧的左侧的TextView
        detail_Layout01_rightTextView = (TextView) view.findViewById(R.id.detail_layout01_rightTextView);
        //Layout01中部右侧的右侧的TextView
        detail_Layout01_rightTopTv = (TextView) view.findViewById(R.id.detail_Layout01_rightTopTv);
        // Second block of header widgets; of these, setDetailData writes only
        // detail_Layout02_middle_LeftTV02, with the room name.
        detail_Layout02_ImageView = (ImageView) view.findViewById(R.id.detail_Layout02_ImageView);
        detail_Layout02_middle_LeftIV = (ImageView) view.findViewById(R.id.detail_Layout02_middle_leftIV);
        detail_Layout02_middle_LeftTV01 = (TextView) view.findViewById(R.id.detail_Layout02_middle_leftTV01);
        detail_Layout02_middle_LeftTV02 = (TextView) view.findViewById(R.id.detail_Layout02_middle_LeftTV02);
        detail_Layout02_middle_RightIv = (ImageView) view.findViewById(R.id.detail_Layout02_middle_RightIV);
        detail_Layout02_middle_RightTV02 = (TextView) view.findViewById(R.id.detail_Layout02_middle_RightTV02);

        detail_Layout03 = (RelativeLayout) view.findViewById(R.id.detail_layout03);
        //Layout01上半部分的data赋值----end
        //看回顾部分---------------start
        lookBack_Layout01 = (LinearLayout) view.findViewById(R.id.lookBack_Layout01);
        // Reads the singletons at click time rather than the roomData field, so it works even
        // before updateDetailData; team names are added only when room data exists, while url and
        // match id are always put in the bundle.
        lookBack_Layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                RoomData roomData = MatchDetail.getInstance().getRoomData();
                if (roomData != null) {
                    bundle.putString("team_a", roomData.getTeam1());
                    bundle.putString("team_b", roomData.getTeam2());
                }
                bundle.putString("url", DetailProtocol.getInstance().getTargetUrl());
                String matchId = DetailProtocol.getInstance().getMatchId();
                U9Utils.startLiveActivity(getActivity(), matchId, bundle);

            }
        });
        LookBack_Layout01_IV = (ImageView) view.findViewById(R.id.lookBack_Layout01_IV);
        LookBack_Layout01_TV = (TextView) view.findViewById(R.id.LookBack_Layout01_TV);
        detail_Layout03_TV = (TextView) view.findViewById(R.id.detail_Layout03_Tv);//评论
        //看回顾部分---------------end
        //队伍数据----start
        detail_Layout04 = (RelativeLayout) view.findViewById(R.id.detail_Layout04);
        detail_Layout04_IV01 = (ImageView) view.findViewById(R.id.detail_Layout04_IV01);
        detail_Layout04_IV02 = (ImageView) view.findViewById(R.id.detail_Layout04_IV02);
        detail_Layout04_TV01 = (TextView) view.findViewById(R.id.detail_Layout04_TV01);
        detail_Layout04_TV02 = (TextView) view.findViewById(R.id.detail_Layout04_TV02);
        detail_Layout04_TV03 = (TextView) view.findViewById(R.id.detail_Layout04_TV03);
        //队伍部分的下方，ListView的显示与否
        tv02 = (TextView) view.findViewById(R.id.tv02);
        tv03 = (TextView) view.findViewById(R.id.tv03);
        //队伍数据----end
        //成员列表---------------------------------
        fragment_detail_ListView = (ListView) view.findViewById(R.id.fragment_detail_listView);
        return view;
    }

    /**
     * Must run before setDetailData whenever new data arrives, because setDetailData reads only
     * these two fields for room and score data.
     */
    public void updateDetailData() {
        roomData = MatchDetail.getInstance().getRoomData();
        scoreList = MatchDetail.getInstance().getScoreList();
        setDetailData();
    }

    /**
     * Builds the same bundle as the replay click handler and opens the live screen for the
     * protocol's current match id.
     */
    private void JumpToLive() {
        Bundle bundle = new Bundle();
        RoomData roomData = MatchDetail.getInstance().getRoomData();
        if (roomData != null) {
            bundle.putString("team_a", roomData.getTeam1());
            bundle.putString("team_b", roomData.getTeam2());
        }
        bundle.putString("url", DetailProtocol.getInstance().getTargetUrl());
        String matchId = DetailProtocol.getInstance().getMatchId();
        U9Utils.startLiveActivity(getActivity(), matchId, bundle);

    }

    /**
     * Dereferences roomData and detailProtocol directly, so it needs updateDetailData and
     * onRequestData to have run; scoreList may be null and is handed to the adapter as is.
     */
    public void setDetailData() {
        //Layout01上半部分的data赋值----start
        UIUtils.getBitmapUtils().display(datail_Layout01_LeftImageView, roomData.getIcon1());
        detail_Layout01_LeftTextView.setText(roomData.getTeam1());
        detail_Layout01_middleTextView01one.setText(roomData.getScore1());
        detail_Layout01_middleTextView01three.setText(roomData.getScore2());
        detail_Layout01_rightTextView.setText(roomData.getTeam2());
        // startDate is in seconds; FormatTime turns 3600 into 3,600,000 ms, which in UTC renders
        // as 01月01日 01:00, shifted by the device's default time zone.
        detail_Layout01_middleTextView02.setText(FormatTime("MM月dd日 HH:mm", roomData.getStartDate()));
        UIUtils.getBitmapUtils().display(detail_Layout01_rightImageView, roomData.getIcon2());
        /*                                队伍数据                              */
        UIUtils.getBitmapUtils().display(detail_Layout04_IV01, roomData.getIcon1());
        UIUtils.getBitmapUtils().display(detail_Layout04_IV02, roomData.getIcon2());
        //介绍
        detail_Layout02_middle_LeftTV02.setText(roomData.getName());
        // A new adapter is created on every render, replacing the previous list contents.
        fragment_detail_ListView.setAdapter(new DetailAdapter(scoreList, fragment_detail_ListView));

        /*                              从detailProtocol获取到的数据 start                               */
        long followCount = detailProtocol.getFollowCount();
        // The counters and status come from the protocol singleton, not from roomData.
        long onLineCount = detailProtocol.getOnlineCount();
        long matchStatus = detailProtocol.getMatchStatus();
        // Three branches: before start shows the follower count, underway or half-time shows the
        // online count, and any other status counts as ended; only the ended branch can reveal the
        // team section and score list.
        if (matchStatus == Contants.GAME_STATUS_BEFORE) {//未开始
            detail_Layout01_middleTextView03.setText("未开始");
            detail_Layout01_middleTextView03.setBackgroundResource(R.drawable.ss4);
            // The ended branch hides this counter, so a later render in another state must make it
            // visible again.
            if (detail_Layout01_rightTopTv.getVisibility() == View.GONE) {
                detail_Layout01_rightTopTv.setVisibility(View.VISIBLE);
            }
            detail_Layout01_rightTopTv.setText(followCount + "人关注");
            detail_Layout01_rightTopTv.setBackgroundResource(R.drawable.arrowshortblue01);
            // The team section, the list and its two labels stay hidden until the match has ended.
            detail_Layout04.setVisibility(View.GONE);
            fragment_detail_ListView.setVisibility(View.GONE);
            tv03.setVisibility(View.GONE);
            tv02.setVisibility(View.GONE);
        } else if (matchStatus == Contants.GAME_STATUS_UNDERWAY | matchStatus == Contants.GAME_STATUS_REST) {//进行中或中场休息
            // Both live states share the counter and the hidden section; only the badge text and
            // background differ.
            if (matchStatus == Contants.GAME_STATUS_UNDERWAY) {
                detail_Layout01_middleTextView03.setText("正在进行");
                detail_Layout01_middleTextView03.setBackgroundResource(R.drawable.ss1);
            } else {
                detail_Layout01_middleTextView03.setText("中场休息");
                detail_Layout01_middleTextView03.setBackgroundResource(R.drawable.ss2);
            }
            if (detail_Layout01_rightTopTv.getVisibility() == View.GONE) {
                detail_Layout01_rightTopTv.setVisibility(View.VISIBLE);
            }
            detail_Layout01_rightTopTv.setText(onLineCount + "人在线");
            detail_Layout01_rightTopTv.setBackgroundResource(R.drawable.arrowshortgreen01);
            detail_Layout04.setVisibility(View.GONE);
            fragment_detail_ListView.setVisibility(View.GONE);
            tv03.setVisibility(View.GONE);
            tv02.setVisibility(View.GONE);
        } else {
            detail_Layout01_middleTextView03.setText("已结束");
            detail_Layout01_middleTextView03.setBackgroundResource(R.drawable.ss3);
            detail_Layout01_rightTopTv.setVisibility(View.GONE);
            // An ended match with no scores hides the whole team section rather than showing an
            // empty list.
            if (scoreList != null && !scoreList.isEmpty()) {
                detail_Layout04.setVisibility(View.VISIBLE);
                fragment_detail_ListView.setVisibility(View.VISIBLE);
                tv03.setVisibility(View.VISIBLE);
                tv02.setVisibility(View.VISIBLE);
            } else {//已经结束但是scorelist是空的什么也不显示
                detail_Layout04.setVisibility(View.GONE);
                fragment_detail_ListView.setVisibility(View.GONE);
                tv03.setVisibility(View.GONE);
                tv02.setVisibility(View.GONE);
            }
        }
        //直播
        if (getLiveType() == 0) {
            // getLiveType rereads MatchDetail on each test; a value outside 0 to 3 leaves the
            // previous label unchanged.
            LookBack_Layout01_TV.setText("暂无直播");
        } else if (getLiveType() == 1) {
            LookBack_Layout01_TV.setText("图文直播");
        } else if (getLiveType() == 2) {
            LookBack_Layout01_TV.setText("视频直播");
        } else if (getLiveType() == 3) {
            LookBack_Layout01_TV.setText("战况集锦");
        }
        /*                              从detailProtocol获取到的数据 end                               */
        if (matchStatus != Contants.GAME_STATUS_END && !TextUtils.equals(detailProtocol.getMatchId(), jumpedToLiveMatchId)) {
            // Fires for any status other than ended, including not-started. Example: the first
            // render of match A opens the live screen and stores A; refreshes of A skip it;
            // switching to B opens it again. TextUtils.equals treats two nulls as equal, so a null
            // match id does not trigger the jump while the stored id is still null.
            jumpedToLiveMatchId = detailProtocol.getMatchId();
            JumpToLive();
        }
    }

    /*直播类型0:无直播1:图文2:视频3:战况集锦*/
    public int getLiveType() {
        // Reads the MatchDetail singleton's current room data, not the roomData field, so it
        // reflects the latest loaded match and needs that room data to be non-null.
        return (MatchDetail.getInstance().getRoomData().getLiveType());
    }

    public void updateCommentCount(int commentCount) {
        // For example, 12 yields 已有12条热评; the TextView exists only after onSuccessView.
        detail_Layout03_TV.setText("已有" + commentCount + "条热评");
    }

    public String FormatTime(String detailTimeFormat, long detailTime) {
        // 新建Date对象，detailTime单位为秒
        Date date = new Date(detailTime * 1000);
        // A new SimpleDateFormat on each call uses the default locale and time zone; the date is
        // built from detailTime times 1000 because Date expects milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(detailTimeFormat);
        return simpleDateFormat.format(date);//遵照给定的格式格式化
    }
}
