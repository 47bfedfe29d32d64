/*
 * Builds each order-message row as a formatted notice. The heading depends on the message type,
 * the greeting includes the saved username, and further lines give the order date, site, order id,
 * amount, points and arrival time. The username is read from SharedPreferencesUtil on every bind,
 * so rows show whatever value is stored at that moment.
 */
package com.valbevan.rebate.adapter.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.javabean.app.GetOrderMessagesBean;

import java.util.List;

public class OrderMsgAdapter extends BaseQuickAdapter<GetOrderMessagesBean,
        BaseViewHolder> {
    public OrderMsgAdapter(List<GetOrderMessagesBean> data) {
        super(R.layout.adapter_msg_list_order_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GetOrderMessagesBean item) {
        holder.setText(R.id.tv_msg_order_time,item.getNotetime());
        // Only type 1 gets the settled heading. Every other value, including unknown ones, gets
        // the other heading.
        if (item.getType()==1)
            holder.setText(R.id.tv_msg_msg_title,"订单已结算！");
        else
            holder.setText(R.id.tv_msg_msg_title,"跟单成功！");

        // With no saved "username" the default "" is used, and the greeting then shows no name
        // between its two fixed parts.
        holder.setText(R.id.tv_msg_msg_user,
                "亲爱的"+ SharedPreferencesUtil.getData(mContext, "username", "")+"用户：");
        // The leading spaces inside these literals indent the text within its view, so trimming
        // them changes how the notice lines up.
        holder.setText(R.id.tv_msg_msg_time,"          感谢您于"+item.getOrderDate()+"通过悦购平台去京东商城购物，您的订单信息如下： ");

        holder.setText(R.id.tv_msg_msg_shop, "          购物网站："+item.getWebsiteName());

        holder.setText(R.id.tv_msg_msg_num, "              订单号："+item.getOrderId());

        holder.setText(R.id.tv_msg_msg_price,"          订单金额："+item.getPrice()+"元" );

        holder.setText(R.id.tv_msg_msg_jf,"          获得积分："+item.getFlJF()+"积分");

        holder.setText(R.id.tv_msg_msg_finish_time, "          到账时间："+item.getFlTime());
    }
}
