/*
 * Inflates the personplayer_item row, the same layout PersonHolder uses, for the PersonalLiveData
 * type from the bean package. It caches the row's date text, avatar, three left text lines, right
 * images, channel icon and text, and count view in fields.
 */
package com.dalbevia.pubg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.PersonalLiveData;
import com.dalbevia.pubg.utils.UIUtils;

public class PersonItemHolder extends BaseHolder<PersonalLiveData> {

    /**
     * Kept as a field, though only initView uses it.
     */
    private LayoutInflater inflater;
    private View view;

    /**
     * 日期
     */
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

    private ImageView personplayeritem_two_RightLL_Image;

    private TextView personplayeritem_two_RightLL_topTV01;

    private TextView personplayeritem_two_RightLL_TV;

    private TextView personNumber_textView;

    @Override
    public View initView() {
        // Gets the inflater from the app context that UIUtils returns instead of going through
        // UIUtils.inflate. It inflates with a null root, so the row has no parent yet.
        inflater = (LayoutInflater) UIUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.personplayer_item, null);

        // Unlike PersonHolder, this holder does no lookup for the matchitem_one container,
        // RightImage01Fl or RightLL_topTV02. It therefore holds no reference with which to hide
        // the date header or those views.
        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);

        personplayeritem_two_leftImage = (ImageView) view.findViewById(R.id.personplayeritem_two_leftImage);

        personplayeritem_two_LeftLL_topTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_topTV);

        personplayeritem_two_LeftLL_middleTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_middleTV);

        personplayeritem_two_LeftLL_bottomTV = (TextView) view.findViewById(R.id.personplayeritem_two_LeftLL_bottomTV);

        personplayeritem_two_RightImage01 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage01);

        personplayeritem_two_RightImage02 = (ImageView) view.findViewById(R.id.personplayeritem_two_RightImage02);

        personplayeritem_two_RightLL_Image = (ImageView) view.findViewById(R.id.personplayeritem_two_RightLL_Image);

        personplayeritem_two_RightLL_topTV01 = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_topTV01);

        personplayeritem_two_RightLL_TV = (TextView) view.findViewById(R.id.personplayeritem_two_RightLL_TV);

        personNumber_textView = (TextView) view.findViewById(R.id.personNumber_textView);
        return view;
    }

    @Override
    public void FillView() {

    }


}
