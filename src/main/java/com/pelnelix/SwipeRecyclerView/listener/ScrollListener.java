/*
 * A scroll listener that calls onLoadMore once the last item of a LinearLayoutManager list comes
 * into view during a downward scroll. A static flag blocks further calls until setLoadMore(true)
 * is called, so only one load runs at a time across all lists.
 */
package com.pelnelix.SwipeRecyclerView.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滑动到底部时加载下一页。
 * Once onLoadMore has fired, no list loads again until the page's response calls
 * setLoadMore(true); the flag is shared by every ScrollListener.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    private static boolean loadMore = true;

    /**
     * Callers build the listener in a field initializer, before their layout manager exists, and
     * may later give the RecyclerView a new one; so the position is always read from the
     * RecyclerView's current layout manager, not from this argument.
     */
    public ScrollListener(LinearLayoutManager layoutManager) {
    }

    public static void setLoadMore(boolean loadMore) {
        ScrollListener.loadMore = loadMore;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 只在手指上滑（列表向下滚）时判断
        if (dy <= 0 || !loadMore) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: 21 items (20 rows plus a footer) trigger when position 20 is visible.
        // GridLayoutManager is a LinearLayoutManager, so the cast also accepts grids.
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadMore = false;
            onLoadMore();
        }
    }
}
