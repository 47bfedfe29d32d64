/*
 * Lists category detail entries, each with a logo, a max-rebate text and an optional speed badge
 * image. Like BigFaqAdapter, it builds on the SwipeRecyclerView BaseAdapter and reads rows through
 * getItemData. Row clicks go to an optional ItemClickListener together with the row's position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.CategoryDetailNewModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class CategoryDetailNewAdapter extends BaseAdapter<CategoryDetailNewModel, CategoryDetailNewAdapter.ItemViewHolder> {



    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvLogo;
        public TextView mTvRebate;
        public ImageView mIvTimes;
        public ItemViewHolder(final View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            mTvRebate = (TextView) itemView.findViewById(R.id.tv_rebate);
            mIvTimes = (ImageView) itemView.findViewById(R.id.iv_acce);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so the listener can be attached after binding; clicks
                    // are dropped while it is null.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });

        }

    }

    public CategoryDetailNewAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_category_detail_new, parent, false));
    }



    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, int position) {
        final CategoryDetailNewModel model = getItemData(position);
        holder.mTvRebate.setText(model.getMaxRebate());
        // The logo uses the display options from WebApiUtils.getLoadImg.
        ImageLoader.getInstance().displayImage(model.getLogo(), holder.mIvLogo, WebApiUtils.getLoadImg(), null, null);
        // A speed-times value of 0 hides the badge, and any other value shows it. Both branches
        // set visibility because holders are reused: without that, a badge shown for an earlier
        // row would stay on a row whose value is 0.
        if (model.getSpeedtimes() == 0) {
            holder.mIvTimes.setVisibility(View.GONE);
        } else {
            holder.mIvTimes.setVisibility(View.VISIBLE);
            // With null options, the image loader falls back to its configured default display
            // options.
            ImageLoader.getInstance().displayImage(model.getTimesImg(), holder.mIvTimes, null, null, null);
        }

    }
}
