/*
 * Shows the result of a successful rental: the code and its deadline formatted by TimeUtil, filled
 * in each time the host calls upDate. Long-pressing the download text opens a copy dialog, and the
 * static copy helper puts trimmed text on the clipboard.
 */
package com.dalbevia.pubg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.RentOWCodeBean;
import com.dalbevia.pubg.utils.TextCopyUtil;
import com.dalbevia.pubg.utils.TimeUtil;

/**
 * 租号确认画面
 */
public class RentOWConfirmFragment extends Fragment {


    private View fragmentView;
    private RentOWCodeBean rentOWCodeBean;
    private TextView tv_fragRentConfirm_code, tv_fragRentConfirm_time, tv_fragRentConfirm_downUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragmentview_rentow_confirm, null);
        initViews();
        initDatas();
        return fragmentView;
    }

    private void initViews() {
        tv_fragRentConfirm_code = (TextView) fragmentView.findViewById(R.id.tv_fragRentConfirm_code);
        tv_fragRentConfirm_time = (TextView) fragmentView.findViewById(R.id.tv_fragRentConfirm_time);
        tv_fragRentConfirm_downUrl = (TextView) fragmentView.findViewById(R.id.tv_fragRentConfirm_downUrl);
    }

    private void initDatas() {
        tv_fragRentConfirm_downUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextCopyUtil.copyDialog(getActivity(), tv_fragRentConfirm_downUrl);

                // Returning false leaves the long press unconsumed, so other handling for the view
                // may still run.
                return false;
            }
        });
    }

    /**
     * Uses the views found in onCreateView, so it must only be called after the view has been
     * created.
     */
    public void upDate(RentOWCodeBean rentOWCodeBean) {
        System.out.println("租号成功的:" + rentOWCodeBean);
        tv_fragRentConfirm_code.setText(rentOWCodeBean.getCode());
        tv_fragRentConfirm_time.setText(TimeUtil.getTime(rentOWCodeBean.getDeadline()));
    }

    public static void copy(String content, Context context) {
// 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text goes on the clipboard.
        cmb.setText(content.trim());
    }
}
