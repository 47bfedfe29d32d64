/*
 * Lists popular products as clickable rows that show the name with its subtitle, an image, and up
 * to two price lines: one in full points and one in points plus cash. The BaseAdapter superclass
 * stores the items and hands them out through getItemData, and this class builds and fills rows
 * through its onCreateItemViewHolder and onBindItemViewHolder hooks. Row taps go to an optional
 * ItemClickListener set with setItemClickListener.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class ShopHotGoodAdapter extends BaseAdapter<ShopInfoModel, ShopHotGoodAdapter.ItemViewHolder> {

    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private final LayoutInflater mLayoutInflater;

    /**
     * May stay null; the row click handler checks it before calling.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        mItemClickListener = itemClickListener;
    }

    public ShopHotGoodAdapter(Context context){
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvShopName, mShopPrice, mRebatePrice;
        public ImageView mShopImageView;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mShopPrice = (TextView) itemView.findViewById(R.id.tv_shop_price);
            mRebatePrice = (TextView) itemView.findViewById(R.id.tv_rebate_price);
            mShopImageView = (ImageView) itemView.findViewById(R.id.iv_shop_image);

            // Registered once per holder rather than on each bind, so the position is read at
            // click time through getPosition instead of being captured.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_hot_good, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopInfoModel goods = getItemData(position);
        // Shows the name and the subtitle on one line, joined by two spaces.
        mViewHolder.mTvShopName.setText(goods.getName() + "  " + goods.getSubtitle());

        ImageLoader.getInstance().displayImage(goods.getPimg(), mViewHolder.mShopImageView, WebApiUtils.getTreasureImg(), null, null);

        // A zero full-points price hides this line; otherwise the amount is drawn red and the
        // label grey. Visibility is set in both branches because a recycled row keeps the state of
        // the item it showed before.
        if (goods.getAppDisplayTotalJF() == 0){
            mViewHolder.mShopPrice.setVisibility(View.GONE);
        } else {
            StringBuilder shopPrice = new StringBuilder();
            shopPrice.append("<font color='#FC463B'>")
                    .append(WebApiUtils.decimalFormat.format(goods.getAppDisplayTotalJF()))
                    .append("</font><font color='#999999'> 中民积分</font>");
            mViewHolder.mShopPrice.setText(Html.fromHtml(shopPrice.toString()));
            mViewHolder.mShopPrice.setVisibility(View.VISIBLE);
        }

        // The combined line is hidden only when partial points and partial price are both zero. If
        // only one of them is zero, for example 0 points and 9.9 cash, the line still shows, with
        // the zero amount printed through decimalFormat.
        if (goods.getAppDisplayPartialJF() == 0 && goods.getAppDisplayPartialPrice() == 0){
            mViewHolder.mRebatePrice.setVisibility(View.GONE);
        } else {
            StringBuilder totalPrice = new StringBuilder();
            totalPrice.append("<font color='#FC463B'>")
                    .append(WebApiUtils.decimalFormat.format(goods.getAppDisplayPartialJF()))
                    .append("</font><font color='#999999'> 中民积分+</font>")
                    .append("<font color='#FC463B'>￥")
                    .append(WebApiUtils.decimalFormat1.format(goods.getAppDisplayPartialPrice()))
                    .append("</font>");

            mViewHolder.mRebatePrice.setText(Html.fromHtml(totalPrice.toString()));
            mViewHolder.mRebatePrice.setVisibility(View.VISIBLE);
        }
    }
}
