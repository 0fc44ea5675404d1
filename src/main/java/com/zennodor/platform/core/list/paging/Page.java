/*
 * Holds one page of list items with the time they were set. The page counts as expired until items
 * are given, and again once more than five minutes (300000 ms) have passed since the last set.
 */
package com.zennodor.platform.core.list.paging;

import java.util.List;

/**
 * 单页数据模型，设置数据后在有效期内有效
 *
 * @param <T> 实体类型
 */
public final class Page<T> {
    /**
     * 缓存有效期（毫秒）
     */
    public static final long DEFAULT_EXPIRES = 5 * 60 * 1000L;
    private List<T> items;//页数据
    private long updatedAt;//数据设置时间

    /**
     * Passing null still stamps the time, but the page stays expired because isExpired checks for
     * null items first.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.updatedAt = System.currentTimeMillis();
    }

    /**
     * 是否已过期：未设置数据或超过有效期
     *
     * @return
     */
    public boolean isExpired() {
        return items == null || System.currentTimeMillis() - updatedAt > DEFAULT_EXPIRES;
    }
}
