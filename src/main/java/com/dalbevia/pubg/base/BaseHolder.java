/*
 * Base for list row holders: each holder builds its row view once, at construction, and tags that
 * view with itself so an adapter can get the holder back from a recycled view. Setting the row
 * data or the extra data stores it and reruns FillView to refresh the view.
 */
package com.dalbevia.pubg.base;

import android.view.View;

import java.io.IOException;

/**
 * 列表自定义基类
 * @param <T>
 */
public abstract class BaseHolder<T> {
    private View view;

    private T mData;
    private int position;

    private T mExtData;

    /**
     * 初始化
     * 1. 创建视图
     * 2. 将自身设置为视图的tag
     */
    public BaseHolder() {
        // initView runs inside this constructor, before subclass field initializers, so it cannot
        // use them; it must not return null, because setTag follows.
        this.view = initView();
        this.view.setTag(this);
    }

    /**
     * 初始化ContextView
     * @return
     */
    public abstract View initView();

    /**
     * 设置数据并填充视图
     *
     * @param data
     * @throws IOException
     */
    public void setData(T data) throws IOException {
        this.mData = data;
        FillView();
    }

    public abstract void FillView() throws IOException;

    public T getmExtData() {
        return mExtData;
    }

    public void setmExtDataData(T mExtData) throws IOException {
        this.mExtData = mExtData;
        FillView();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getData() {
        return mData;
    }

    public View getRootView() {
        return view;
    }
}
