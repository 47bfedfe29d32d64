/*
 * Displays one shop image per row with rounded corners, building the image URL from a fixed base
 * path plus the bean's img value.
 */
package com.valbevan.rebate.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.index.GetShopBean;
import com.valbevan.rebate.utils.Util;

import java.util.List;

/**
 * 商超
 */
public class IndexShopAdapter extends BaseQuickAdapter<GetShopBean, BaseViewHolder> {

    public IndexShopAdapter(List<GetShopBean> data) {
        super(R.layout.adapter_index_shop_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetShopBean item) {
        // 5 dp is converted through Util.dp2px with the adapter's context, and the result is used
        // as the RoundedCorners radius in pixels.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(Util.dp2px(5, mContext)));
        // getImg is appended to the base path, so the bean supplies only the part after the Mall
        // folder; zm_bg shows during loading and on failure.
        Glide.with(mContext).load("https://images.shop-mall.example/rebate/images/Mall/" + item.getImg()).apply(options).error(R.drawable.zm_bg).placeholder(R.drawable.zm_bg).into((ImageView) helper.getView(R.id.iv_index_goods));
    }
}
