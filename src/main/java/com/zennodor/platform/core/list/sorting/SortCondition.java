/*
 * Mutable pair of a sort field name and a direction; the name starts null and the direction stays
 * ascending until setIsAsc(false) is called.
 */
package com.zennodor.platform.core.list.sorting;

/**
 * 列表数据排序条件封装
 */
public final class SortCondition {
    private String name;//排序字段
    private boolean isAsc = true;//是否升序

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setIsAsc(boolean isAsc) {
        this.isAsc = isAsc;
    }
}
