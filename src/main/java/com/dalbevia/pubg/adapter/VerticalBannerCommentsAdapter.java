/*
 * Feeds a vertical banner with comments, inflating one layout per banner item and filling it with
 * the commenter's avatar and the comment text.
 */
package com.dalbevia.pubg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.utils.UIUtils;
import com.dalbevia.pubg.view.BaseBannerAdapter;
import com.dalbevia.pubg.view.VerticalBannerView;

import java.util.List;

public class VerticalBannerCommentsAdapter extends BaseBannerAdapter<Comment> {
    private List<Comment> data;
    //在构造方法中初始化数据并传给父类
    public VerticalBannerCommentsAdapter(List<Comment> datas) {
        super(datas);
        data = datas;
    }
    /* 返回Banner所用的itemView
    */

    @Override
    public View getView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_banner_comments, null);
    }

    /**
     * 将getView生成的View绑定评论数据（头像和内容）
     *
     * @param view
     * @param data
     */
    @Override
    public void setItem(View view, Comment data) {
        RoundImageView avatar = (RoundImageView) view.findViewById(R.id.riv_banner_avatar);
        // The avatar URL is read from the comment's passport, so each comment shown must have one.
        UIUtils.getBitmapUtils().display(avatar, data.passport.img_url);
        ((TextView) view.findViewById(R.id.tv_vertical_banner_content)).setText(data.content);
    }
}
