package com.zennodor.platform.core.list;

/**
 * 列表查询回调
 */
public interface QueryHandler {
    /**
     * 当前页命中缓存
     */
    void hitCache();

    /**
     * 刷新页数据
     *
     * @param pageIndex 页索引
     * @param mode      刷新方式：3为首页刷新，1为加载后续页
     */
    void refreshPage(int pageIndex, int mode);
}
