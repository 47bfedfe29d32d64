/*
 * Renders the message-category list. Each row gets an icon picked by its title text, a count
 * badge, and the title, time and description. BaseQuickAdapter inflates the constructor's layout
 * for each row and calls convert with that row's GetMessageBean.
 */
package com.valbevan.rebate.adapter.msg;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.app.GetMessageBean;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<GetMessageBean, BaseViewHolder> {
    public MessageListAdapter(List<GetMessageBean> data) {
        super(R.layout.adapter_msg_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GetMessageBean item) {
        // The icon is chosen by exact string equality against three fixed titles. A title matching
        // none of them leaves the icon view as it was.
        if (item.getTitle().equals("订单消息"))
        ((ImageView) holder.getView(R.id.iv_msg_icon))
                .setImageResource(R.drawable.ic_re_msg_order);
        else if (item.getTitle().equals("活动消息"))
            ((ImageView) holder.getView(R.id.iv_msg_icon))
                    .setImageResource(R.drawable.ic_re_msg_active);
        else if (item.getTitle().equals("系统消息"))
            ((ImageView) holder.getView(R.id.iv_msg_icon))
                    .setImageResource(R.drawable.ic_re_msg_sys);

        // A count of zero or below hides the badge, and any positive count shows it, so a count of
        // 3 displays "3".
        if (item.getCount()>0){
            holder.getView(R.id.tv_msg_item_count).setVisibility(View.VISIBLE);
            // Prefixing "" turns the int into a String, so setText takes the text overload instead
            // of treating the number as a string resource id.
            holder.setText(R.id.tv_msg_item_count,""+item.getCount());
        }else
            holder.getView(R.id.tv_msg_item_count).setVisibility(View.GONE);

        holder.setText(R.id.tv_msg_item_title,item.getTitle());
        holder.setText(R.id.tv_msg_item_time,item.getTime());
        holder.setText(R.id.tv_msg_item_info,item.getDescribe());

    }
}
