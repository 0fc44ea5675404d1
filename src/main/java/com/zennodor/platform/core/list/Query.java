/*
 * Tracks the sort and filter choices for a paged list and decides which page a handler should load
 * next. Any real change to the sort or the filters marks the query dirty, and the next execute
 * resets the pagination cache before it decides. execute asks the pagination whether the current
 * page needs loading. If it does not, execute reports a cache hit and prefetches the first of the
 * next two pages that is missing or expired.
 */
package com.zennodor.platform.core.list;

import com.zennodor.platform.core.list.filtering.FilterCondition;
import com.zennodor.platform.core.list.paging.Pagination;
import com.zennodor.platform.core.list.sorting.SortCondition;
import com.zennodor.platform.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Query<T> {
    /**
     * Set by sortBy, addFilter, removeFilter and clearFilters only when the conditions actually
     * change, and cleared by execute after it resets the pagination.
     */
    private boolean isDirty;
    private SortCondition sortCondition;
    private Map<String, FilterCondition> filters = new HashMap<String, FilterCondition>();
    private Pagination<T> pagination;

    public Query(int pageSize) {
        pagination = new Pagination<T>(pageSize);
    }

    private String prepare() {
        return null;
    }

    public void execute(QueryHandler handler) {
        if (handler != null) {
            // After reset the total page count is -1, so needRefresh is true and the handler is
            // asked for page 0 again.
            if (isDirty) {
                pagination.reset();
                isDirty = false;
            }

            int currentPageIndex = pagination.getPageIndex();
            if (!pagination.needRefresh(currentPageIndex)) {
                handler.hitCache();
                //cache is still available
                if (pagination.needRefresh(currentPageIndex + 1)) {
                    //预缓存下一页
                    ++currentPageIndex;
                } else if (pagination.needRefresh(currentPageIndex + 2)) {
                    //预缓存下二页
                    currentPageIndex += 2;
                }
                // Example: on page 0 of 5, with pages 0 and 1 cached and fresh but page 2 missing,
                // the index becomes 2 and page 2 is requested. If both following pages are fresh,
                // nothing is requested.
                if (currentPageIndex != pagination.getPageIndex()) {
                    handler.refreshPage(currentPageIndex, 1);
                }
            } else {
                //refresh: the first page uses mode 3, later pages mode 1
                handler.refreshPage(currentPageIndex, currentPageIndex <= 0 ? 3 : 1);
            }
        }
    }

    public void sortBy(String column) {
        sortBy(column, true);
    }

    public void sortBy(String column, boolean isAsc) {
        if (column != null) {
            if (sortCondition == null) {
                sortCondition = new SortCondition();
            }

            if (!column.equals(sortCondition.getName()) || isAsc != sortCondition.isAsc()) {
                this.isDirty = true;
            }

            sortCondition.setName(column);
            sortCondition.setIsAsc(isAsc);
        }
    }

    public void addFilter(FilterCondition filter) {
        if (filter != null) {
            String name = filter.getName();
            if (!StringUtils.isNullOrEmpty(name)) {
                if (filters.containsKey(name)) {
                    FilterCondition last = filters.get(name);
                    // An equal filter under the same name is a no-op and does not mark the query
                    // dirty.
                    if (filter.equals(last)) {
                        //do nothing
                        return;
                    }
                }

                removeFilter(name);
                filters.put(name, filter);
                this.isDirty = true;
            }
        }
    }

    public void removeFilter(String name) {
        if (!StringUtils.isNullOrEmpty(name) && filters.containsKey(name)) {
            filters.remove(name);
            this.isDirty = true;
        }
    }

    public void clearFilters() {
        if (filters.size() > 0) {
            filters.clear();
            this.isDirty = true;
        }
    }

    public SortCondition getSortCondition() {
        return sortCondition;
    }

    /**
     * Returns the live map, so changes made through it do not set isDirty.
     */
    public Map<String, FilterCondition> getFilters() {
        return filters;
    }

    public Pagination<T> getPagination() {
        return pagination;
    }
}
