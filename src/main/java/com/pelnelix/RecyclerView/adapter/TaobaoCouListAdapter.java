/*
 * Turns coupon entries into list rows that show the product image, a platform logo, a
 * claimed-share progress bar, the current and struck-through prices, the title, claim and sales
 * counts, and the coupon amount. The BaseAdapter parent holds the data and hands each entry to
 * onBindItemViewHolder through getItemData. The only state shared across rows is the click
 * listener: each holder reads it when a click happens, so setting it after rows exist still takes
 * effect.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.RoundCornerProgressBar;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopCouModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class TaobaoCouListAdapter extends BaseAdapter<ShopCouModel.CouponsBean, TaobaoCouListAdapter.ItemViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public TaobaoCouListAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_taobao_cou_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        ShopCouModel.CouponsBean model = getItemData(position);
        ImageLoader.getInstance().displayImage(model.getMainImg(), holder.ivImg, WebApiUtils.getDefaultImg(), null, null);
        // A type of 1 picks the taobao logo, and every other value picks the tianmao one.
        holder.ivLogo.setImageResource(model.getType() == 1 ? R.mipmap.taobao : R.mipmap.tianmao);
        // With the maximum fixed at 100, the percentage computed below maps straight onto the bar.
        holder.mpProgressBar.setMax(100);
        holder.mpProgressBar.setProgress(0);
        // The share of claimed coupons out of claimed plus unclaimed is taken as a whole percent.
        // Division truncates: get 30 and noGet 90 give 3000 / 120 = 25, and get 1 and noGet 2 give
        // 33. When both counts are 0 the guard shows 0 instead of dividing by zero.
        int curProgress = (model.getGet() + model.getNoGet()) == 0 ? 0 : model.getGet() * 100 / (model.getGet() + model.getNoGet());
        holder.mpProgressBar.setProgress(curProgress);
        holder.mTvNowPrice.setText("￥" + model.getAfterSale());
        holder.mTvPrePrice.setText("￥" + model.getPrice());
        // OR-ing the flag keeps the view's existing paint flags and adds strike-through. On a
        // recycled holder it is already set, and setting it again changes nothing.
        holder.mTvPrePrice.setPaintFlags(holder.mTvPrePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvPrePrice.getPaint().setAntiAlias(true);
        // The name is parsed as HTML, so markup in a title is rendered rather than shown as tags.
        holder.mTvTitle.setText(Html.fromHtml(model.getName()));
        holder.mTvGetNum.setText(String.format("%s人已领 | %s件已售", model.getGet(), model.getSales()));
        holder.mTvCouPrice.setText(String.format("立减%s元",model.getCouponMoney()));
        holder.mTvPriceCou.setText(model.getCouponMoney()+"元");
    }

    /**
     * The class is inner, not static, so its click handler can read the adapter's current
     * mItemClickListener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private ImageView ivLogo;
        private TextView mTvTitle;
        private TextView mTvNowPrice;
        private TextView mTvPrePrice;
        private TextView mTvCouPrice;
        private TextView mTvPriceCou;
        public RoundCornerProgressBar mpProgressBar;
        private TextView mTvGetNum;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNowPrice = (TextView) itemView.findViewById(R.id.tv_now_price);
            mTvPrePrice = (TextView) itemView.findViewById(R.id.tv_pre_price);
            mTvCouPrice = (TextView) itemView.findViewById(R.id.tv_cou_price);
            mTvPriceCou = (TextView) itemView.findViewById(R.id.tv_price_cou);
            mpProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.pb_number);
            mTvGetNum = (TextView) itemView.findViewById(R.id.tv_get_cou_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getPosition gives the row's position at the moment of the click, not the
                        // position it had when the holder was created.
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
    }
}
