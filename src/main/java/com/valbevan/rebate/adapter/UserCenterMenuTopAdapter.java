/*
 * Binds title-only menu rows into the same row layout the bottom menu uses, and hides the divider
 * under the final row. The last-row test compares the zero-based position plus one with the list
 * size captured in the constructor.
 */
package com.valbevan.rebate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.user.UserCenterListBean;

import java.util.List;

public class UserCenterMenuTopAdapter extends BaseQuickAdapter<UserCenterListBean, BaseViewHolder> {

    int count = 0;

    public UserCenterMenuTopAdapter(List<UserCenterListBean> data) {
        super(R.layout.adapter_usercenter_menu_list, data);
        count = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterListBean item) {
        helper.setText(R.id.tv_u_menu_name, item.getTitle());
        // The explicit VISIBLE branch restores the divider on a holder that last showed the final
        // row.
        if ((helper.getPosition() + 1) == count) {
            helper.getView(R.id.tv_u_menu_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_u_menu_line).setVisibility(View.VISIBLE);
        }
    }
}
