/*
 * Renders the invite menu entries, each with a title, an optional description and a separator line
 * that is hidden under the last row. Whether a row is last is judged against the list size
 * captured in the constructor.
 */
package com.valbevan.rebate.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.user.UserCenterListBean;

import java.util.List;

/**
 * 邀请的item
 */
public class UserCenterInviteAdapter extends BaseQuickAdapter<UserCenterListBean, BaseViewHolder> {
    /**
     * Holds the list size taken at construction; it is not refreshed when items are later added or
     * removed.
     */
    int count = 0;

    public UserCenterInviteAdapter(List<UserCenterListBean> data) {
        super(R.layout.adapter_usercneter_menu_invite, data);
        count = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterListBean item) {
        helper.setText(R.id.tv_u_invite_name, item.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so both hide the description view instead of
        // leaving it blank.
        if (!TextUtils.isEmpty(item.getDesc())) {
            helper.setText(R.id.tv_u_invite_info, item.getDesc());
            helper.getView(R.id.tv_u_invite_info).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_u_invite_info).setVisibility(View.GONE);
        }

        // With 4 items, position 3 gives 3 + 1 == 4 and hides the line, while positions 0 to 2
        // show it.
        if (helper.getPosition() + 1 == count) {
            helper.getView(R.id.tv_u_invite_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_u_invite_line).setVisibility(View.VISIBLE);
        }
    }
}
