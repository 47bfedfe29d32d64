/*
 * Lays out a grid that reports its full content height and never scrolls vertically itself.
 * Auto-measure is off, so RecyclerView calls the onMeasure here. It binds and measures every
 * adapter item through the recycler, one row at a time, and returns each view afterwards. The
 * adapter passed in must be the one attached to mRecyclerView, because the item count comes from
 * it and not from the state.
 */
package com.pelnelix.RecyclerView.interfaces;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 嵌在外层列表里的分类网格：高度按行数撑开，自身不滚动，由外层列表滚动。
 * The height is the sum of each row's tallest cell plus the RecyclerView's vertical padding,
 * with the cells measured at width / spanCount.
 */
public class CategoryDetailGridLayoutManager extends GridLayoutManager {

    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView mRecyclerView;

    public CategoryDetailGridLayoutManager(Context context, int spanCount, RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        super(context, spanCount);
        mAdapter = adapter;
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        int itemCount = mAdapter.getItemCount();
        // E.g. a 1080 px width, 20 px padding on each side and 4 spans give 260 px cells; 10 items
        // form rows 0–3, 4–7 and 8–9.
        int cellWidth = (width - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / spanCount;
        // With no items the loop never runs, and the height is the vertical padding alone.
        int height = mRecyclerView.getPaddingTop() + mRecyclerView.getPaddingBottom();
        for (int rowStart = 0; rowStart < itemCount; rowStart += spanCount) {
            int rowHeight = 0;
            for (int i = rowStart; i < Math.min(rowStart + spanCount, itemCount); i++) {
                rowHeight = Math.max(rowHeight, measureCellHeight(recycler, i, cellWidth));
            }
            height += rowHeight;
        }
        setMeasuredDimension(width, height);
    }

    private int measureCellHeight(RecyclerView.Recycler recycler, int position, int cellWidth) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);
        // A fixed layout height is kept exactly; wrap_content and match_parent both measure
        // unconstrained, so the view reports its content height.
        int childHeightSpec = lp.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        int height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
        // Hands the bound view back to the recycler so that later layout can reuse it instead of
        // creating another.
        recycler.recycleView(view);
        return height;
    }
}
