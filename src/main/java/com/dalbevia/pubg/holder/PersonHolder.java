/*
 * Binds one PersonalLiveData entry into the personplayer_item row layout. On the left are the
 * streamer's avatar, name, title and level; on the right are the channel icon and name. The status
 * then decides the right-hand views. Live or resting entries show a viewer count on a green arrow
 * with RightImage02. Pre-start entries show the scheduled time, a follower count on a blue arrow,
 * and a clock icon chosen by follow state. Ended entries show the time with no count. initView
 * must run first, since FillView writes only into the fields initView caches.
 */
package com.dalbevia.pubg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.utils.UIUtils;

public class PersonHolder extends BaseHolder<PersonalLiveBean.PersonalLiveData> {

    /**
     * Held as a field, though only initView uses it.
     */
    private LayoutInflater inflater;
    private View view;

    /**
     * 日期
     */
    private LinearLayout matchitem_one;
    private TextView matchitem_one_tv01;

    /**
     * 左边的图片
     */
    private ImageView personplayeritem_two_leftImage;

    /**
     * 左边TextView
     */
    private TextView personplayeritem_two_LeftLL_topTV;

    private TextView personplayeritem_two_LeftLL_middleTV;

    private TextView personplayeritem_two_LeftLL_bottomTV;

    /**
     * 右边的俩个图片
     */
    private ImageView personplayeritem_two_RightImage01;

    private ImageView personplayeritem_two_RightImage02;

    /**
     * Wrapper around RightImage01; every status branch shows or hides it together with that image.
     */
    LinearLayout personplayeritem_two_RightImage01Fl;

    private TextView personplayeritem_two_RightLL_topTV01;

    private TextView personplayeritem_two_RightLL_topTV02;

    private ImageView personplayeritem_two_RightLL_Image;

    private TextView personplayeritem_two_RightLL_TV;

    private TextView personNumber_textView;

    @Override
    public View initView() {
        inflater = (LayoutInflater) UIUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root returns the row with no parent, so the XML root's layout
        // params are not applied until the row is attached somewhere.
        view = inflater.inflate(R.layout.personplayer_item, null);

        matchitem_one = (LinearLayout) view.findViewById(R.id.matchitem_one);

        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);

        personplayeritem_two_leftImage = (ImageView) view.findViewById(R.id.personplayeritem_two_leftImage);

