/*
 * Fills each system-message row with its time, title and description. There are no branches, so
 * every bound view is overwritten on reuse.
 */
package com.valbevan.rebate.adapter.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.app.GetSysMessagesBean;

import java.util.List;

public class SysMsgAdapter extends BaseQuickAdapter<GetSysMessagesBean,
        BaseViewHolder> {
    public SysMsgAdapter(List<GetSysMessagesBean> data) {
        // The library inflates this layout id for every row. The three view ids set in convert
        // must exist in it.
        super(R.layout.adapter_msg_list_sys_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GetSysMessagesBean item) {

        holder.setText(R.id.tv_msg_sys_time,item.getTime());

        holder.setText(R.id.tv_msg_sys_title,item.getTitle());

        holder.setText(R.id.tv_msg_sys_content,item.getDescribe());

    }
}
