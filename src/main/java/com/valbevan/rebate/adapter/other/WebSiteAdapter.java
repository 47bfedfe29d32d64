/*
 * Shows rebate case rows in a BaseQuickAdapter list. Each ZmRebatecaseById fills three TextViews
 * of the item_pop_website layout.
 */
package com.valbevan.rebate.adapter.other;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.shop.ZmRebatecaseById;

import java.util.List;

/**
 * 商家返利详情弹框中的返利案例列表：每一项一行，依次为类目、返利比例、案例说明。
 */
public class WebSiteAdapter extends BaseQuickAdapter<ZmRebatecaseById, BaseViewHolder> {

    public WebSiteAdapter(List<ZmRebatecaseById> data) {
        super(R.layout.item_pop_website, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZmRebatecaseById item) {
        // The setText calls chain because each returns the holder. Category, ensureratio and
        // rebatecase go to tv_website_category, tv_website_ratio and tv_website_case in that
        // order.
        helper.setText(R.id.tv_website_category, item.getCategory())
                .setText(R.id.tv_website_ratio, item.getEnsureratio())
                .setText(R.id.tv_website_case, item.getRebatecase());
    }
}
