/*
 * Lists ShopScreenModel names, one text per row, taking each model from the base adapter via
 * getItemData. It follows the same pattern as the filter-condition list but has a single text view
 * and its own row layout. A tap on a row passes the row view and the holder's current position to
 * the optional ItemClickListener. The caller resolves the model from that position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopScreenModel;

/**
 * Description：商品分类第二列列表
 */
public class ShopScreenAdapter1 extends BaseAdapter<ShopScreenModel, ShopScreenAdapter1.ItemViewHolder> {

    private ItemClickListener mItemClickListener;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ShopScreenAdapter1(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row layout's own layout params are
        // kept.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_screen1, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopScreenModel model = getItemData(position);
        mViewHolder.mTvShop.setText(model.getName());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvShop;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvShop = (TextView) itemView.findViewById(R.id.tv_shop);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps are ignored; a listener set at any time before the
                    // tap is used.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
    }
}
