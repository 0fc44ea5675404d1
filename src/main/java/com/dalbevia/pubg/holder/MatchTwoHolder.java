/*
 * Shows one MatchData entry as a match row from the matchitem_two layout: a team icon and name on
 * each side, the match name, time and status label in the middle, a follow count on the right, and
 * an optional date header above. initView inflates the layout and caches each child view in a
 * field, and FillView reads getData() and writes into those fields, so initView must have run
 * before FillView. The status text picks both the label background and the arrow drawable behind
 * the follow count.
 */
package com.dalbevia.pubg.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.MatchData;
import com.dalbevia.pubg.utils.UIUtils;

public class MatchTwoHolder extends BaseHolder<MatchData> {
    /**
     * 日期item布局
     */
    LinearLayout matchitem_one;

    TextView matchitem_one_tv01;

    /**
     * Root of the inflated row, kept so initView can return it once the child lookups are done.
     */
    View view;

    /**
     * 左边图片
     */
    ImageView matchitem_two_left_imageView;

    /**
     * 左边黑色文字
     */
    TextView matchitem_two_left_textView;

    /**
     * 头
     */
    TextView matchitem_two_middle_textView01;

    /**
     * 图片
     */
    ImageView matchitem_two_middle_imageView;

    /**
     * 中间
     */
    TextView matchitem_two_middle_textView02;

    /**
     * 尾
     */
    TextView matchitem_two_middle_textView03;

    /**
     * 右边图片
     */
    ImageView matchitem_two_right_imageView;

    /**
     * 赞
     */
    TextView matchitem_two_right_textView01;

    /**
     * 右边红色文字
     */
    TextView matchitem_right_textView02;

    @Override
    public View initView() {

        // Inflating has to come first, because every findViewById below searches this root.
        view = UIUtils.inflate(R.layout.matchitem_two);

        matchitem_two_left_imageView = (ImageView) view.findViewById(R.id.matchitem_two_left_imageView);

        matchitem_two_left_textView = (TextView) view.findViewById(R.id.matchitem_two_left_textView);

        matchitem_two_middle_textView01 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView01);

        matchitem_two_middle_imageView = (ImageView) view.findViewById(R.id.matchitem_two_middle_imageView);

        matchitem_two_middle_textView02 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView02);

        matchitem_two_middle_textView03 = (TextView) view.findViewById(R.id.matchitem_two_middle_textView03);

        matchitem_two_right_imageView = (ImageView) view.findViewById(R.id.matchitem_two_right_imageView);

        matchitem_two_right_textView01 = (TextView) view.findViewById(R.id.matchitem_two_right_textView01);

        matchitem_right_textView02 = (TextView) view.findViewById(R.id.matchitem_right_textView02);

        matchitem_one = (LinearLayout) view.findViewById(R.id.matchitem_one);

        matchitem_one_tv01 = (TextView) view.findViewById(R.id.matchitem_one_tv01);

        return view;
    }

    @Override
    public void FillView() {
        MatchData mdata = getData();
        UIUtils.getBitmapUtils().display(matchitem_two_left_imageView, mdata.getIcon1());
        matchitem_two_left_textView.setText(mdata.getTeam1());
        matchitem_two_middle_textView01.setText(mdata.getName());
        matchitem_two_middle_imageView.setBackgroundResource(R.drawable.clock2x);
        matchitem_two_middle_textView02.setText(mdata.getTime());
        matchitem_two_middle_textView03.setText(mdata.getStatusMsg());

        // equals is called on the status message, so it must be non-null. An exact match of the
        // first literal gives ss1 with a green arrow, and an exact match of the second gives ss3
        // with a grey arrow. Any other text, even one that differs only by a space, falls through
        // to ss4 with a blue arrow.
        if (mdata.getStatusMsg().equals("正在进行")) {
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss1);
            matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrow_green);
        } else if (mdata.getStatusMsg().equals("未开始")) {
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss3);
            matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrow_grey);
        } else {
            matchitem_two_middle_textView03.setBackgroundResource(R.drawable.ss4);
            matchitem_two_right_textView01.setBackgroundResource(R.drawable.arrow_blue);
        }
        UIUtils.getBitmapUtils().display(matchitem_two_right_imageView, mdata.getIcon2());
        // Concatenation turns the count into text. If the count is an int, passing it directly
        // would choose the TextView.setText(int) overload, which treats the value as a string
        // resource id.
        matchitem_two_right_textView01.setText(mdata.getFollowCount() + "");
        matchitem_right_textView02.setText(mdata.getTeam2());
        matchitem_one_tv01.setText(mdata.getDate());
        // Both branches set visibility explicitly. A later FillView on this holder with new data
        // can therefore hide a header that an earlier call showed. GONE also removes the header's
        // space from the row.
        if (mdata.isDateVisible()) {
            matchitem_one.setVisibility(View.VISIBLE);
        } else {
            matchitem_one.setVisibility(View.GONE);
        }
    }


}
