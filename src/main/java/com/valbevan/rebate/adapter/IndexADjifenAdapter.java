/*
 * Shows one financial advert image per row, loading each item's appimg URL with Glide into the
 * single image view of the item layout.
 */
package com.valbevan.rebate.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.index.IndexCommonBean;

import java.util.List;

/**
 * 首页广告之理财
 */
public class IndexADjifenAdapter extends BaseQuickAdapter<IndexCommonBean, BaseViewHolder> {

    public IndexADjifenAdapter(List<IndexCommonBean> data) {
        super(R.layout.item_home_ad_financial, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexCommonBean item) {
        // zm_bg is displayed while the image loads and stays in place when the load fails, so a
        // row is never left blank.
        Glide.with(mContext).load(item.getAppimg()).error(R.drawable.zm_bg).placeholder(R.drawable.zm_bg).into((ImageView) helper.getView(R.id.iv_item_financial));
    }
}
