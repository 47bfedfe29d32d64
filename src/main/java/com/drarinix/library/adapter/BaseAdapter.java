/*
 * Wraps a RecyclerView adapter around a growing list of M items and adds one load-more footer row
 * after them. Subclasses create and bind content rows through onCreateItemViewHolder and
 * onBindItemViewHolder. This class handles footer positions itself and casts every other holder to
 * VH. The hasFooter and hasMoreData flags are read by getItemCount, getItemViewType, the grid span
 * lookup and the footer binding. Each setter refreshes the whole list only when the value really
 * changes.
 */
package com.drarinix.library.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinix.library.R;
import com.drarinix.library.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Content items at [0, n), then the footer at n when hasFooter is true. BottomAdapter is the same
 * with bottom views between the two.
 */
public abstract class BaseAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder branches only on ITEM_TYPE_FOOTER, so every other value is handed to the
     * subclass.
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_FOOTER = 3;

    /**
     * Built once from the constructor's context and used only to inflate the footer layout.
     */
    private LayoutInflater mLayoutInflater;
    private List<M> dataList;
    /**
     * Starts true, so a new footer first shows the spinner and the loading text.
     */
    private boolean hasMoreData = true;
    private boolean hasFooter = true;
    private String hint;
    private String loadingText;

    public BaseAdapter(Context context) {
        this.dataList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        // Both footer strings are resolved once here and reused on every footer bind.
        hint = context.getString(R.string.no_more_data);
        loadingText = context.getString(R.string.loading_more);
    }

    private boolean isFooter(int position) {
        // The footer index equals the content count: with 10 items the footer is position 10. With
        // hasFooter false no position matches, and the count stays 10.
        return hasFooter && position == dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? ITEM_TYPE_FOOTER : ITEM_TYPE_CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a grid manager needs a span lookup, and this call replaces any lookup already set
        // on it.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // The footer spans the full grid width, content rows one span each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the footer takes all 3 spans and each content item
                    // takes 1.
                    return isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterViewHolder(mLayoutInflater.inflate(R.layout.item_view_load_more, parent, false));
        }
        // Since getItemViewType returns only two values, viewType here is always
        // ITEM_TYPE_CONTENT.
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Both states are set, since a recycled footer keeps what it showed last.
            if (hasMoreData) {
                footerViewHolder.mProgressView.setVisibility(View.VISIBLE);
                footerViewHolder.loadMore.setText(loadingText);
            } else { // 没有更多了
                footerViewHolder.mProgressView.setVisibility(View.GONE);
                footerViewHolder.loadMore.setText(hint);
            }
        } else {
            // The position is passed unchanged because content starts at 0 and the footer comes
            // after it, so it indexes dataList directly, as getItemData expects.
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items plus the footer gives 11, and 0 items with the footer gives 1, so
        // only the footer row shows.
        return dataList.size() + (hasFooter ? 1 : 0);
    }

    public void setHasMoreData(boolean hasMoreData) {
        // The equality guard skips a full rebind when a caller repeats the same state on every
        // page load.
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            notifyDataSetChanged();
        }
    }

    public void setHasFooter(boolean hasFooter) {
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces. A null or empty list is ignored and triggers no notify.
     */
    public void setDataList(List<M> data) {
        if (data != null && data.size() != 0) {
            // Pages accumulate: 20 items then a page of 10 gives 30 content rows, with the footer
            // at 30.
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public M getItemData(int position) {
        // Throws IndexOutOfBoundsException for the footer position or anything past the content.
        return dataList.get(position);
    }

    /**
     * Holds the load-more row; both child views are looked up once by id when the holder is
     * created.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final ProgressWheel mProgressView;
        private final TextView loadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressView = (ProgressWheel) itemView.findViewById(R.id.progress_view);
            loadMore = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
