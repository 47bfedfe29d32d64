/*
 * A base RecyclerView adapter that appends a load-more footer row after the subclass's data rows.
 * It decides the view type for every position, creates and binds the footer itself, and passes
 * every other position to onCreateItemViewHolder and onBindItemViewHolder, using the same index as
 * dataList. Paging code calls setDataList for the first page, setLoadMoreDataList for each later
 * one and setHasMoreData when no more will come, and each of these triggers a full refresh. In a
 * GridLayoutManager the footer spans the whole row.
 */
package com.pelnelix.SwipeRecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带加载更多底部栏的列表适配器。
 * Positions [0, n) are the n data rows; when hasFooter is true one more row at n is the footer,
 * which shows a spinner while more data is expected and the hint once there is none.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_FOOTER = 2;

    /**
     * The adapter's own list: setDataList copies into it, so the caller's list stays separate.
     * Callers that change it directly must notify themselves.
     */
    public List<T> dataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private boolean hasMoreData = true;
    private boolean hasFooter = true;
    private String hint;
    private String loadingText;

    public BaseAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        hint = context.getString(R.string.no_more_data);
        loadingText = context.getString(R.string.loading_more);
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * Example: 10 rows with hasFooter true give a count of 11, and position 10 is the footer; with
     * hasFooter false no position is a footer.
     */
    private boolean isFooter(int position) {
        return hasFooter && position == dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row gets ITEM_TYPE_CONTENT, so subclasses always receive viewType 1 in
        // onCreateItemViewHolder.
        return isFooter(position) ? ITEM_TYPE_FOOTER : ITEM_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterViewHolder(mLayoutInflater.inflate(R.layout.item_view_load_more, parent, false));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chosen by holder class rather than by position, so a footer holder is never passed to
        // the subclass; the cast to VH is unchecked and relies on onCreateItemViewHolder having
        // made the holder.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // 还有更多：转圈+加载中；没有更多：只显示提示语
            if (hasMoreData) {
                footer.mProgressView.setVisibility(View.VISIBLE);
                footer.mTvContent.setText(loadingText);
            } else {
                footer.mProgressView.setVisibility(View.GONE);
                footer.mTvContent.setText(hint);
            }
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is only installed here, when the adapter is attached, so the layout manager
        // must already be set on the RecyclerView by then.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // 网格布局下底部栏占满一整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans the footer takes all 3 and each data row takes 1.
                    return isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Replaces the rows with a copy of data.
     */
    public void setDataList(List<T> data) {
        // Because clearing comes first, a null data leaves the list empty and addAll throws before
        // any notification.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page after the current rows.
     */
    public void setLoadMoreDataList(List<T> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list.
     */
    public void setNoDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public T getItemData(int position) {
        return dataList.get(position);
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Only a real change triggers a refresh; both flags are read when the footer is bound, so
        // a change needs a rebind to show.
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            notifyDataSetChanged();
        }
    }

    public void setHasShowFooter(boolean hasShowFooter) {
        if (this.hasFooter != hasShowFooter) {
            this.hasFooter = hasShowFooter;
            notifyDataSetChanged();
        }
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        if (this.hasMoreData != hasMoreData || this.hasFooter != hasFooter) {
            this.hasMoreData = hasMoreData;
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }

    /**
     * 没有更多数据时底部栏显示的文字。A footer already on screen is rebound with it.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (hasFooter) {
            // When hasFooter is true, the footer sits at position dataList.size().
            notifyItemChanged(dataList.size());
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final View mProgressView;
        public final TextView mTvContent;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressView = itemView.findViewById(R.id.progress_view);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
