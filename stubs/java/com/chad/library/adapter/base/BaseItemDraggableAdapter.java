// Stand-in for the BaseRecyclerViewAdapterHelper library, written from the app's calls.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * BaseQuickAdapter whose data rows can be reordered by dragging. After enableDragItem, a long
 * press on a row starts the drag, and each move is applied to the data list.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private boolean mItemDragEnabled;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** The helper must be built with an ItemDragAndSwipeCallback for this adapter and attached to the RecyclerView. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
        mItemDragEnabled = true;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mItemTouchHelper != null && mItemDragEnabled && isItemDraggable(holder)) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        }
    }

    /** True for data rows while dragging is enabled; header, footer and load-more rows never move. */
    public boolean isItemDraggable(RecyclerView.ViewHolder holder) {
        return mItemDragEnabled && !isFixedViewType(holder.getItemViewType());
    }

    /** Moves the dragged item in the data list to the target's place and tells the RecyclerView. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromAdapter = source.getAdapterPosition();
        int toAdapter = target.getAdapterPosition();
        int from = fromAdapter - getHeaderLayoutCount();
        int to = toAdapter - getHeaderLayoutCount();
        List<T> data = getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size() || from == to) {
            return;
        }
        data.add(to, data.remove(from));
        notifyItemMoved(fromAdapter, toAdapter);
    }
}
