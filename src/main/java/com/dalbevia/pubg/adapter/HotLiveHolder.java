/*
 * Binds one live-match entry to a row built from the personplayer_item layout. initView inflates
 * the row and caches each child widget in a field. FillView later reads the bound entry through
 * getData and writes text, images and visibility into those cached widgets. FillView depends on
 * initView having run first, because every widget field stays null until then. The match status
 * picks one of three arrangements for the right-hand side of the row, and a separate flag decides
 * whether the date header appears.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.news.bean.HomeBean;
import com.dalbevia.pubg.utils.UIUtils;

public class HotLiveHolder extends BaseHolder<HomeBean.LiveData> {
    private View view;
    private TextView matchitem_one_tv01;
    private ImageView personplayeritem_two_leftImage;
    private TextView personplayeritem_two_LeftLL_topTV;
    private TextView personplayeritem_two_LeftLL_middleTV;
    private TextView personplayeritem_two_LeftLL_bottomTV;
    private ImageView personplayeritem_two_RightImage01;
    private ImageView personplayeritem_two_RightImage02;
    private TextView personplayeritem_two_RightLL_topTV01;
    private TextView personplayeritem_two_RightLL_topTV02;
    private ImageView personplayeritem_two_RightLL_Image;
    private TextView personplayeritem_two_RightLL_TV;
    private TextView personNumber_textView;
    private LayoutInflater inflater;
    private LinearLayout matchitem_one;
    LinearLayout personplayeritem_two_RightImage01Fl;

    @Override
    public View initView() {
        // "layout_inflater" is the system-service name for LayoutInflater. It is fetched from the
        // context that UIUtils supplies, because this holder is given no context of its own.
        inflater=(LayoutInflater) UIUtils.getContext().getSystemService("layout_inflater");
        // Inflating with a null parent means the root's layout_ attributes are not applied here;
        // the row takes its layout params from the container it is later added to.
        view = inflater.inflate(R.layout.personplayer_item, null);

        matchitem_one = (LinearLayout) view.findViewById(R.id.matchitem_one);
        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);
        personplayeritem_two_leftImage = (ImageView) view.findViewById(R.id.personplayeritem_two_leftImage);
        personplayeritem_two_LeftLL_topTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_topTV);
        personplayeritem_two_LeftLL_middleTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_middleTV);
        personplayeritem_two_LeftLL_bottomTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_bottomTV);
        personplayeritem_two_RightImage01 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage01);
        personplayeritem_two_RightImage02 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage02);
        // This frame is shown and hidden together with the first right-hand image in every status
        // branch of FillView, so the two always appear as a pair.
        personplayeritem_two_RightImage01Fl = (LinearLayout) view.findViewById(R.id.personplayeritem_two_RightImage01Fl);
        personplayeritem_two_RightLL_topTV01 = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_topTV01);
        personplayeritem_two_RightLL_topTV02 = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_topTV02);
        personplayeritem_two_RightLL_Image = (ImageView) view.findViewById(R.id.personplayeritem_two_RightLL_Image);
        personplayeritem_two_RightLL_TV = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_TV);
        personNumber_textView=(TextView) view.findViewById(R.id.personNumber_textView);
        return view;
    }

    @Override
    public void FillView() {
        // All of the calls below dereference this entry, so a holder must have a non-null entry
        // bound before FillView runs.
        HomeBean.LiveData mdata = getData();
        matchitem_one_tv01.setText(mdata.getDate());
        // The icon string goes to the shared bitmap utility, which loads it into the left image.
        UIUtils.getBitmapUtils().display(personplayeritem_two_leftImage,mdata.getIcon());
        personplayeritem_two_LeftLL_topTV.setText(mdata.getName());
        personplayeritem_two_LeftLL_middleTV.setText(mdata.getTitle());
        personplayeritem_two_LeftLL_bottomTV.setText(mdata.getLevel());
        // 根据接口数据修改Ui
        personplayeritem_two_RightLL_Image.setBackgroundResource(mdata.getChannelIcon());
        personplayeritem_two_RightLL_TV.setText(mdata.getChannelName());
        // Underway and resting share one arrangement. The time text gives way to the second top
        // label, the count shows viewers, and the second image replaces the first image and its
        // frame.
        if ((mdata.getStatus()==Contants.GAME_STATUS_UNDERWAY)||(mdata.getStatus()==Contants.GAME_STATUS_REST)) {
            personplayeritem_two_RightLL_topTV01.setVisibility(View.GONE);
            personplayeritem_two_RightLL_topTV02.setVisibility(View.VISIBLE);
            personNumber_textView.setVisibility(View.VISIBLE);
            // Example: a view count of 120 renders as "120人观看" on the green arrow background.
            personNumber_textView.setText(mdata.getViewCount() + "人观看");
            personNumber_textView.setBackgroundResource(R.drawable.arrowshortgreen01);
            personplayeritem_two_RightImage01.setVisibility(View.GONE);
            personplayeritem_two_RightImage01Fl.setVisibility(View.GONE);
            personplayeritem_two_RightImage02.setVisibility(View.VISIBLE);
        }else if (mdata.getStatus()==Contants.GAME_STATUS_BEFORE){
            personplayeritem_two_RightLL_topTV01.setVisibility(View.VISIBLE);
            personplayeritem_two_RightLL_topTV02.setVisibility(View.GONE);
            personplayeritem_two_RightLL_topTV01.setText(mdata.getTime());
            personNumber_textView.setVisibility(View.VISIBLE);
            // Example: a follow count of 35 renders as "35人关注".
            personNumber_textView.setText(mdata.getFollowCount() + "人关注");
            personNumber_textView.setBackgroundResource(R.drawable.arrowshortblue01);
            personplayeritem_two_RightImage02.setVisibility(View.GONE);
            personplayeritem_two_RightImage01.setVisibility(View.VISIBLE);
            personplayeritem_two_RightImage01Fl.setVisibility(View.VISIBLE);
            // The clock drawable tracks the follow flag: clock_02 when isFollowed is true,
            // clock_01 otherwise.
            if (mdata.isFollowed()) {
                personplayeritem_two_RightImage01.setBackgroundResource(R.drawable.clock_02);
            }else {
                personplayeritem_two_RightImage01.setBackgroundResource(R.drawable.clock_01);
            }
        }else if (mdata.getStatus()==Contants.GAME_STATUS_END){
            personplayeritem_two_RightLL_topTV01.setVisibility(View.VISIBLE);
            personplayeritem_two_RightLL_topTV02.setVisibility(View.GONE);
            personplayeritem_two_RightLL_topTV01.setText(mdata.getTime());
            personNumber_textView.setVisibility(View.GONE);
            personplayeritem_two_RightImage01.setVisibility(View.VISIBLE);
            personplayeritem_two_RightImage01Fl.setVisibility(View.VISIBLE);
            personplayeritem_two_RightImage02.setVisibility(View.GONE);
        }
        // 头部公用时间
        if (mdata.isDateVisible()){
            matchitem_one.setVisibility(View.VISIBLE);
        }else {
            matchitem_one.setVisibility(View.GONE);
        }
    }
}
