/*
 * Binds paged HotActivityModel items, held by the SwipeRecyclerView BaseAdapter, to cards showing
 * a background image, a shop name, a percentage label, the days remaining and a description.
 * onCreateItemViewHolder inflates a card and caches its five views in ItemViewHolder.
 * onBindItemViewHolder fills those views from getItemData. Taps go to an optional
 * ItemClickListener along with the tapped position.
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
import com.valbevan.rebate.model.HotActivityModel;
import com.valbevan.rebate.utils.WebApiUtils;

/**
 * 首页热门活动列表
 */
public class HomeShopAdapter extends BaseAdapter<HotActivityModel, HomeShopAdapter.ItemViewHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private final LayoutInflater mLayoutInflater;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public HomeShopAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_home_shop, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        HotActivityModel model = getItemData(position);
        // Loads the background image asynchronously with the default display options from
        // WebApiUtils, and registers no listeners.
        ImageLoader.getInstance().displayImage(model.getImg(), holder.ivBg, WebApiUtils.getDefaultImg(), null, null);
        holder.mTvShopName.setText(model.getName());
        // A times value of 0 shows plain "100%". Any other value is appended as a multiplier, so
        // times 3 gives "100%×3".
        if (model.getTimes() == 0) {
            holder.mTvTitle.setText("100%");
        } else {
            holder.mTvTitle.setText("100%×" + model.getTimes());
        }
        // Wraps leftDay in the "remaining … days" text unchanged, so 5 becomes 剩余5天 and 0 becomes
        // 剩余0天.
        holder.mTvLeftDay.setText("剩余" + model.getLeftDay() + "天");
        holder.mTvDescribe.setText(model.getTitle());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder { // viewHolder定义布局所有的View
        /**
         * The fields are private yet still read by onBindItemViewHolder, because Java lets an
         * outer class reach the private members of its inner class.
         */
        private ImageView ivBg;
        private TextView mTvShopName;
        private TextView mTvTitle;
        private TextView mTvLeftDay;
        private TextView mTvDescribe;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_background);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvLeftDay = (TextView) itemView.findViewById(R.id.tv_left_day);
            mTvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check means taps do nothing until setItemClickListener has
                            // been called.
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(itemView, getPosition());
                            }
                        }
                    });
        }
    }
}
