/*
 * Binds order beans to the same row layout as the other order adapters. It goes through the
 * project's BaseRecyclerAdapter and SmartViewHolder instead of BaseQuickAdapter. Only text fields
 * are set here, so the logo view keeps whatever the layout gives it.
 */
package com.valbevan.rebate.adapter.order;

import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.BaseRecyclerAdapter;
import com.valbevan.rebate.adapter.SmartViewHolder;
import com.valbevan.rebate.javabean.order.OrderListBean;

import java.util.Collection;

public class OrderListAdapter extends
        BaseRecyclerAdapter<OrderListBean> {

    public OrderListAdapter(Collection<OrderListBean> data) {
        // The arguments come as data first and layout second, the reverse of the BaseQuickAdapter
        // constructors elsewhere.
        super(data, R.layout.adapter_order_common_list_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, OrderListBean model, int position) {
       holder.text(R.id.tv_order_list_goods_name, model.getWebsiteName()+"购物订单");
        holder.text(R.id.tv_order_list_order_num, "订单号："+model.getOrderId());
        holder.text(R.id.tv_order_list_order_time, "下单时间："+model.getAddTime() );
        holder.text(R.id.tv_order_list_order_price, "订单金额："+model.getPrice()+"元");
        holder.text(R.id.tv_order_list_state, model.getOrderStateName());
        // Prefixing "" makes the points value a String before it reaches holder.text.
        holder.text(R.id.tv_order_list_order_jf, ""+model.getFlJF());
        holder.text(R.id.tv_order_list_end_time, "结算时间："+model.getFlTime());
    }
}
