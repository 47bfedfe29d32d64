/*
 * Renders each coupon product into the shared goods item layout with its title, two prices,
 * monthly sales count and picture. BaseQuickAdapter calls convert for every bound row with that
 * row's bean, and Glide loads the picture from pictUrl.
 */
package com.valbevan.rebate.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.coupon.ShopListCommonBean;

import java.util.List;

/**
 * 卷汇总
 */
public class CouponAllAdapter extends BaseQuickAdapter<ShopListCommonBean, BaseViewHolder> {

    public CouponAllAdapter(List<ShopListCommonBean> data) {
        super(R.layout.adapter_index_youxuan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListCommonBean item) {
        helper.setText(R.id.tv_index_yx_goods_name, item.getTitle());
        // The pre-coupon final price goes into the price view, which is drawn struck through
        // further down.
        helper.setText(R.id.tv_index_yx_price, "¥" + String.format("%.2f", item.getZkFinalPrice()));
        // The coupon is subtracted from the final price: 39.90 minus 10 displays "¥29.90", and a
        // result below zero is shown as it is.
        helper.setText(R.id.tv_index_yx_origin_price, "¥" + String.format("%.2f", item.getZkFinalPrice() - item.getCouponAmount()));
        helper.setText(R.id.tv_index_yx_sale_sum, "月销" + item.getVolume() + "件");
        TextView textView= helper.getView(R.id.tv_index_yx_price);
        // setFlags replaces every paint flag with strike-through plus anti-aliasing, and this runs
        // on every bind so recycled rows keep the style.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        Glide.with(mContext).load(item.getPictUrl()).into((ImageView) helper.getView(R.id.iv_index_yx_goods));
    }
}
