/*
 * Binds a list of ready-made Bitmaps to a BaseQuickAdapter list, one poster per row. Each bitmap
 * is set directly into the iv_poster_item ImageView of adapter_poster_item.
 */
package com.valbevan.rebate.adapter.other;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;

import java.util.List;

/**
 * 推广海报列表：每一项显示一张已画上文字和二维码的海报图。
 */
public class PosterAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    public PosterAdapter(List<Bitmap> data) {
        super(R.layout.adapter_poster_item, data);
    }

    /**
     * Called by BaseQuickAdapter for each row it binds. The bitmap is used as given, with no
     * scaling here.
     */
    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        ((ImageView) helper.getView(R.id.iv_poster_item)).setImageBitmap(item);
    }
}
