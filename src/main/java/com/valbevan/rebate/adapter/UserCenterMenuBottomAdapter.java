/*
 * Binds user-center menu rows, each with a title, an optional description and a divider. The
 * description view collapses when the text is empty, and the divider is hidden on the last row.
 * The row total for that last-row test is set only in the constructor, so it does not follow later
 * changes to the list unless the field is reassigned.
 */
package com.valbevan.rebate.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.user.UserCenterListBean;

import java.util.List;

public class UserCenterMenuBottomAdapter extends BaseQuickAdapter<UserCenterListBean, BaseViewHolder> {

    /**
     * Item total read from the list given to the constructor; a null list would throw there.
     */
    int count = 0;

    public UserCenterMenuBottomAdapter(List<UserCenterListBean> data) {
        super(R.layout.adapter_usercenter_menu_list, data);
        count = data.size();
    }


    @Override
    protected void convert(BaseViewHolder helper, UserCenterListBean item) {
        helper.setText(R.id.tv_u_menu_name, item.getTitle());
        // Both branches set visibility because a recycled holder may still carry the state of an
        // earlier row.
        if (!TextUtils.isEmpty(item.getDesc())) {
            helper.setText(R.id.tv_u_menu_info, item.getDesc());
            helper.getView(R.id.tv_u_menu_info).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_u_menu_info).setVisibility(View.GONE);
        }
        // Positions start at zero, so with 4 items the row at position 3 gives 3 + 1 == 4 and
        // loses its divider.
        if ((helper.getPosition() + 1) == count) {
            helper.getView(R.id.tv_u_menu_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_u_menu_line).setVisibility(View.VISIBLE);
        }
    }
}
