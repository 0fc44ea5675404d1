/*
 * Base for the app's fragments: it ties each fragment to its host activity as a
 * BackHandledInterface and keeps it registered on the default EventBus from onCreate to onDestroy.
 * onCreateView has the subclass build its view through onSuccessView and then starts loading
 * through onRequestData. onResume and onShow mark this fragment as the host's selected one.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevia.pubg.interfaces.BackHandledInterface;
import com.dalbevia.pubg.view.AlertsDialog;
import com.dalbevia.pubg.view.MyToast;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected BackHandledInterface backHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("===base frag onCreate");
        super.onCreate(savedInstanceState);
        //检查Activity是否实现相应的接口
        backHandledInterface = (BackHandledInterface) getActivity();
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("===base frag onCreateView");
        System.out.println("---onCreateView");
        // The view is built before onRequestData runs, so widgets are already bound when loading
        // starts, and each newly created view triggers one request.
        View view = onSuccessView(inflater);
        onRequestData();
        return view;
    }

    @Override
    public void onResume() {
        System.out.println("===base frag onResume");
        super.onResume();
        //进行焦点申请
        backHandledInterface.setSelectedFragment(this);
    }

    /**
     * Hiding and showing through a transaction does not rerun onResume, so this re-selects the
     * fragment and, if asked, reloads; it does nothing before onCreate has set the host.
     */
    public void onShow(boolean requestData) {
        if (backHandledInterface != null) {
            backHandledInterface.setSelectedFragment(this);
            if (requestData) {
                onRequestData();
            }
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * 显示fragment
     */
    public void ShowFrag(FragmentTransaction trans) {
        trans.show(this);
    }

    /**
     * 隐藏fragment
     */
    public void HideFrag(FragmentTransaction trans) {
        trans.hide(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in onCreate so the bus stops delivering to a
        // destroyed fragment.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    //处理事件的处理方法
    public void onEvent(Object event) {

    }

    /**
     * 请求数据的抽象方法
     */
    protected abstract void onRequestData();

    protected abstract View onSuccessView(LayoutInflater inflater);

    public void showToast(String msg) {
        MyToast.showToast(getActivity(),msg);
    }

    /**
     * The button texts are fixed.
     */
    public void showAlertDialog(String title, String msg, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        new AlertsDialog(getActivity()).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton("确认", positiveListener).
                setNegativeButton("取消", negativeListener).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
