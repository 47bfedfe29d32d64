/*
 * Draws grid lines between the cells of a RecyclerView using the theme's list divider.
 * getItemOffsets reserves a divider's width to the right of each cell and its height below. onDraw
 * then paints the drawable into exactly those gaps. Both decide each cell with the same
 * isLastColumn and isLastRow tests, so drawn lines always match the reserved space. Outside a
 * GridLayoutManager the span count is 1.
 */
package com.pelnelix.RecyclerView.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线，用主题的 android:listDivider。
 * Each cell gets a line under it and one to its right, except the cells of the last column
 * (no right line) and of the last row (no bottom line), so the grid has no outer border.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int spanCount = getSpanCount(parent);
        final int itemCount = parent.getAdapter().getItemCount();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Only the children currently attached are drawn, each placed from its own bounds and
            // margins, so lines move with the visible cells.
            if (!isLastRow(position, spanCount, itemCount)) {
                // 下边线，向右多画一个线宽以补上交叉处
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                // 右边线
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        // Only right and bottom are ever set, so the first row and first column sit flush with the
        // list's edges.
        outRect.set(0, 0,
                isLastColumn(position, spanCount) ? 0 : mDivider.getIntrinsicWidth(),
                isLastRow(position, spanCount, itemCount) ? 0 : mDivider.getIntrinsicHeight());
    }

    /**
     * Columns are counted from the adapter position, so every item is taken to fill one span. With
     * 3 columns, positions 2, 5 and 8 end a row; with 1 span every item does, and no right lines
     * appear.
     */
    private static boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    /**
     * The last row holds the final itemCount % spanCount items, or a full row when that is 0:
     * with 4 columns and 10 items, positions 8 and 9.
     */
    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        // With a full last row, e.g. 3 columns and 9 items, lastRowSize is 3 and positions 6 to 8
        // count as the last row.
        int lastRowSize = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowSize;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
