/*
 * Base RecyclerView adapter that appends a bottom view and an optional load-more footer after a
 * list of data items. Positions run content first, then the bottom row at index n, then the footer
 * at n + 1 when hasFooter is set; subclasses create and bind only the content and bottom holders.
 * The footer shows a spinner with loading text while more data is expected and a no-more-data hint
 * otherwise. Bottom and footer rows span the full width in grid and staggered-grid layouts, and
 * data is appended or replaced through setDataList and setNewDataList, each of which refreshes the
 * whole list.
 */
package com.drarinix.library.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinix.library.R;
import com.drarinix.library.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * M is the data type, IVH the content holder and BVH the bottom holder; the unchecked casts in
 * onBindViewHolder rely on the subclass creating those holder types.
 */
public abstract class BottomAdapter<M, IVH extends RecyclerView.ViewHolder, BVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    public static final int ITEM_TYPE_FOOTER = 3;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<M> dataList;
    /**
     * Never reassigned, so the bottom row always exists, though isBottomView and getItemViewType
     * also handle a count of 0.
     */
    private int mBottomCount = 1; // 底部View个数
    private boolean hasMoreData = true;
    private boolean hasFooter = true;
    private String hint;

    public BottomAdapter(Context context) {
        this.dataList = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        hint = context.getString(R.string.no_more_data);
    }

    public boolean isBottomView(int position) {
        // With 3 items the bottom row is position 3.
        return mBottomCount != 0 && (position == getContentItemCount());
    }

    public boolean isFooter(int position) {
        // With 3 items and one bottom row the footer is position 4; it exists only when hasFooter
        // makes getItemCount include it.
        return position == getContentItemCount() + mBottomCount;
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // Checked before the footer, so position n is always the bottom row.
        if (mBottomCount != 0 && (position == dataItemCount) ) {
            return ITEM_TYPE_BOTTOM;
        }
        if (isFooter(position)) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Gives full-width rows every span; e.g. with span count 2 a content item takes 1
            // column while the bottom row takes 2. The type is read from the RecyclerView's
            // current adapter.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    return isFullSpanType(adapter.getItemViewType(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // StaggeredGridLayoutManager has no span lookup, so full width is set on each full-span
        // row's layout params as it attaches.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    private boolean isFullSpanType(int type) {
        return type == ITEM_TYPE_FOOTER || type == ITEM_TYPE_HEADER || type == ITEM_TYPE_BOTTOM;
    }

    public int getContentItemCount() {
        return dataList.size();
    }

    public abstract BVH onCreateBottomViewHolder(ViewGroup parent, int viewType);

    public abstract IVH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(IVH holder, int position);

    public abstract void onBindBottomViewHolder(BVH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are built here from the library layout, while content and bottom holders come
        // from the subclass.
        if (viewType == ITEM_TYPE_CONTENT) {
            return onCreateItemViewHolder(parent, viewType);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterViewHolder(mLayoutInflater.inflate(R.layout.item_view_load_more, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return onCreateBottomViewHolder(parent, viewType);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bottom row is found by position and the footer by holder class; the rest are content
        // rows whose position equals their index in dataList.
        if (isBottomView(position)) {
            onBindBottomViewHolder((BVH) holder, position);
        } else {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                if (!hasMoreData) { // 没有更多了
                    footerViewHolder.mProgressView.setVisibility(View.GONE);
                    footerViewHolder.loadMore.setText(hint);
                } else {
                    footerViewHolder.mProgressView.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMore.setText(footerViewHolder.loadingText);
                }
            } else {
                onBindItemViewHolder((IVH) holder, position);
            }

        }
    }

    @Override
    public int getItemCount() {
        // n items + 1 bottom + 1 footer; e.g. 3 items gives 5 with a footer and 4 without.
        int count = getContentItemCount() + mBottomCount;
        return count + (hasFooter ? 1:0);
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Only a real change triggers a full rebind, and the footer reads the flag at bind time.
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        if (this.hasMoreData != hasMoreData || this.hasFooter != hasFooter) {
            this.hasMoreData = hasMoreData;
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }



    /**
     * Appends rather than replaces; a null or empty list changes nothing and sends no
     * notification.
     */
    public void setDataList(List<M> data) {
        if(data !=null&& data.size() != 0){
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setNewDataList(List<M> data){
        // A null or empty list leaves the old data in place, so this cannot clear the list.
        if(data !=null&& data.size() != 0){
            dataList.clear();
            this.setDataList(data);
        }
    }

    public M getItemData(int positon) {
        return dataList.get(positon);
    }

    /**
     * Returns the live backing list; edits made through it need a notify call before they show.
     */
    public List<M> getAllData(){
        return dataList;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final ProgressWheel mProgressView;
        private final TextView loadMore;
        /**
         * Initial text from the layout, kept so the loading text can be restored after the
         * no-more-data hint has replaced it.
         */
        private final CharSequence loadingText;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressView = (ProgressWheel) itemView.findViewById(R.id.progress_view);
            loadMore = (TextView) itemView.findViewById(R.id.tv_content);
            loadingText = loadMore.getText();
        }
    }
}
