/*
 * Binds category store rows that show a logo, a name and a rebate description. A section heading
 * appears only on an entry whose sort value is 0, and its text comes from that entry's own title
 * name.
 */
package com.valbevan.rebate.adapter.category;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.shop.AllStoreBean;
import com.valbevan.rebate.util.ZMUrlUtil;

import java.util.List;

public class CategoryShopAdapter extends BaseQuickAdapter<AllStoreBean.Stores, BaseViewHolder> {

    public CategoryShopAdapter(List<AllStoreBean.Stores> data) {
        super(R.layout.item_category_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllStoreBean.Stores item) {
        Glide.with(mContext)
                .load(ZMUrlUtil.picUrl(item.getMindexlogo()))
                .error(R.mipmap.user_img)
                .placeholder(R.mipmap.user_img)
                .into((ImageView) helper.getView(R.id.iv_item_logo));

        // Sort 0 shows the heading, and any other value, negatives included, hides it. Both
        // branches set visibility so that a recycled row does not keep a stale heading.
        if (item.getSort() == 0) {
            helper.getView(R.id.tv_item_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_item_title, item.getTitleName());

        } else {
            helper.getView(R.id.tv_item_title).setVisibility(View.GONE);

        }
        helper.setText(R.id.tv_item_name,item.getStorename());
        helper.setText(R.id.tv_item_des,item.getRebateDescribe());
    }
}
