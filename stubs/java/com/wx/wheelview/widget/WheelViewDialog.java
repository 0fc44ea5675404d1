/* Stand-in for the WheelView library's picker dialog (not served by any registry): a dialog with
 * a title, a list of the given items showing `count` rows at a time (wrapping round when looped)
 * with the chosen row marked, and one button that hands the chosen index and item to the item
 * listener and closes. */
package com.wx.wheelview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picker dialog over a list of texts.
 */
public class WheelViewDialog {

    /** Times the items are repeated when looped, so the list can be turned either way. */
    private static final int LOOP_TIMES = 1000;
    private static final int ROW_DP = 44;

    private final Context mContext;
    private String mTitle;
    private String mButtonText = "OK";
    private List<String> mItems = new ArrayList<String>();
    private int mCount = 5;
    private boolean mLoop;
    private int mSelection;
    private OnDialogItemClickListener mListener;
    private AlertDialog mDialog;

    public WheelViewDialog(Context context) {
        mContext = context;
    }

    public WheelViewDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public WheelViewDialog setItems(String[] items) {
        return setItems(items == null ? new ArrayList<String>() : Arrays.asList(items));
    }

    public WheelViewDialog setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
        if (mSelection >= mItems.size()) {
            mSelection = 0;
        }
        return this;
    }

    public WheelViewDialog setButtonText(String text) {
        mButtonText = text;
        return this;
    }

    /**
     * Rows shown at a time.
     */
    public WheelViewDialog setCount(int count) {
        mCount = Math.max(1, count);
        return this;
    }

    public WheelViewDialog setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    /**
     * The item chosen when the dialog opens.
     */
    public WheelViewDialog setSelection(int selection) {
        mSelection = selection;
        return this;
    }

    public WheelViewDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final int size = mItems.size();
        if (mSelection < 0 || mSelection >= size) {
            mSelection = 0;
        }
        // In this stub the choice is made by tapping a row of a plain ListView, and the chosen row
        // is only highlighted; the library's dialog instead shows its own WheelView, where the
        // item turned to the middle of the wheel is the one chosen.
        final ListView list = new ListView(mContext);
        final int rowPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP,
                mContext.getResources().getDisplayMetrics());
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mLoop && size > 0 ? size * LOOP_TIMES : size;
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position % size);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(mContext);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowPx));
                }
                tv.setText(mItems.get(position % size));
                boolean chosen = position % size == mSelection;
                tv.setTextColor(chosen ? Color.parseColor("#1E88E5") : Color.parseColor("#555555"));
                tv.setBackgroundColor(chosen ? Color.parseColor("#E3F2FD") : Color.TRANSPARENT);
                return tv;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelection = position % size;
                list.setItemChecked(position, true);
                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        });
        int first = mLoop && size > 0 ? size * (LOOP_TIMES / 2) + mSelection : mSelection;
        list.setItemChecked(first, true);
        list.setSelectionFromTop(first, rowPx * (Math.min(mCount, Math.max(size, 1)) / 2));

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowPx * Math.min(mCount, Math.max(size, 1))));

        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(content)
                .setPositiveButton(mButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null && size > 0) {
                            mListener.onItemClick(mSelection, mItems.get(mSelection));
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    /**
     * Told the chosen item when the button is pressed.
     */
    public interface OnDialogItemClickListener {
        void onItemClick(int position, String s);
    }
}
