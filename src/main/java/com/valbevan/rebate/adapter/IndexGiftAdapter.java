/*
 * Shows gift adverts as image rows and toggles a separator line in each row according to whether
 * its position is even or odd.
 */
package com.valbevan.rebate.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.index.IndexCommonBean;

import java.util.List;

/**
 * 首页广告之礼赠
 */
public class IndexGiftAdapter extends BaseQuickAdapter<IndexCommonBean, BaseViewHolder> {

    public IndexGiftAdapter(List<IndexCommonBean> data) {
        super(R.layout.item_home_ad_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexCommonBean item) {
        // zm_bg covers the image view during loading and after a failed load.
        Glide.with(mContext).load(item.getAppimg()).error(R.drawable.zm_bg).placeholder(R.drawable.zm_bg).into((ImageView) helper.getView(R.id.iv_item_gift));
        // Even positions (0, 2, 4) hide the separator and odd positions (1, 3) show it; both
        // branches set visibility so a recycled row never keeps the previous row's state.
        if (helper.getPosition() == 0||helper.getPosition()%2==0){
            helper.getView(R.id.tv_gift_line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_gift_line).setVisibility(View.VISIBLE);
        }
    }
}
