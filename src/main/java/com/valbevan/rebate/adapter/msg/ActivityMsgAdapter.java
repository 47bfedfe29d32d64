/*
 * Binds each activity message to one list row, filling its time, title and content and showing an
 * optional picture. BaseQuickAdapter calls convert once for each row it shows, so the image view's
 * visibility is set on both branches.
 */
package com.valbevan.rebate.adapter.msg;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.app.GetActiveMessagesBean;

import java.util.List;

public class ActivityMsgAdapter extends BaseQuickAdapter<GetActiveMessagesBean, BaseViewHolder> {
    public ActivityMsgAdapter(List<GetActiveMessagesBean> data) {
        super(R.layout.adapter_msg_list_active_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, GetActiveMessagesBean item) {
        holder.setText(R.id.tv_msg_active_time,item.getAddtime());
        holder.setText(R.id.tv_msg_active_title,item.getTitle());
        holder.setText(R.id.tv_msg_active_content,item.getContent());

        // An empty image URL hides the picture. A recycled row is set visible again before Glide
        // loads the new URL, so it never keeps a previous item's hidden state or picture.
        if (item.getImgurl().length()>0){
            holder.getView(R.id.iv_msg_active).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImgurl())
                    .into((ImageView) holder.getView(R.id.iv_msg_active));
        }else{
            holder.getView(R.id.iv_msg_active).setVisibility(View.GONE);
        }

    }
}
