/*
 * Feeds a ViewPager with one page per image. Each page is inflated fresh and its ImageView is
 * handed to the shared ImageLoader singleton. The page is removed again when the pager discards
 * it. Data comes in through setData after construction, and every page's image uses the one click
 * listener passed to the constructor.
 */
package com.pelnelix.ImageSelector.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ImageSelector.model.ImageSelectModel;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览的页面适配器：每页一张图片，本地图片加"file://"前缀，点击图片交给传入的监听。
 */
public class GalleryPagerAdapter extends PagerAdapter {
    private Context mContext;
    private View.OnClickListener mListener;
    private boolean isLocalPicture;//是否本地图片
    /**
     * Starts empty, so getCount returns 0 until setData supplies a list; setData keeps the
     * caller's list by reference.
     */
    private List<ImageSelectModel> mList = new ArrayList<>();
    private ImageLoader loader;

    public GalleryPagerAdapter(Context context, View.OnClickListener listener, boolean isLocalPicture) {
        this.mContext = context;
        this.mListener = listener;
        this.isLocalPicture = isLocalPicture;
        loader = ImageLoader.getInstance();
    }

    public void setData(List<ImageSelectModel> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below, which
        // PagerAdapter requires before instantiateItem returns the page.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_gallery_pager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gallery);
        String url = mList.get(position).getUrl();
        loader.displayImage(isLocalPicture ? "file://" + url : url, imageView, WebApiUtils.getLoadImg());
        imageView.setOnClickListener(mListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
