/*
 * Feeds index banner pages to a banner view. Each page loads the entry's app image URI into a
 * Fresco SimpleDraweeView from one shared layout.
 */
package com.valbevan.rebate.adapter.home;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.index.IndexCommonBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class IndexBannerTGAdapter extends BaseBannerAdapter<IndexCommonBean> {


    @Override
    protected void bindData(BaseViewHolder<IndexCommonBean> holder, IndexCommonBean data, int position, int pageSize) {
        SimpleDraweeView imageView = holder.findViewById(R.id.banner_sdv);
        // getAppimg must not be null, since Uri.parse rejects null input.
        imageView.setImageURI(Uri.parse(data.getAppimg()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_banner_item;
    }
}
