/*
 * Binds coupon products shown on the other screens to the same goods item layout as the summary
 * list. Each row gets a title, a struck-through pre-coupon price, the price after the coupon, the
 * monthly sales count and a picture loaded by Glide.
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
 * 其它界面的卷
 */
public class CouponOtherAdapter extends BaseQuickAdapter<ShopListCommonBean, BaseViewHolder> {

    public CouponOtherAdapter(List<ShopListCommonBean> data) {
        super(R.layout.adapter_index_youxuan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListCommonBean item) {
        helper.setText(R.id.tv_index_yx_goods_name, item.getTitle());
        helper.setText(R.id.tv_index_yx_price, "¥" + String.format("%.2f", item.getZkFinalPrice()));
        // The after-coupon price is zkFinalPrice minus couponAmount, formatted to two decimals;
        // 25.00 minus 5 displays "¥20.00".
        helper.setText(R.id.tv_index_yx_origin_price, "¥" + String.format("%.2f", item.getZkFinalPrice() - item.getCouponAmount()));
        helper.setText(R.id.tv_index_yx_sale_sum, "月销" + item.getVolume() + "件");
        TextView textView= helper.getView(R.id.tv_index_yx_price);
        // The whole paint flag set is overwritten with strike-through and anti-alias, so the price
        // view always draws crossed out.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        Glide.with(mContext).load(item.getPictUrl()).into((ImageView) helper.getView(R.id.iv_index_yx_goods));
    }
}
