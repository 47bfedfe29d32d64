/*
 * Binds one product into a list row with the shop title, the product title, the final price, an
 * optional coupon badge, a store-type icon chosen from user_type, and the white-background image
 * loaded by Glide. Both branches of each choice set the view state, so recycled rows never keep
 * the previous product's badge or icon.
 */
package com.valbevan.rebate.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.tbk.TbkBean;

import java.util.List;

public class TbkGoodsListAdapter extends BaseQuickAdapter<TbkBean, BaseViewHolder> {

    public TbkGoodsListAdapter(List<TbkBean> data) {
        super(R.layout.adapter_tbk_dialog_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TbkBean item) {
        helper.setText(R.id.tv_tbk_item_title, item.getShop_title());
        // Six spaces are prepended, so the first line of the title starts indented.
        helper.setText(R.id.tv_tbk_item_content, "      " + item.getTitle());
        helper.setText(R.id.tv_tbk_item_price, String.format("%.2f", item.getZk_final_price()));
        // The badge shows only for a positive amount, and the cast truncates toward zero: 5.9
        // shows "5", while 0.5 shows the badge with "0".
        if (item.getCoupon_amount() > 0) {
            helper.getView(R.id.rf_tbk_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_tbk_item_coupon, "" + (int)item.getCoupon_amount());
        } else {
            helper.getView(R.id.rf_tbk_coupon).setVisibility(View.GONE);
        }
        // user_type "1" selects the first icon and any other string selects the second; equals is
        // called on the value, so it must not be null.
        if (item.getUser_type().equals("1")){ //1->天猫
            ((ImageView) helper.getView(R.id.iv_tbk_item_shop_type)).setImageResource(R.drawable.ic_re_tbk_tm_icon);
        }else {
            ((ImageView) helper.getView(R.id.iv_tbk_item_shop_type)).setImageResource(R.drawable.ic_re_tbk_tb_icon);
        }
        Glide.with(mContext).load(item.getWhite_image()).into((ImageView) helper.getView(R.id.iv_tbk_item));
    }


}
