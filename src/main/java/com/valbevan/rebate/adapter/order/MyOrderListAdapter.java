/*
 * Binds order beans to the shared order-row layout. It loads the store logo through Glide, then
 * fills the name, order number, placement time, amount, status, points and settlement time. The
 * other order adapters use the same layout ids, so changing that layout affects them all.
 */
package com.valbevan.rebate.adapter.order;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.order.OrderListBean;

import java.util.List;

public class MyOrderListAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {
    public MyOrderListAdapter(List<OrderListBean> data) {
        super(R.layout.adapter_order_common_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OrderListBean item) {
        // Glide.with ties the request to the adapter's context. Calling into on a recycled image
        // view replaces any load still pending for that view.
        Glide.with(mContext).load(item.getStorelogo())
                .into((ImageView) holder.getView(R.id.iv_order_list_logo));
        // The site name gets a fixed suffix, so a site called "X" shows "X购物订单".
        holder.setText(R.id.tv_order_list_goods_name, item.getWebsiteName()+"购物订单");
        holder.setText(R.id.tv_order_list_order_num, "订单号："+item.getOrderId());
        holder.setText(R.id.tv_order_list_order_time, "下单时间："+item.getAddTime() );
        holder.setText(R.id.tv_order_list_order_price, "订单金额："+item.getPrice()+"元");
        holder.setText(R.id.tv_order_list_state, item.getOrderStateName());
        // The "" prefix makes the points value text, so the CharSequence overload of setText is
        // used.
        holder.setText(R.id.tv_order_list_order_jf, ""+item.getFlJF());
        holder.setText(R.id.tv_order_list_end_time, "结算时间："+item.getFlTime());
    }
}
