/*
 * Supplies each banner page as one full-size ImageView and loads that page's image address into it
 * with the default image options.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.utils.WebApiUtils;

/**
 * 轮播图的一页：一张铺满的网络图片
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The view is kept in a field because UpdateUI receives only the data, so each holder
        // instance serves one page.
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill both dimensions and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance().displayImage(data, imageView, WebApiUtils.getDefaultImg(), null, null);
    }
}
