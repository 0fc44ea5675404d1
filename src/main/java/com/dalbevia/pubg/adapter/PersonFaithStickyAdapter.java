/*
 * Backs a sticky-header list for picking one person, where each row shows a radio button, a name,
 * an avatar, a team name and a team logo, and each header shows a letter or the hot-player label.
 * The first ten beans are grouped under the '#' tag and the rest under the first character of
 * their name. The private header helpers read that tag list and derive the row where each header
 * starts and the character at each start. getPositionByHead and getLetterByPosition map between
 * those two lists in either direction. selected() either marks one bean and clears the rest or
 * clears all, then redraws.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.UIUtils;
import com.dalbevia.pubg.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份选择,所属队伍 Radio,选择控制器
 *
 */
public class PersonFaithStickyAdapter extends BaseAdapter {

    private List<FaithBean> datas;
    /**
     * Start rows of each header group, paired index by index with headerStrList.
     */
    private List<Integer> headerIndexList;
    private List<Character> headerStrList;
    /**
     * One tag per row, in the form built by getHeaderList; getHeaderId, getHeaderView and the
     * index helpers read it by row position.
     */
    private List<String> headerTagList;
    private Context context;

    /**
     * A null or empty list becomes a fresh ArrayList, so getCount returns 0; any other list is
     * used as is, not copied, so selected() changes the caller's beans.
     */
    public PersonFaithStickyAdapter(Context context, List<FaithBean> list) {
        this.context = context;
        if (list == null || list.size() == 0) {
            datas = new ArrayList<>();
        } else {
            datas = list;
        }

        System.out.println("headerIndexList:" + headerIndexList);
        System.out.println("headerStrList:" + headerStrList);
    }

