/*
 * Binds one replay entry into the lookbackitem_two row. The row shows two team names, the game
 * name, the video title, a view count, a main preview image loaded through the bitmap utility, and
 * a start time formatted by TimeUtil. initView inflates the row and caches its child views, and
 * FillView reads getData() and writes into them, so initView must run first. The date header gets
 * its text but is kept hidden.
 */
package com.dalbevia.pubg.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.net.match.bean.ReplayBean;
import com.dalbevia.pubg.utils.TimeUtil;
import com.dalbevia.pubg.utils.UIUtils;

public class ReplayHolder extends BaseHolder<ReplayBean.ReplayData> {

    /**
     * 日期item布局
     */
    LinearLayout lookbackitem_one;

    TextView lookbackitem_one_tv01;

    View view;

    ImageView lookbackitem_two_left_topImageView;

    /**
     * 黑色字体
     */
    TextView lookbackitem_two_left_topTextView;

    /**
     * 左边图片
     */
    ImageView lookbackitem_two_left_middleImageView;

    /**
     * 左边文字描述
     */
    TextView lookbackitem_two_left_middleTextView;

    /**
     * 游戏名称
     */
    TextView lookbackitem_two_left_bottomTextView;
    /**
     * 右边上边文字描述
     */
    TextView lookbackitem_two_right_topTextView;

    /**
     * 多少人观看
     */
    private TextView lookbackitem_two_right_bottomTextView;

    /**
     * 开播时间
     */
    TextView tv_lookBack_time;
    /**
     * 更新主图显示位置
     */
    ImageView iv_lookBack_main;

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.lookbackitem_two);

        lookbackitem_two_left_topImageView = (ImageView) view.findViewById(R.id.lookbackitem_two_left_topImageView);

        lookbackitem_two_left_topTextView = (TextView) view.findViewById(R.id.lookbackitem_two_left_topTextView);

        lookbackitem_two_left_middleImageView = (ImageView) view.findViewById(R.id.lookbackitem_two_left_middleImageView);

        lookbackitem_two_left_middleTextView = (TextView) view.findViewById(R.id.lookbackitem_two_left_middleTextView);

        lookbackitem_two_left_bottomTextView = (TextView) view.findViewById(R.id.lookbackitem_two_left_bottomTextView);

        lookbackitem_two_right_topTextView = (TextView) view.findViewById(R.id.lookbackitem_two_right_topTextView);

        lookbackitem_two_right_bottomTextView = (TextView) view.findViewById(R.id.lookbackitem_two_right_bottomTextView);

        tv_lookBack_time = (TextView) view.findViewById(R.id.tv_lookBack_time);

        lookbackitem_one = (LinearLayout) view.findViewById(R.id.lookbackitem_one);

        lookbackitem_one_tv01 = (TextView) view.findViewById(R.id.lookbackitem_one_tv01);

        iv_lookBack_main = (ImageView) view.findViewById(R.id.iv_lookBack_main);

        return view;
    }

    @Override
    public void FillView() {

        ReplayBean.ReplayData mdata = getData();
        // The date text is still written even though the next step hides the header on every fill,
        // so each replay row appears without a date header.
        lookbackitem_one_tv01.setText(mdata.getDate());
        //更新日期布局不显示
        lookbackitem_one.setVisibility(View.GONE);

        lookbackitem_two_left_topTextView.setText(mdata.getTeam1());
        lookbackitem_two_left_middleTextView.setText(mdata.getTeam2());
        lookbackitem_two_left_bottomTextView.setText(mdata.getGameName());
        lookbackitem_two_right_topTextView.setText(mdata.getVideoName());
        // Concatenation turns the count into text. If the count is an int, passing it directly
        // would choose the setText overload that takes a string resource id.
        lookbackitem_two_right_bottomTextView.setText(mdata.getViewCount() + "");

        // Uses the same image loader that the match holders use for team icons.
        UIUtils.getBitmapUtils().display(iv_lookBack_main, mdata.getImage());
        // The raw start date goes through TimeUtil.getTime before display, so the shown format is
        // decided there.
        tv_lookBack_time.setText(TimeUtil.getTime(mdata.getStartDate()));
    }

}
