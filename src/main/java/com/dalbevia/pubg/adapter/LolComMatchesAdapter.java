/*
 * Turns one match's two team summaries and two player-record lists into a single flat list for an
 * Android list view. The constructor fixes the order of that list, and getView uses the first
 * team's record count to tell the two header positions from player rows, so both rely on the same
 * layout of indices. Every row inflates the same layout: a header shows its title section and
 * hides the main section, and a player row does the opposite. A HolderView kept in the view's tag
 * saves repeated lookups when rows are recycled. Each player row's three clickable areas share a
 * MoreListener that opens or closes its details panel.
 */
package com.dalbevia.pubg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.base.RoundImageView2;
import com.dalbevia.pubg.bean.LolPlayerMatchBean;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one match as two team blocks. Row 0 is the header for summary 0, then that team's
 * records, then the header for summary 1 and the other team's records.
 */
public class LolComMatchesAdapter extends BaseAdapter {
    /**
     * Kept after construction because getView reads the summaries directly for the headers, and
     * reads the first team's record count to locate the second header.
     */
    private LolPlayerMatchBean.BattleDetail battleDetail;
    private Context context;
    /**
     * Raw list mixing two element types: summary objects at the header indices and GamerRecords
     * everywhere else, so any read from it must know which kind of index it is on.
     */
    private List data;
    private int type;

    /**
     * Requires at least two summaries and two record lists. The second header lands right after
     * the first team's records (index 6 for a team of five).
     */
    public LolComMatchesAdapter(LolPlayerMatchBean.BattleDetail battleDetail, Context context) {
        this.battleDetail = battleDetail;
        this.context = context;
        data = new ArrayList();
        // The four adds must stay in this order: getView treats only index 0 and the first team's
        // size plus one as headers, and casts every other index to a record.
        data.add(battleDetail.getSummary().get(0));
        data.addAll(battleDetail.getGamerRecords().get(0));
        data.add(battleDetail.getSummary().get(1));
        data.addAll(battleDetail.getGamerRecords().get(1));
    }