    //获取stickyListHeaders 所要识别的标题集合
    private List<String> getHeaderList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            //增加前10的热门队员 以#标识 伪英文 比"A"排在字母前
            if (i < 10) {
                list.add("#");
            } else {
                list.add(datas.get(i).getName().substring(0, 1));
            }
        }
        return list;
    }

    //获取Header不同的位置集合
    private List<Integer> getHeaderIndexList() {
        List<Integer> list = new ArrayList<>();

        // Needs at least one tag, because get(0) is read before the loop starts.
        char headerChar = headerTagList.get(0).charAt(0);
        // Rows 0 and 1 are added up front, and the loop then adds each row whose first character
        // differs from the previous tag; ten '#' rows followed by A, A, B give [0, 1, 10, 12].
        list.add(0);
        //增加热门标识
        list.add(1);
        for (int i = 0; i < datas.size(); i++) {
            if (headerTagList.get(i).charAt(0) != headerChar) {
                headerChar = headerTagList.get(i).charAt(0);
                list.add(i);
            }
        }

        return list;
    }

    //获取集合首字母
    private List<Character> getHeaderStrList() {

        List<Character> list = new ArrayList<>();
        for (int i = 0; i < headerIndexList.size(); i++) {
            // Reads the tag at each header start; for [0, 1, 10, 12] over the tags above this
            // gives ['#', '#', 'A', 'B'], so '#' is listed twice.
            list.add(headerTagList.get(headerIndexList.get(i)).charAt(0));
        }

        return list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SonViewHolder {
        public RadioButton rb;
        public MarqueeTextView tvPersonName;
        public TextView tvTeamName;
        public RoundImageView roundImageView;
        public LinearLayout sticky_item_linear_parent;
        public ImageView ivTeamIco;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SonViewHolder myHolder;
        if (convertView == null) {
            myHolder = new SonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticky_faith_sons, null);
            myHolder.rb = (RadioButton) convertView.findViewById(R.id.sticky_item_faith_radio);
            myHolder.tvPersonName = (MarqueeTextView) convertView.findViewById(R.id.sticky_item_faith_personName);
            myHolder.roundImageView = (RoundImageView) convertView.findViewById(R.id.sticky_item_faith_personRoundIV);
            myHolder.tvTeamName = (TextView) convertView.findViewById(R.id.sticky_item_faith_teamName);
            myHolder.ivTeamIco = (ImageView) convertView.findViewById(R.id.sticky_item_faith_teamIco);
            convertView.setTag(myHolder);

        } else {
            myHolder = (SonViewHolder) convertView.getTag();
        }

        // Each bind resets the radio from the bean, because a recycled row may still show another
        // row's checked state.
        myHolder.rb.setChecked(datas.get(position).isSelected());
        myHolder.tvPersonName.setText(datas.get(position).getName());

        // The placeholder image is set before both image loads, on every bind.
        UIUtils.getBitmapUtils().configDefaultLoadingImage(R.drawable.faith_default);
        UIUtils.getBitmapUtils().display(myHolder.roundImageView, datas.get(position).getHead());
        UIUtils.getBitmapUtils().display(myHolder.ivTeamIco, datas.get(position).getLogo());

        myHolder.tvTeamName.setText(datas.get(position).getTeam());
        return convertView;
    }

    class HeaderViewHolder {
        public TextView tvLetter;
    }


    /**
     * 设定第一层的集合 伪字母
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticky_faith_header, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_stickyItem_header_letter);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Rows tagged '#' show a fixed hot-player label instead of the character.
        if (headerTagList.get(position).charAt(0) == '#') {
            holder.tvLetter.setText("热门队员");
        } else {
            holder.tvLetter.setText(String.valueOf(headerTagList.get(position).charAt(0)));
        }

        return convertView;
    }

    public long getHeaderId(int position) {
        // Returns the tag's first character as a number, e.g. 'A' gives 65, so rows sharing a
        // first character share one header and all '#' rows share another.
        return headerTagList.get(position).subSequence(0, 1).charAt(0);
    }

    /**
     * 根据传入的字母 返回指定在列表中展示的 位置
     * strings 在listview 中的位置
     *
     * @param head
     * @return
     */
    public int getPositionByHead(String head) {
        // Returns the first matching start row, so "#" gives 0 even though 1 is also listed; -1
        // means no header matches the string.
        for (int i = 0; i < headerStrList.size(); i++) {
            System.out.println(head + "获取相应的位置:" + i + "：：" + String.valueOf(headerStrList.get(i)) + "::" + String.valueOf(headerIndexList.get(i)));
            if (head.equals(String.valueOf(headerStrList.get(i).toString()))) {
                return headerIndexList.get(i);
            }
        }
        return -1; //若上面的不对则返回-1
    }

    /**
     * 根据 传入的 position (listview)的位置 顶部出现的字母
     * stringLetter 为 stickylistview的首字母 排序数据
     */
    private String[] strings = Contants.LETTERS;

    public String getLetterByPosition(int position) {
        //判拨所传进来的位置是否 在记录中
        for (int i = 0; i < headerIndexList.size(); i++) {
            // Only exact header start rows match; a row inside a group returns the empty string.
            if (position == headerIndexList.get(i)) {
                return headerStrList.get(i).toString();
            }
        }
        return "";
    }

    /**
     * 对应的参与人员 选择对应的 item里面
     * 索引号index 未check 则选中 ,已check 则不会操作
     *
     * @param index
     */
    public void selected(int index) {
        if (index == -1) {
            //若-1 则直接设置为全false
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelected(false);
            }
        } else {
            //上次选中 以及操作后保存的 选择操作(成功后)
            if (!datas.get(index).isSelected()) {
                datas.get(index).setIsSelected(true);
                for (int i = 0; i < datas.size(); i++) {
                    if (i != index) {
                        datas.get(i).setIsSelected(false);
                    }
                }
            }
        }
        // Runs in every branch, including the no-change one, so the radio buttons are redrawn from
        // the beans.
        notifyDataSetChanged();
    }
}
