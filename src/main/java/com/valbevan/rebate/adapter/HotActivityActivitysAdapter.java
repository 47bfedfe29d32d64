/*
 * Binds HotActivityModel items, supplied through the library base adapter's getItemData, to
 * RecyclerView rows with a logo, a shop name, a rebate line and a go-to-shop button. Taps on that
 * button are not handled here. They are forwarded with the row position to the ItemClickListener
 * set through setmItemClickListener.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotActivityModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class HotActivityActivitysAdapter extends BaseAdapter<HotActivityModel, HotActivityActivitysAdapter.ItemViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * 进店按钮的点击回调
     */
    private ItemClickListener mItemClickListener;

    public HotActivityActivitysAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * May be set before or after rows are bound, because the click handler reads the field at
     * click time; while it is null, taps do nothing.
     */
    public void setmItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so layout params come from the RecyclerView, which
        // attaches the view itself.
        return new ItemViewHolder(mLayoutInflater.
                inflate(R.layout.adapter_hot_activity_activity, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        final HotActivityModel model = getItemData(position);
        ImageLoader.getInstance().displayImage(model.getLogoUrl(),
                holder.mIvLogo, WebApiUtils.getDefaultImg(), null, null);
        // Names longer than 7 characters are cut to the first 7 plus "...", e.g. a 10-character
        // name shows as 7 characters and "..."; a name of exactly 7 is shown whole. getName must
        // not be null.
        holder.mTvShopName.setText(model.getName().length() > 7 ? model.getName().substring(0, 7) + "..." :
                model.getName());
        // The maximum rebate is shown after a fixed label prefix.
        holder.mTvRebate.setText("最高获" + model.getMaxRebate());
        // A fresh listener is set on each bind, replacing the one from the row's previous item;
        // the position passed on is the one captured at bind time.
        holder.mBtnGotoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(holder.mBtnGotoShop, position);
                }
            }
        });
    }

    /**
     * Holds the tv_Content text view found in the inflated layout.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvContent;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_Content);
        }
    }

    /**
     * Looks up the row's views once at creation so binding only sets content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLogo;
        private TextView mTvShopName, mTvRebate, mTvTag;
        private Button mBtnGotoShop;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);

            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mTvRebate = (TextView) itemView.findViewById(R.id.tv_rebate);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);

            mBtnGotoShop = (Button) itemView.findViewById(R.id.btn_goto_shop);

        }
    }
}
