/*
 * Lists the user's order complaints with status, order number, submission date and site name. The
 * handled date appears only for processed complaints. The state string drives both the status
 * label and whether the date view is shown.
 */
package com.valbevan.rebate.adapter.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.order.ComplaintlistBean;

import java.util.List;

public class AppealAdapter extends BaseQuickAdapter<ComplaintlistBean, BaseViewHolder> {

    public AppealAdapter(List<ComplaintlistBean> data) {
        super(R.layout.adapter_appeal_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ComplaintlistBean item) {
        // State is compared with the string "1". Any other value shows the pending label, for
        // example "0" or an unexpected code.
        if (item.getState().equals("1")) {
            holder.setText(R.id.tv_appeal_state, "已处理");
            holder.getView(R.id.tv_appeal_deal_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_appeal_deal_time, "处理日期："+item.getOverTime());
        }
        else {
            holder.setText(R.id.tv_appeal_state, "待处理");
            // Hiding the date on the pending branch matters because a recycled row may still show
            // the date of a handled complaint bound earlier.
            holder.getView(R.id.tv_appeal_deal_time).setVisibility(View.GONE);

        }
        holder.setText(R.id.tv_appeal_num,"订单编号："+ item.getOrderId());

        holder.setText(R.id.tv_appeal_sub_time, "提交日期："+item.getOrderDate());

        holder.setText(R.id.tv_appeal_shop, item.getSiteName());

    }
}
