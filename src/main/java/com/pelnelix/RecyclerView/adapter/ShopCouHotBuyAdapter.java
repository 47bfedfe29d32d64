/*
 * Binds String tags through ShopTagAdapter, only fixing the item layout to
 * adapter_shop_cou_hot_buy; it adds no behaviour of its own.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;

import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopTagAdapter;

/**
 * 淘宝优惠券热门搜索词标签（FlowTagLayout 的适配器）
 */
public class ShopCouHotBuyAdapter extends ShopTagAdapter<String> {

    public ShopCouHotBuyAdapter(Context context) {
        super(context, R.layout.adapter_shop_cou_hot_buy);
    }
}