    /**
     * Both headers and every record of both teams, whatever the teams' sizes.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns a summary object for either header position and a GamerRecords for any other, so
     * callers must check the type before casting.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id; data is filled once in the constructor and not changed
        // afterwards in this class, so ids stay consistent.
        return position;
    }

    /**
     * Rebuilds the whole row on each call, because a recycled view may last have shown either a
     * header or a player, and every field that kind of row displays has to be overwritten.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            // Inflated with no parent, so the root view's layout_ attributes from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_lol_com_player_matches, null);
            holderView.riv_lol_player_match_item_avatar = (RoundImageView2) convertView.findViewById(R.id.riv_lol_player_match_item_avatar);
            holderView.tv_lol_player_match_item_name = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_name);
            holderView.tv_lol_player_match_item_gold = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_gold);
            holderView.tv_lol_player_match_item_kda = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_kda);
            holderView.tv_lol_player_match_item_level = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_level);
            // Seven equipment slots, with array index i bound to view e<i>, so later loops can
            // address a slot by the image's list index.
            holderView.iv_items = new ImageView[7];
            holderView.iv_items[0] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e0);
            holderView.iv_items[1] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e1);
            holderView.iv_items[2] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e2);
            holderView.iv_items[3] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e3);
            holderView.iv_items[4] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e4);
            holderView.iv_items[5] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e5);
            holderView.iv_items[6] = (ImageView) convertView.findViewById(R.id.iv_lol_player_matches_e6);
            holderView.iv_lol_player_match_item_more = (ImageView) convertView.findViewById(R.id.iv_lol_player_match_item_more);
            holderView.relative_lol_player_match_title = (RelativeLayout) convertView.findViewById(R.id.relative_lol_player_match_title);
            holderView.relative_lol_player_match_main_2 = (RelativeLayout) convertView.findViewById(R.id.relative_lol_player_match_main_2);
            holderView.linear_lol_player_match_item_tags = (LinearLayout) convertView.findViewById(R.id.linear_lol_player_match_item_tags);
            holderView.linear_lol_player_match_item_details = (LinearLayout) convertView.findViewById(R.id.linear_lol_player_match_item_details);
            holderView.tv_lol_player_match_item_minions = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_minions);
            holderView.tv_lol_player_match_item_eyes = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_eyes);
            holderView.tv_lol_player_match_item_rank = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_rank);
            holderView.tv_lol_player_match_item_total_damage = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_total_damage);
            holderView.tv_lol_player_match_item_damage_taken = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_damage_taken);
            holderView.tv_lol_player_match_item_damage_cham = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_damage_cham);
            holderView.tv_lol_player_match_item_kda_ratio = (TextView) convertView.findViewById(R.id.tv_lol_player_match_item_kda_ratio);
            holderView.iv_lol_player_match_item_spell1 = (ImageView) convertView.findViewById(R.id.iv_lol_player_match_item_spell1);
            holderView.iv_lol_player_match_item_spell2 = (ImageView) convertView.findViewById(R.id.iv_lol_player_match_item_spell2);
            holderView.linear_lol_com_player_matches_title = (LinearLayout) convertView.findViewById(R.id.linear_lol_com_player_matches_title);
            holderView.linear_lol_com_player_matches_main = (LinearLayout) convertView.findViewById(R.id.linear_lol_com_player_matches_main);
            holderView.tv_lol_com_matches_item_situation = (TextView) convertView.findViewById(R.id.tv_lol_com_matches_item_situation);
            holderView.iv_lol_com_matches_item_gold = (ImageView) convertView.findViewById(R.id.iv_lol_com_matches_item_gold);
            holderView.tv_lol_com_matches_item_gold = (TextView) convertView.findViewById(R.id.tv_lol_com_matches_item_gold);
            holderView.iv_lol_com_matches_item_kda = (ImageView) convertView.findViewById(R.id.iv_lol_com_matches_item_kda);
            holderView.tv_lol_com_matches_item_kda = (TextView) convertView.findViewById(R.id.tv_lol_com_matches_item_kda);
            // Storing the holder as the tag lets the else branch below skip every findViewById on
            // recycled views.
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Header for summary 0. Its win/loss labels are worded from "our" side, while the second
        // header uses "enemy" labels.
        if (position == 0) {
            holderView.linear_lol_com_player_matches_title.setVisibility(View.VISIBLE);
            // Both visibilities are set in every branch, since a recycled view may come from the
            // other row kind.
            holderView.linear_lol_com_player_matches_main.setVisibility(View.GONE);
            holderView.tv_lol_com_matches_item_gold.setText(battleDetail.getSummary().get(0).getGoldEarned());
            // Team totals in kill/death/assist order, joined with slashes; totals of 20, 12 and 35
            // read "20/12/35".
            holderView.tv_lol_com_matches_item_kda.setText(battleDetail.getSummary().get(0).getKill() + "/" + battleDetail.getSummary().get(0).getDeath() + "/" + battleDetail.getSummary().get(0).getAssists());
            // Only an exact match with "胜利" takes the blue styling (#00bfce text, blue badge and
            // icons); any other result string gets the red styling (#ff7578).
            if (battleDetail.getSummary().get(0).getResult().equals("胜利")) {
                holderView.tv_lol_com_matches_item_situation.setText("我方胜");
                holderView.tv_lol_com_matches_item_situation.setBackgroundResource(R.drawable.win_blue_bg_2x);
                holderView.iv_lol_com_matches_item_gold.setImageResource(R.drawable.gold_blue_ico_2x);
                holderView.tv_lol_com_matches_item_gold.setTextColor(Color.parseColor("#00bfce"));
                holderView.iv_lol_com_matches_item_kda.setImageResource(R.drawable.match_blue_ico_2x);
                holderView.tv_lol_com_matches_item_kda.setTextColor(Color.parseColor("#00bfce"));
            } else {
                holderView.tv_lol_com_matches_item_situation.setText("我方败");
                holderView.tv_lol_com_matches_item_situation.setBackgroundResource(R.drawable.fail_red_bg_2x);
                holderView.iv_lol_com_matches_item_gold.setImageResource(R.drawable.gold_red_ico_2x);
                holderView.tv_lol_com_matches_item_gold.setTextColor(Color.parseColor("#ff7578"));
                holderView.iv_lol_com_matches_item_kda.setImageResource(R.drawable.match_red_ico_2x);
                holderView.tv_lol_com_matches_item_kda.setTextColor(Color.parseColor("#ff7578"));
            }
        } else if (position == battleDetail.getGamerRecords().get(0).size() + 1) {
            holderView.linear_lol_com_player_matches_title.setVisibility(View.VISIBLE);
            holderView.linear_lol_com_player_matches_main.setVisibility(View.GONE);
            holderView.tv_lol_com_matches_item_gold.setText(battleDetail.getSummary().get(1).getGoldEarned());
            holderView.tv_lol_com_matches_item_kda.setText(battleDetail.getSummary().get(1).getKill() + "/" + battleDetail.getSummary().get(1).getDeath() + "/" + battleDetail.getSummary().get(1).getAssists());
            // Same colour choice as the first header, but the labels are worded from the other
            // team's side.
            if (battleDetail.getSummary().get(1).getResult().equals("胜利")) {
                holderView.tv_lol_com_matches_item_situation.setText("敌方胜");
                holderView.tv_lol_com_matches_item_situation.setBackgroundResource(R.drawable.win_blue_bg_2x);
                holderView.iv_lol_com_matches_item_gold.setImageResource(R.drawable.gold_blue_ico_2x);
                holderView.tv_lol_com_matches_item_gold.setTextColor(Color.parseColor("#00bfce"));
                holderView.iv_lol_com_matches_item_kda.setImageResource(R.drawable.match_blue_ico_2x);
                holderView.tv_lol_com_matches_item_kda.setTextColor(Color.parseColor("#00bfce"));
            } else {
                holderView.tv_lol_com_matches_item_situation.setText("敌方败");
                holderView.tv_lol_com_matches_item_situation.setBackgroundResource(R.drawable.fail_red_bg_2x);
                holderView.iv_lol_com_matches_item_gold.setImageResource(R.drawable.gold_red_ico_2x);
                holderView.tv_lol_com_matches_item_gold.setTextColor(Color.parseColor("#ff7578"));
                holderView.iv_lol_com_matches_item_kda.setImageResource(R.drawable.match_red_ico_2x);
                holderView.tv_lol_com_matches_item_kda.setTextColor(Color.parseColor("#ff7578"));
            }
        } else {
            // Every index that is neither header falls here, including every record of the second
            // team.
            holderView.linear_lol_com_player_matches_title.setVisibility(View.GONE);
            holderView.linear_lol_com_player_matches_main.setVisibility(View.VISIBLE);
            // Rows other than the two headers are cast to GamerRecords. This only holds while the
            // constructor's ordering puts the summaries at those indices.
            LolPlayerMatchBean.GamerRecords item = (LolPlayerMatchBean.GamerRecords) data.get(position);
            // The avatar comes from the record's champion image through the shared bitmap utility
            // in UIUtils.
            UIUtils.getBitmapUtils().display(holderView.riv_lol_player_match_item_avatar, item.getChampionImg());
            // Round mode is applied on each bind rather than once at inflation.
            holderView.riv_lol_player_match_item_avatar.setRoundMode(RoundImageView2.RoundMode.ROUND_VIEW);
            holderView.tv_lol_player_match_item_name.setText(item.getName());
            holderView.tv_lol_player_match_item_gold.setText(item.getGoldEarned());
            // Same kill/death/assist format as the header, for one player.
            holderView.tv_lol_player_match_item_kda.setText(item.getKill() + "/" + item.getDeath() + "/" + item.getAssists());
            holderView.tv_lol_player_match_item_level.setText(item.getLevel());
            // Item slots are cleared before they are written, so a recycled row does not keep the
            // previous player's images in slots the current record leaves unused.
            for (int i = 0; i < holderView.iv_items.length; i++) {
                holderView.iv_items[i].setImageDrawable(null);
            }
            // With a null or empty image list, every slot stays blank after the clearing loop
            // above.
            if (!(item.getItemImg() == null || item.getItemImg().size() == 0)) {
                // Image i of the list goes into slot i, so list order decides where each image is
                // placed.
                for (int i = 0; i < item.getItemImg().size(); i++) {
                    UIUtils.getBitmapUtils().display(holderView.iv_items[i], item.getItemImg().get(i));
                }
            }
            // The tag container is emptied first, so tag images don't pile up each time a recycled
            // row is bound.
            holderView.linear_lol_player_match_item_tags.removeAllViews();
            if (item.getBattleTagList() == null || item.getBattleTagList().size() == 0) {
                holderView.linear_lol_player_match_item_tags.removeAllViews();
            } else {
                for (int i = 0; i < item.getBattleTagList().size(); i++) {
                    // One ImageView is created per tag, sized wrap_content both ways (-2) with
                    // 4-pixel left and right margins, then handed to the bitmap utility to fill.
                    ImageView imageView = new ImageView(this.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(4, 0, 4, 0);
                    imageView.setLayoutParams(layoutParams);
                    holderView.linear_lol_player_match_item_tags.addView(imageView);
                    UIUtils.getBitmapUtils().display(imageView, item.getBattleTagList().get(i));
                }
            }
            // A new listener is set on every bind, replacing the old one. All three views toggle
            // the same details panel, and that panel is collapsed on each bind, so a recycled row
            // does not keep the previous row's open state.
            holderView.linear_lol_player_match_item_details.setVisibility(View.GONE);
            // The listener holds the panel itself rather than a position, so it always acts on the
            // view this holder belongs to.
            holderView.iv_lol_player_match_item_more.setOnClickListener(new MoreListener(holderView.linear_lol_player_match_item_details));
            holderView.relative_lol_player_match_title.setOnClickListener(new MoreListener(holderView.linear_lol_player_match_item_details));
            holderView.relative_lol_player_match_main_2.setOnClickListener(new MoreListener(holderView.linear_lol_player_match_item_details));
            // Position 1 is the first player of the first team. Only that name is drawn in #bf9c5a
            // and every other player in #999999, and both branches set the colour, so a recycled
            // row loses the highlight.
            if (position == 1) {
                holderView.tv_lol_player_match_item_name.setTextColor(Color.parseColor("#bf9c5a"));
            } else {
                holderView.tv_lol_player_match_item_name.setTextColor(Color.parseColor("#999999"));
            }
            // These lines fill the details panel, each a fixed label followed by the record's
            // value; for example, 3 wards placed and 5 killed show as "插/反眼:3/5".
            holderView.tv_lol_player_match_item_minions.setText("补兵:" + item.getMinionsKilled());
            holderView.tv_lol_player_match_item_eyes.setText("插/反眼:" + item.getWardPlaced() + "/" + item.getWardKilled());
            holderView.tv_lol_player_match_item_rank.setText("段位:" + item.getTier());
            holderView.tv_lol_player_match_item_total_damage.setText("输出伤害:" + item.getTotalDamageDealt());
            holderView.tv_lol_player_match_item_damage_taken.setText("承受伤害:" + item.getDamageTaken());
            holderView.tv_lol_player_match_item_damage_cham.setText("对英雄伤害:" + item.getDamageToChampions());
            holderView.tv_lol_player_match_item_kda_ratio.setText("对局评分:" + item.getKdaRatio());
            // Spells are drawn only when the list has at least two entries, and only the first two
            // are used.
            if (!(item.getSpell() == null || item.getSpell().size() <= 1)) {
                UIUtils.getBitmapUtils().display(holderView.iv_lol_player_match_item_spell1, item.getSpell().get(0));
                UIUtils.getBitmapUtils().display(holderView.iv_lol_player_match_item_spell2, item.getSpell().get(1));
            }
        }
        return convertView;
    }

    /**
     * Caches the views of both row kinds for one inflated layout; it is created once per inflation
     * and read back from the tag after that.
     */
    class HolderView {
        ImageView[] iv_items;
        ImageView iv_lol_com_matches_item_gold;
        ImageView iv_lol_com_matches_item_kda;
        ImageView iv_lol_player_match_item_gold;
        ImageView iv_lol_player_match_item_more;
        ImageView iv_lol_player_match_item_spell1;
        ImageView iv_lol_player_match_item_spell2;
        LinearLayout linear_lol_com_player_matches_main;
        LinearLayout linear_lol_com_player_matches_title;
        LinearLayout linear_lol_player_match_item_details;
        LinearLayout linear_lol_player_match_item_tags;
        RelativeLayout relative_lol_player_match_main_2;
        RelativeLayout relative_lol_player_match_title;
        RoundImageView2 riv_lol_player_match_item_avatar;
        TextView tv_lol_com_matches_item_gold;
        TextView tv_lol_com_matches_item_kda;
        TextView tv_lol_com_matches_item_situation;
        TextView tv_lol_player_match_item_damage_cham;
        TextView tv_lol_player_match_item_damage_taken;
        TextView tv_lol_player_match_item_eyes;
        TextView tv_lol_player_match_item_gold;
        TextView tv_lol_player_match_item_kda;
        TextView tv_lol_player_match_item_kda_ratio;
        TextView tv_lol_player_match_item_level;
        TextView tv_lol_player_match_item_minions;
        TextView tv_lol_player_match_item_name;
        TextView tv_lol_player_match_item_rank;
        TextView tv_lol_player_match_item_total_damage;

        HolderView() {
        }
    }

    /**
     * Toggles one details panel, which is fixed when the listener is made.
     */
    class MoreListener implements View.OnClickListener {
        private LinearLayout linearLayout;

        public MoreListener(LinearLayout linearLayout) {
            this.linearLayout = linearLayout;
        }

        public void onClick(View v) {
            // Only VISIBLE and GONE swap with each other; a panel in any other state, such as
            // INVISIBLE, is left alone.
            if (this.linearLayout.getVisibility() == View.VISIBLE) {
                this.linearLayout.setVisibility(View.GONE);
            } else if (this.linearLayout.getVisibility() == View.GONE) {
                this.linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
