/*
 * Shows a product's specification parameters as name and value rows, taken from a list passed to
 * the constructor. The list is kept by reference, so getItemCount reflects its current size, and
 * no click handling is attached.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopParameterModel;

import java.util.List;

public class ShopParameterAdapter extends RecyclerView.Adapter<ShopParameterAdapter.ItemViewHolder> {

    private Context mContext;
    private List<ShopParameterModel> parameterModels;

    public ShopParameterAdapter(Context context, List<ShopParameterModel> parameterModels){
        mContext = context;
        this.parameterModels = parameterModels;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName, mTvValue;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the row's root are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_shop_parameter,null);
        ItemViewHolder mViewHolder = new ItemViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder mViewHolder, int position) {
        // The parameter name goes to the first text view, and getContent fills the value view.
        ShopParameterModel model = parameterModels.get(position);
        mViewHolder.mTvName.setText(model.getName());
        mViewHolder.mTvValue.setText(model.getContent());
    }

    @Override
    public int getItemCount() {
        return parameterModels.size();
    }
}
