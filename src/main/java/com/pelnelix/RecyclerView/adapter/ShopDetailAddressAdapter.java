/*
 * Lists shop addresses with the default one highlighted, reading straight from a list handed to
 * the constructor. The list is kept by reference, so getItemCount and onBindViewHolder see
 * whatever the caller holds at the time. Row taps go to the optional ItemClickListener along with
 * the holder's position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class ShopDetailAddressAdapter extends RecyclerView.Adapter<ShopDetailAddressAdapter.ItemViewHolder> {
    private Context mContext;
    private List<ShopAddressModel> addressModels;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public ShopDetailAddressAdapter(Context context, List<ShopAddressModel> list) {
        mContext = context;
        // Not copied, so after changing this list the caller has to use the adapter's notify
        // methods for the screen to follow.
        this.addressModels = list;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params from the XML are not applied to the
        // row.
        View view = View.inflate(mContext, R.layout.adapter_shop_detail_address, null);
        ItemViewHolder mViewHolder = new ItemViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopAddressModel model = addressModels.get(position);
        mViewHolder.mTvAddress.setText(model.getAddress() + model.getContactaddrss());
        // The default address gets the coloured pin and a visible check; any other gets the grey
        // pin and an INVISIBLE check, which still keeps its space so the row's layout does not
        // change between the two states. Both branches set both views, which matters because
        // holders are reused.
        if (model.isdefault()) {
            mViewHolder.mIvLeftCheck.setImageResource(R.mipmap.shop_address);
            mViewHolder.mIvRightCheck.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mIvLeftCheck.setImageResource(R.mipmap.shop_address_gray);
            mViewHolder.mIvRightCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return addressModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvAddress;
        public ImageView mIvLeftCheck;
        public ImageView mIvRightCheck;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mIvLeftCheck = (ImageView) itemView.findViewById(R.id.iv_left_check);
            mIvRightCheck = (ImageView) itemView.findViewById(R.id.iv_right_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored while no listener has been set.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });

        }
    }
}
