/*
 * Renders credit card adverts as image-only rows, reusing the financial advert layout and loading
 * each item's appimg with Glide.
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
 * 首页广告信用卡
 */
public class IndexCreditCardAdapter extends BaseQuickAdapter<IndexCommonBean, BaseViewHolder> {

    public IndexCreditCardAdapter(List<IndexCommonBean> data) {
        super(R.layout.item_home_ad_financial, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexCommonBean item) {
        // The same zm_bg drawable serves as placeholder and error image, so slow or broken URLs
        // still fill the row.
        Glide.with(mContext).load(item.getAppimg()).error(R.drawable.zm_bg).placeholder(R.drawable.zm_bg).into((ImageView) helper.getView(R.id.iv_item_financial));
    }
}
