/*
 * Shows the points ledger. Each row has a memo, a signed amount, a creation time and an order id.
 * The operation field alone decides both the sign and the text colour.
 */
package com.valbevan.rebate.adapter.order;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.order.JFDetailBean;

import java.util.List;

public class JFDetailListAdapter extends BaseQuickAdapter<JFDetailBean, BaseViewHolder> {
    public JFDetailListAdapter(List<JFDetailBean> data) {
        super(R.layout.adapter_jf_detail_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, JFDetailBean item) {
        holder.setText(R.id.tv_jf_d_shop, item.getMemo());

        // Operation 1 gets a "+" prefix and the first colour, and any other value gets "-" and the
        // second. An amount of 50 therefore reads "+50" or "-50". Both branches set the colour, so
        // a reused row never keeps the previous entry's colour.
        if (item.getOperation() == 1) {
            holder.setText(R.id.tv_jf_d_count,"+"
                    +item.getAmount());
            ((TextView) holder.getView(R.id.tv_jf_d_count))
                    .setTextColor(Color.parseColor("#EB4139"));
        }
        else {
            holder.setText(R.id.tv_jf_d_count, "-"+item.getAmount());
            ((TextView) holder.getView(R.id.tv_jf_d_count))
                    .setTextColor(Color.parseColor("#36CE86"));
        }
        holder.setText(R.id.tv_jf_d_time, "创建时间："+item.getAddTime());

        holder.setText(R.id.tv_jf_d_num, item.getOrderid() );

    }
}
