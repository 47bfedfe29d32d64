/*
 * Binds recommended hot stores into a layout chosen by the caller. Each item loads the store's
 * index logo through ZMUrlUtil.picUrl, with the default user image as both placeholder and error
 * fallback, and sets the store name.
 */
package com.valbevan.rebate.adapter.category;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.shop.HotStoreBean;
import com.valbevan.rebate.util.ZMUrlUtil;

import java.util.List;

public class CategoryRecommendAdapter extends BaseQuickAdapter<HotStoreBean, BaseViewHolder> {

    /**
     * The layout passed in must contain iv_item_recommon and tv_item_recommon, because convert
     * looks up both.
     */
    public CategoryRecommendAdapter(int layoutResId, List<HotStoreBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotStoreBean item) {
        Glide.with(mContext)
                .load(ZMUrlUtil.picUrl(item.getMindexlogo()))
                .error(R.mipmap.user_img)
                .placeholder(R.mipmap.user_img)
                .into((ImageView) helper.getView(R.id.iv_item_recommon));
        helper.setText(R.id.tv_item_recommon, item.getStorename());

    }
}
