/*
 * Shows a user's guess records in a list, one row per record, with a date header above the first
 * row of each run of rows that share a match id. setData swaps in a new list and refreshes the
 * view. setActivity supplies the callback that a row's go button calls with the match id and both
 * team names. Each row works out its labels, odds and possible payout from the record's string
 * fields, then shows either one of three outcome panels or a waiting panel.
 */
package com.dalbevia.pubg.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.MyGuessBean;
import com.dalbevia.pubg.view.MyTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGuessAdapter extends BaseAdapter {
    private List<MyGuessBean.Output.Lolist> dataList;
    private static final String AWARDED = "2";
    private OnClick click;
    public void setData(List<MyGuessBean.Output.Lolist> list){
        dataList = list;
        notifyDataSetChanged();
    }

    public void setActivity(OnClick onClick){
        this.click = onClick;
    }
    @Override
    public int getCount() {
        // Until setData is called the list is null, and the adapter reports no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the row's root are not resolved
            // against a parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myguess, null);
            viewHolder = new ViewHolder();
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.myguess_adapter_rl_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.myguess_adapter_time);
            viewHolder.name1 = (MyTextView) convertView.findViewById(R.id.myguess_adapter_name1);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.myguess_adapter_name2);
            viewHolder.go = (LinearLayout) convertView.findViewById(R.id.myguess_adapter_go);
            viewHolder.session1 = (TextView) convertView.findViewById(R.id.myguess_adapter_session1);
            viewHolder.session2 = (TextView) convertView.findViewById(R.id.myguess_adapter_session2);
            viewHolder.iguess = (TextView) convertView.findViewById(R.id.myguess_adapter_iguess);
            viewHolder.iguessScore = (TextView) convertView.findViewById(R.id.myguess_adapter_iguess_score);
            viewHolder.iguessOdds = (TextView) convertView.findViewById(R.id.myguess_adapter_iguess_odds);
            viewHolder.ilose = (LinearLayout) convertView.findViewById(R.id.myguess_adapter_ilose);
            viewHolder.iwin = (RelativeLayout) convertView.findViewById(R.id.myguess_adapter_iwin);
            viewHolder.waiting = (LinearLayout) convertView.findViewById(R.id.myguess_adapter_waiting);
            viewHolder.noResult = (LinearLayout) convertView.findViewById(R.id.noresult);

            viewHolder.score = (TextView) convertView.findViewById(R.id.myguess_adapter_score);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep the visibility set for their previous record, so all four panels are
        // hidden first and at most one is shown again below.
        viewHolder.ilose.setVisibility(View.GONE);
        viewHolder.iwin.setVisibility(View.GONE);
        viewHolder.waiting.setVisibility(View.GONE);
        viewHolder.noResult.setVisibility(View.GONE);

        final MyGuessBean.Output.Lolist lolist = dataList.get(position);

        // 日期标题显示

        viewHolder.rl.setVisibility(View.GONE);
        // The header was hidden first for the same reason. It is shown again for row 0, or when
        // the match id differs from the row above, so the grouping works only if the list arrives
        // ordered by match id.
        if (position == 0) {
            viewHolder.rl.setVisibility(View.VISIBLE);
        }
        if (position > 0) {
            if (!lolist.getCid().equals(dataList.get(position - 1).getCid())) {
                viewHolder.rl.setVisibility(View.VISIBLE);
            }
        }

        // Match time arrives as seconds in a string, and adding "000" turns it into milliseconds.
        // For example, "1500000000" becomes "1500000000000" before FormatTime parses it.
        viewHolder.time.setText(FormatTime("MM月dd日", lolist.getMatchtime() + "000"));

        // 名字VS显示

        viewHolder.name1.setText(lolist.getAname() + " VS " + lolist.getBname());

        // A bo of "0" marks a guess on the whole match. session2 is left empty for it.
        if (lolist.getBo().equals("0")) {
            viewHolder.session1.setText("总输赢竞猜");
            viewHolder.session2.setText("");
        } else {
            viewHolder.session1.setText("第" + lolist.getBo() + "场");

            // Bet type "0" is win/lose and "1" is first blood; any other value falls through to
            // ten kills.
            if (lolist.getLotype().equals("0")) {
                viewHolder.session2.setText("输赢");

            } else if (lolist.getLotype().equals("1")) {
                viewHolder.session2.setText("一血竞猜");

            } else {
                viewHolder.session2.setText("十杀竞猜");
            }
        }
        viewHolder.session1.setTextColor(Color.parseColor("#ff3300"));
        viewHolder.iguess.setText(lolist.getTargetname());
        viewHolder.iguessScore.setText("(" + lolist.getScore() + "积分)");
        // Stored odds are in hundredths, so "150" shows as 1.50.
        double odds = Double.parseDouble(lolist.getTargetodds()) / 100f;
        viewHolder.iguessOdds.setText("赔率" + new DecimalFormat("0.00").format(odds));
        double d = 1 + odds;
        // The payout is the stake times one plus the odds, cut down to an int. A score of "100" at
        // odds 1.50 gives (int)(100 * 2.5) = 250, shown as "+250积分".
        int allscore = (int) (Integer.parseInt(lolist.getScore()) * d);
        viewHolder.score.setText("+" + String.valueOf(allscore) + "积分");
        // Any status other than "2" counts as still pending. At "2" the result picks the panel,
        // and any value besides "0" or "1" shows the no-result panel.
        if (!lolist.getStatus().equals("2")) {
            // 竞猜等待中
            viewHolder.waiting.setVisibility(View.VISIBLE);
        } else {
            if (lolist.getResult().equals("0")) {
                // 输
                viewHolder.ilose.setVisibility(View.VISIBLE);

            } else if (lolist.getResult().equals("1")) {
                // 赢

                viewHolder.iwin.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noResult.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // setActivity must have been called before a tap reaches this listener. The
               // listener is rebuilt on each bind, so a recycled row reports its current record.
               click.setPosition(lolist.getCid(),lolist.getAname(),lolist.getBname());
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout rl;
        public TextView time;
        public MyTextView name1;
        public TextView name2;
        public LinearLayout go;
        public TextView session1;
        public TextView session2;
        public TextView iguess;
        public TextView iguessScore;
        public TextView iguessOdds;
        public LinearLayout ilose;
        public RelativeLayout iwin;
        public TextView score;
        public LinearLayout waiting;
        public LinearLayout noResult;

    }

    /**
     * Parses the string as epoch milliseconds and formats it with the given pattern in the default
     * time zone and locale.
     */
    public String FormatTime(String type, String date) {
        SimpleDateFormat sdf;
        Date d;
        d = new Date((Long.parseLong(date)));
        sdf = new SimpleDateFormat(type);
        return sdf.format(d);
    }

    /**
     * Implemented by the host to receive the match id and both team names of a tapped row.
     */
    public interface OnClick{
        void setPosition(String cid,String aname,String bname);
    }
}
