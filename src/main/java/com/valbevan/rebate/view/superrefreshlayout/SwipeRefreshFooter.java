package com.valbevan.rebate.view.superrefreshlayout;

/**
 * 下拉刷新的布局中有手指拖动监听器和状态变化监听器
 * function:尾部的刷新监听
 */
@SuppressWarnings("all")
public interface SwipeRefreshFooter {
    /**
     * 拖动进度变化
     * @param percent 进度
     */
    void onDrag(float percent);
    /**
     * 状态变化
     * @param refreshing 是否刷新
     */
    void onLoadMore(boolean refreshing);
}
