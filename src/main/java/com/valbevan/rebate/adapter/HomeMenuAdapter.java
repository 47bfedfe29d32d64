/*
 * Fills each store menu cell of the home screen with the store name and its logo, loaded by Glide
 * into the cell's image view.
 */
package com.valbevan.rebate.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.index.GetStoresBean;

import java.util.List;

/**
 * 首页顶部菜单
 */
public class HomeMenuAdapter extends BaseQuickAdapter<GetStoresBean, BaseViewHolder> {

    public HomeMenuAdapter(List<GetStoresBean> data) {
        super(R.layout.adapter_home_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetStoresBean item) {
        helper.setText(R.id.tv_title, item.getStorename());
        // The logo URL is passed on unchanged, and no placeholder or error drawable is set, so a
        // failed load shows no fallback image.
        Glide.with(mContext).load(item.getMindexlogo()).into((ImageView) helper.getView(R.id.iv_img));
    }

}
