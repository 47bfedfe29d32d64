/*
 * Renders filter words, held by the SwipeRecyclerView BaseAdapter and read through getItemData, as
 * rows whose title color and check image reflect each FilterWordModel's select flag. This class
 * keeps no list of its own. To change the selection, the caller updates the model's flag and
 * notifies the adapter so that onBindItemViewHolder runs again. Taps are forwarded to an optional
 * ItemClickListener along with the row's position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FilterWordModel;

/**
 * 筛选-子View
 */
public class FilterViewAdapter extends BaseAdapter<FilterWordModel, FilterViewAdapter.ItemViewHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Created once from the context, so every onCreateItemViewHolder call reuses the same
     * inflater.
     */
    private final LayoutInflater mLayoutInflater;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public FilterViewAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row keeps its XML layout
        // params while RecyclerView does the attaching itself.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.item_filter_one, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        FilterWordModel attrModel = getItemData(position);
        holder.tvTitle.setText(attrModel.getName());
        // Both branches set a color because holders are recycled. Without the else branch, a row
        // first bound as selected would keep the selected color when rebound to an unselected
        // word.
        if (attrModel.isSelect()) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.title_color));
        } else {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_six));
        }
        // The check image follows the same flag: VISIBLE when selected, and GONE otherwise so it
        // takes no space.
        holder.ivImage.setVisibility(attrModel.isSelect() ? View.VISIBLE : View.GONE);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View
        public ImageView ivImage;
        public TextView tvTitle;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Null check keeps taps harmless when no listener is registered; the
                            // position comes from the holder at tap time.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
