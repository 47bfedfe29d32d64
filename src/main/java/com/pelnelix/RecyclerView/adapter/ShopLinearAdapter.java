/*
 * Lists products either as full-width rows or as grid cells, chosen once by the constructor's
 * isLinear flag, and fills in the name, image, prices and an optional promotion badge. The
 * BaseAdapter superclass supplies the items through getItemData, and this class supplies the hooks
 * that create and bind holders. Layout choice and binding must agree: linear binding writes the
 * subtitle to its own text view, while grid binding folds it into the name. Row taps go to an
 * optional ItemClickListener.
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

public class ShopLinearAdapter extends BaseAdapter<ShopInfoModel, ShopLinearAdapter.ItemViewHolder> {

    private final LayoutInflater mLayoutInflater;

    private ItemClickListener mItemClickListener;

    /**
     * Fixed after construction and read by both onCreateItemViewHolder and onBindItemViewHolder,
     * so the layout a holder was built with always matches how it is bound.
     */
    private boolean mIsLinear = true;

    /**
     * The Boolean argument is unboxed into mIsLinear, so passing null throws a
     * NullPointerException.
     */
    public ShopLinearAdapter(Context context, Boolean isLinear){
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        mIsLinear = isLinear;
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        mItemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mShopName, mShopDescribe, mShopPrice, mRebatePrice;
        /**
         * mShopCard holds the promotion badge image, and mShopDescribe is only written in linear
         * mode.
         */
        public ImageView mShopImageView, mShopCard;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            mShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mShopDescribe = (TextView) itemView.findViewById(R.id.tv_shop_describe);
            mShopPrice = (TextView) itemView.findViewById(R.id.tv_shop_price);
            mRebatePrice = (TextView) itemView.findViewById(R.id.tv_rebate_price);
            mShopImageView = (ImageView) itemView.findViewById(R.id.iv_shop_image);
            mShopCard = (ImageView) itemView.findViewById(R.id.iv_shop_card);

            // Set once per holder; the position is looked up at click time through getPosition, so
            // a recycled holder reports the item it currently shows.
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
        return mIsLinear ? new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_linear, parent, false))
                : new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_shop_grid, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder mViewHolder, int position) {
        ShopInfoModel goods = getItemData(position);

        if (mIsLinear){
            mViewHolder.mShopName.setText(goods.getName());
            mViewHolder.mShopDescribe.setText(goods.getSubtitle());
        } else {
            // Grid mode puts the name and subtitle on one line, separated by two spaces, and
            // leaves mShopDescribe untouched.
            mViewHolder.mShopName.setText(String.format("%s  %s", goods.getName(), goods.getSubtitle()));
        }

        ImageLoader.getInstance().displayImage(goods.getPimg(), mViewHolder.mShopImageView, WebApiUtils.getTreasureImg(), null, null);

        // Zero full points hides this line. Visibility is set in both branches so a recycled row
        // does not keep the previous item's state.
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

        // Hidden only when partial points and partial price are both zero; if just one of them is
        // zero, the line still shows.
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

        // Only the value 1 shows the badge and loads its image; any other value hides it.
        if(goods.getIsHaveTimeSpacial() == 1){
            mViewHolder.mShopCard.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goods.getTimeSpacialImg(), mViewHolder.mShopCard, WebApiUtils.getTreasureImg(), null, null);
        }else{
            mViewHolder.mShopCard.setVisibility(View.GONE);
        }

    }
}
