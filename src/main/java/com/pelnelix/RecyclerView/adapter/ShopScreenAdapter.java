/*
 * Lists filter conditions as rows with a name on the left and the chosen value in the centre,
 * drawing models from the base adapter via getItemData. A tap on a row reports the row view and
 * its current position to the optional ItemClickListener. The caller then looks up which condition
 * was tapped.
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
 * Description：筛选条件列表
 */
public class ShopScreenAdapter extends BaseAdapter<ShopScreenModel,ShopScreenAdapter.ItemViewHolder> {

    private ItemClickListener mItemClickListener;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ShopScreenAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_screen,parent,false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopScreenModel model = getItemData(position);
        mViewHolder.mTvLeft.setText(model.getName());
        // A null value is written back into the model as an empty string, so the change outlives
        // this bind: later readers of the same model see an empty string rather than null.
        if (model.getValue() == null){
            model.setValue("");
        }
        mViewHolder.mTvCenter.setText(model.getValue());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView mTvLeft;
        public TextView mTvCenter;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvLeft = (TextView) itemView.findViewById(R.id.left_text);
            mTvCenter = (TextView) itemView.findViewById(R.id.center_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up when the click happens, so the listener may be set after the rows
                    // are created; with none set, taps do nothing.
                    if (mItemClickListener != null){
                        mItemClickListener.onItemClick(itemView,getPosition());
                    }
                }
            });
        }
    }
}
