/*
 * Shows a list of ShopPayModel entries as rows that hold only the pay type text. The caller passes
 * the list to the constructor and may register an ItemClickListener. A tap on a row reports the
 * row view and its adapter position to that listener. The caller then maps the position back into
 * the same list it supplied.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopPayModel;

import java.util.List;

/**
 * Description：选择支付方式使用
 */
public class ShopPayTypeAdapter extends RecyclerView.Adapter<ShopPayTypeAdapter.MViewHolder> {

    private ItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to its list become visible here once the
     * adapter is notified.
     */
    private List<ShopPayModel> mTreasures = null;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ShopPayTypeAdapter(Context context, List<ShopPayModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_shop_pay_type, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder,final int position) {
        ShopPayModel model = mTreasures.get(position);
        mViewHolder.mTvPayName.setText(model.getPaytype());
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPayName;

        public MViewHolder(final View itemView) {
            super(itemView);
            mTvPayName = (TextView) itemView.findViewById(R.id.tv_pay_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the click happens, not when the holder is built, so a listener set
                    // after rows are bound still gets clicks.
                    if (mItemClickListener != null){
                        mItemClickListener.onItemClick(itemView,getPosition());
                    }
                }
            });
        }
    }
}
