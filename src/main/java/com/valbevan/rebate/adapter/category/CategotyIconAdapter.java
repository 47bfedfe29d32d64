/*
 * Binds collected-store icons into a menu item layout. An entry with id 0 is treated as a special
 * entry and shows the bundled edit-all image instead of a store logo.
 */
package com.valbevan.rebate.adapter.category;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;
import com.valbevan.rebate.javabean.shop.GetCollectStoreBean;
import com.valbevan.rebate.util.ZMUrlUtil;

import java.util.List;

public class CategotyIconAdapter extends BaseQuickAdapter<GetCollectStoreBean, BaseViewHolder> {

    public CategotyIconAdapter(List<GetCollectStoreBean> data) {
        super(R.layout.adapter_first_menu, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetCollectStoreBean item) {
        // Id 0 loads the local menu_edit_all image with no placeholder or error image. Any other
        // id loads the remote index logo via ZMUrlUtil.picUrl, with the user image as placeholder
        // and fallback.
        if (item.getId() == 0) {
            Glide.with(mContext)
                    .load(R.mipmap.menu_edit_all)
                    .into((ImageView) helper.getView(R.id.iv_shop_image));
        } else {
            Glide.with(mContext)
                    .load(ZMUrlUtil.picUrl(item.getMindexlogo()))
                    .error(R.mipmap.user_img)
                    .placeholder(R.mipmap.user_img)
                    .into((ImageView) helper.getView(R.id.iv_shop_image));
        }


    }
}
