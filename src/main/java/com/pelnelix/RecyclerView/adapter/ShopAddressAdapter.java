/*
 * Shows a list of shop addresses in a RecyclerView and reports taps back through one
 * ItemClickListener. Rows come from the BaseAdapter base through getItemData.
 * onCreateItemViewHolder inflates each row, and ItemViewHolder looks up its views once and wires
 * the whole-row click. onBindItemViewHolder fills the texts and the default marker, then attaches
 * three button listeners that report the tapped view and the row position. The listener is read at
 * tap time, so setItemClickListener may be called before or after binding.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;

public class ShopAddressAdapter extends BaseAdapter<ShopAddressModel, ShopAddressAdapter.ItemViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until setItemClickListener is called; every click handler here checks it first, so taps
     * are simply ignored while it is null.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public ShopAddressAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // parent without being added to it; RecyclerView attaches the view itself.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_address, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder mViewHolder, final int position) {
        ShopAddressModel model = getItemData(position);
        mViewHolder.mTvContact.setText(model.getContactor());
        mViewHolder.mTvPhoneNumber.setText(model.getContactPhone());
        mViewHolder.mTvPostal.setText(model.getPostCode());
        // The two address parts are joined with no separator, so any spacing between them must
        // already be in the data.
        mViewHolder.mTvAddress.setText(model.getAddress() + model.getContactaddrss());
        // Both branches set an icon, so a recycled holder never keeps the previous row's default
        // marker.
        mViewHolder.mIvIsDefault.setImageResource(model.isdefault() ? R.mipmap.address_checked : R.mipmap.address_checkno);
        //设置默认地址
        mViewHolder.mLlAddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the final value captured at bind time. All three buttons call
                // the same listener method, so the view passed back is what tells the listener
                // which button was tapped.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(mViewHolder.mLlAddressDefault, position);
                }
            }
        });
        //编辑地址
        mViewHolder.mLlAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(mViewHolder.mLlAddressEdit, position);
                }
            }
        });
        //删除地址
        mViewHolder.mLlAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(mViewHolder.mLlAddressDelete, position);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvContact;
        public TextView mTvPhoneNumber;
        public TextView mTvAddress;
        public TextView mTvPostal;
        public ImageView mIvIsDefault;
        public LinearLayout mLlAddressDefault;
        public LinearLayout mLlAddressEdit;
        public LinearLayout mLlAddressDelete;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvContact = (TextView) itemView.findViewById(R.id.tv_contact);
            mTvPhoneNumber = (TextView) itemView.findViewById(R.id.tv_phone_number);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvPostal = (TextView) itemView.findViewById(R.id.tv_postal);
            mIvIsDefault = (ImageView) itemView.findViewById(R.id.iv_is_default);
            mLlAddressDefault = (LinearLayout) itemView.findViewById(R.id.ll_address_default);
            mLlAddressEdit = (LinearLayout) itemView.findViewById(R.id.ll_address_edit);
            mLlAddressDelete = (LinearLayout) itemView.findViewById(R.id.ll_address_delete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Unlike the three buttons, the whole-row click asks the holder for its
                        // position at tap time rather than using a value captured during binding.
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
    }
}
