package com.zennodor.platform.core.list.paging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表数据分页模型
 *
 * @param <T> 实体类型
 */
public final class Pagination<T> {
    public static final int DEFAULT_PAGE_SIZE = 10;
    private int pageSize;//每页条数
    private int pageIndex;//当前页索引
    private int total;//总数
    /**
     * Stays -1 until a non-negative total is set, and needRefresh reports true for every page
     * while it is -1.
     */
    private int totalPage = -1;//总页数
    private Map<Integer, Page<T>> pages = new HashMap<Integer, Page<T>>();

    public Pagination(int pageSize, int total, int pageIndex) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.setTotal(total);
    }

    public Pagination(int pageSize, int total) {
        this(pageSize, total, 0);
    }

    public Pagination(int pageSize) {
        this(pageSize, -1);
    }

    public Pagination() {
        this(DEFAULT_PAGE_SIZE);
    }

    /**
     * 转跳到某一页
     *
     * @param pageIndex
     * @return 对应的页面数据模型，如果页面索引越界则返回null
     */
    public Page<T> turnToPage(int pageIndex) {
        Page<T> page = null;
        // While totalPage is -1 every index is out of range, so this returns null and leaves
        // pageIndex as it was.
        if (pageIndex < totalPage) {
            this.pageIndex = pageIndex;
            page = getPage(pageIndex);
        }
        return page;
    }

    /**
     * 重置数据
     */
    public void reset() {
        this.pages.clear();
        this.pageIndex = 0;
        // totalPage goes back to -1, so needRefresh returns true for every index until a
        // non-negative total is set again.
        this.setTotal(-1);
        this.totalPage = -1;
    }

    /**
     * 按页索引获取页数据模型
     *
     * @param pageIndex
     * @return 页数据模型
     */
    public Page<T> getPage(int pageIndex) {
        return pages.get(pageIndex);
    }

    /**
     * 获取当前页数据模型
     *
     * @return
     */
    public Page<T> current() {
        return pages.get(pageIndex);
    }

    /**
     * 判断是否需要刷新数据当页
     *
     * @param pageIndex 页面索引
     * @return
     */
    public boolean needRefresh(int pageIndex) {
        // Pages at or past the known page count never need a refresh.
        return totalPage < 0 || (pageIndex < totalPage && (getPage(pageIndex) == null || getPage(pageIndex).isExpired()));
    }

    /**
     * 是否还有更多数据
     *
     * @return
     */
    public boolean hasMore() {
        // Example: with 3 pages, pageIndex 1 has more and pageIndex 2 does not.
        return totalPage > this.pageIndex + 1;
    }

    /**
     * 添加条目数据
     *
     * @param pageIndex 页索引
     * @param items     数据集合，可能超出pageSize限制
     */
    public void addItems(int pageIndex, List<T> items) {
        if (items != null && items.size() > 0) {
            Page<T> page = newPage(pageIndex);
            // Extra items spill into the following pages one pageSize at a time. Example: 25 items
            // with pageSize 10 fill pages p, p+1 and p+2 with 10, 10 and 5.
            if (items.size() <= pageSize) {
                page.setItems(items);
            } else {
                List<T> pageItems = new ArrayList<T>();
                // When pageSize is 0 or less, this loop adds nothing and the recursion never ends.
                for (int i = 0; i < pageSize; ++i) {
                    pageItems.add(items.get(i));
                }

                // The remaining items are copied by position, so equal elements are kept and the
                // caller's list is left as it was.
                items = new ArrayList<T>(items.subList(pageSize, items.size()));
                page.setItems(pageItems);
                addItems(pageIndex + 1, items);
            }
        }
    }

    //建立新的页面数据模型
    private Page newPage(int pageIndex) {
        Page<T> page = getPage(pageIndex);
        if (page == null) {
            page = new Page<T>();
            this.pages.put(pageIndex, page);
        }
        return page;
    }

    /*** 每页条数*/
    public int getPageSize() {
        return pageSize;
    }

    /*** 当前页索引*/
    public int getPageIndex() {
        return pageIndex;
    }

    /*** 总数*/
    public int getTotal() {
        return total;
    }

    /**
     * 设置总数
     *
     * @param total
     */
    public void setTotal(int total) {
        this.total = total;
        // Ceiling division, for example total 21 with pageSize 10 gives 3 pages; a negative total
        // or a pageSize of 0 or less leaves totalPage unchanged.
        if (total >= 0 && pageSize > 0) {
            this.totalPage = ((total + pageSize - 1) / pageSize);
        }
    }

    /*** 总页数*/
    public int getTotalPage() {
        return totalPage;
    }
}