        personplayeritem_two_LeftLL_topTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_topTV);

        personplayeritem_two_LeftLL_middleTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_middleTV);

        personplayeritem_two_LeftLL_bottomTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_bottomTV);

        personplayeritem_two_RightImage01 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage01);

        personplayeritem_two_RightImage02 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage02);

        personplayeritem_two_RightImage01Fl = (LinearLayout) view.findViewById(R.id.personplayeritem_two_RightImage01Fl);

        personplayeritem_two_RightLL_topTV01 = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_topTV01);

        personplayeritem_two_RightLL_topTV02 = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_topTV02);

        personplayeritem_two_RightLL_Image = (ImageView) view.findViewById(R.id.personplayeritem_two_RightLL_Image);

        personplayeritem_two_RightLL_TV = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_TV);

        personNumber_textView = (TextView) view.findViewById(R.id.personNumber_textView);

        return view;
    }

    @Override
    public void FillView() {
        // The whole binding sits in one try block. Any exception, for example from a null bean, is
        // printed, and the steps after it are skipped, which leaves the row partly filled instead
        // of crashing.
        try {

            PersonalLiveBean.PersonalLiveData mdata = getData();
            // 设置日期
            matchitem_one_tv01.setText(mdata.getDate());
            // 设置主播头像
            UIUtils.getBitmapUtils().display(personplayeritem_two_leftImage, mdata.getIcon());
            // 设置主播名字
            personplayeritem_two_LeftLL_topTV.setText(mdata.getName());
            // 设置直播标题
            personplayeritem_two_LeftLL_middleTV.setText(mdata.getTitle());
            // 设置直播等级
            personplayeritem_two_LeftLL_bottomTV.setText(mdata.getLevel());

            // A channel icon of 0 or less is treated as none, and the background is cleared.
            if (mdata.getChannelIcon() > 0)
                personplayeritem_two_RightLL_Image.setBackgroundResource(mdata.getChannelIcon());
            else
                personplayeritem_two_RightLL_Image.setBackgroundResource(0);
            // 设置直播频道
            personplayeritem_two_RightLL_TV.setText(mdata.getChannelName());

            // Underway and rest are handled alike: RightLL_topTV02 replaces the time text, and the
            // count shows viewers. A status that matches none of the three branches changes none
            // of the right-hand views.
            if (mdata.getStatus() == Contants.GAME_STATUS_UNDERWAY || mdata.getStatus() == Contants.GAME_STATUS_REST) {
                personplayeritem_two_RightLL_topTV01.setVisibility(View.GONE);
                personplayeritem_two_RightLL_topTV02.setVisibility(View.VISIBLE);

                // The text is the count plus a fixed suffix, so a view count of 120 becomes
                // 120人观看.
                personNumber_textView.setVisibility(View.VISIBLE);
                //观看
                personNumber_textView.setText(mdata.getViewCount() + "人观看");
                personNumber_textView.setBackgroundResource(R.drawable.arrowshortgreen01);

                // Live rows swap the follow clock and its wrapper for RightImage02.
                personplayeritem_two_RightImage01.setVisibility(View.GONE);
                personplayeritem_two_RightImage01Fl.setVisibility(View.GONE);
                personplayeritem_two_RightImage02.setVisibility(View.VISIBLE);


            } else if (mdata.getStatus() == Contants.GAME_STATUS_BEFORE) {
                // Before the start, the scheduled time in RightLL_topTV01 replaces
                // RightLL_topTV02, and the count below switches to followers.
                personplayeritem_two_RightLL_topTV01.setVisibility(View.VISIBLE);
                personplayeritem_two_RightLL_topTV02.setVisibility(View.GONE);
                // 设置直播时间
                personplayeritem_two_RightLL_topTV01.setText(mdata.getTime());
                personNumber_textView.setVisibility(View.VISIBLE);
                // 关注
                personNumber_textView.setText(mdata.getFollowCount() + "人关注");
                personNumber_textView.setBackgroundResource(R.drawable.arrowshortblue01);
                // The follow clock and its wrapper come back and RightImage02 is hidden, the
                // reverse of the live branch.
                personplayeritem_two_RightImage02.setVisibility(View.GONE);
                personplayeritem_two_RightImage01.setVisibility(View.VISIBLE);
                personplayeritem_two_RightImage01Fl.setVisibility(View.VISIBLE);

                // isFollowed picks the clock drawable: clock_02 when followed, clock_01 otherwise.
                if (mdata.isFollowed()) {
                    // 已关注
                    personplayeritem_two_RightImage01.setBackgroundResource(R.drawable.clock_02);
                } else {
                    // 未关注
                    personplayeritem_two_RightImage01.setBackgroundResource(R.drawable.clock_01);
                }

            } else if (mdata.getStatus() == Contants.GAME_STATUS_END) {
                // Ended rows show the time as pre-start rows do but hide the count entirely. The
                // clock image is made visible without its drawable being set here, so it keeps
                // whatever background the view already had.
                personplayeritem_two_RightLL_topTV01.setVisibility(View.VISIBLE);
                personplayeritem_two_RightLL_topTV02.setVisibility(View.GONE);
                // 设置直播时间
                personplayeritem_two_RightLL_topTV01.setText(mdata.getTime());
                personNumber_textView.setVisibility(View.GONE);
                personplayeritem_two_RightImage01.setVisibility(View.VISIBLE);
                personplayeritem_two_RightImage01Fl.setVisibility(View.VISIBLE);
                personplayeritem_two_RightImage02.setVisibility(View.GONE);
            }

            // The date text was set at the top in every case; this only decides whether the header
            // row is shown and takes space.
            if (mdata.isDateVisible()) {
                matchitem_one.setVisibility(View.VISIBLE);
            } else {
                matchitem_one.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The error is only printed; it is neither shown to the user nor rethrown.
            e.printStackTrace();
        }

    }

}
