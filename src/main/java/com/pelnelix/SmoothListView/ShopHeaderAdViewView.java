/*
 * Builds the advertisement banner header for a list. It inflates a ViewPager with a row of
 * indicator dots, fills the pager through ShopHeaderAdAdapter, and adds the result as a ListView
 * header or as a plain child. A background thread sleeps four seconds at a time and posts
 * TYPE_CHANGE_AD to mHandler, which moves the pager one page forward on the main thread, and a
 * page-change listener then lights the matching dot. Rotation starts when data is bound and again
 * when the header is attached, and it stops on detach through isStopThread and by clearing
 * mThread.
 */
package com.pelnelix.SmoothListView;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderAdViewView extends HeaderViewInterface<List<AdviceModel>> {

    ViewPager vpAd;
    LinearLayout llIndexContainer;
    /**
     * A Handler built without a Looper argument uses the creating thread's looper, so page changes
     * run on the thread that built this view, not on the rotation thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_CHANGE_AD:
                    vpAd.setCurrentItem(vpAd.getCurrentItem() + 1);
                    break;
                default:
                    break;
            }
        }
    };

    public ShopHeaderAdViewView(Activity context) {
        super(context);
    }

    private static final int TYPE_CHANGE_AD = 0;
    /**
     * Checked by the rotation loop on every pass; stopADRotate sets it and attaching resets it.
     */
    private boolean isStopThread = false;

    private List<ImageView> ivList = new ArrayList<>();
    /**
     * The current rotation thread or null; startADRotate creates a thread only while this is null.
     */
    private Thread mThread;

    @Override
    protected void getView(List<AdviceModel> list, ViewGroup listView) {
        View view = mInflate.inflate(R.layout.shop_header_ad_layout, listView, false);
        vpAd = view.findViewById(R.id.vp_ad);
        llIndexContainer = view.findViewById(R.id.ll_index_container);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                isStopThread = false;
                startADRotate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopADRotate();
                // Clearing the field lets the next attach start a new thread and makes the old
                // loop exit after its current sleep.
                mThread = null;
            }
        });
        // This already calls startADRotate, so the attach callback finds mThread set and does not
        // start a second thread.
        dealWithTheView(list);
        if (listView instanceof ListView) {
            ((ListView) listView).addHeaderView(view);
        } else {
            listView.addView(view);
        }
    }

    private void dealWithTheView(List<AdviceModel> list) {
        ivList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ivList.add(createImageView(list.get(i).getImg()));
        }
        // With exactly two ads, ViewPager keeps the pages on both sides of the current one, and
        // both neighbours would map to the same ImageView; duplicating the images and models,
        // which also grows the caller's list, gives four distinct views.
        if (size == 2) {
            for (int i = 0; i < size; i++) {
                ivList.add(createImageView(list.get(i).getImg()));
                list.add(list.get(i));
            }
        }
        ShopHeaderAdAdapter photoAdapter = new ShopHeaderAdAdapter(mContext, ivList, list);
        vpAd.setAdapter(photoAdapter);
        // Starting far from 0 leaves room to swipe backward. Because size*1000 is a multiple of
        // the adapter count (2000 % 4 = 0 for two ads), the first page shown is index 0, which
        // matches the dot enabled first. With one ad, getCount is 1, so the pager clamps to page
        // 0.
        vpAd.setCurrentItem(size * 1000);
        // A single ad gets no indicator dots.
        if (size > 1) {
            addIndicatorImageViews(size);
        }
        setViewPagerChangeListener(size);
        startADRotate();
    }

    private ImageView createImageView(String url) {
        ImageView imageView = new ImageView(mContext);
        // Each banner image is 146dp tall and stretched to fill its bounds, showing WebApiUtils'
        // default image until loading finishes.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mContext, 146));
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView, WebApiUtils.getDefaultImg(), null, null);
        return imageView;
    }

    /**
     * 给banner添加指示器
     *
     * @param size 广告位的个数
     */
    private void addIndicatorImageViews(int size) {
        llIndexContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 7), DensityUtil.dp2px(mContext, 7));
            if (i != 0) {
                lp.leftMargin = DensityUtil.dp2px(mContext, 10);
            }
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);// 设置指示器
            // The enabled state selects the drawable's highlighted look, so only the first dot
            // starts highlighted.
            iv.setEnabled(false);
            if (i == 0) // 默认指示器选中第一个图片
                iv.setEnabled(true);
            llIndexContainer.addView(iv);
        }
    }

    /**
     * banner滚动时布局的改变.
     *
     * @param size 广告位的个数
     */
    private void setViewPagerChangeListener(final int size) {
        vpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (ivList != null && ivList.size() > 0) {
                    // Uses the original ad count, so the duplicates in the two-ad case map back to
                    // dots 0 and 1; for example, size 3 and position 3001 light dot 1.
                    position = position % size;
                    for (int i = 0; i < size; i++) {
                        llIndexContainer.getChildAt(i).setEnabled(false);
                        if (i == position) {
                            llIndexContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startADRotate() {
        // Rotation needs more than one page and no running thread; with two ads ivList holds four
        // images.
        if (ivList != null && ivList.size() > 1 && mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The identity check ends an old thread once mThread is cleared or replaced,
                    // even if a later attach has already reset isStopThread.
                    while (!isStopThread && mThread == Thread.currentThread()) {//轮播的实现
                        // The first advance comes four seconds after the thread starts, and each
                        // later one four seconds after the previous.
                        SystemClock.sleep(4000);
                        mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                    }
                }
            });
            mThread.start();
        }
    }

    public void stopADRotate() {
        isStopThread = true;
        // Removing queued advance messages keeps a page change already posted from firing after
        // rotation has stopped.
        if (mHandler != null && mHandler.hasMessages(TYPE_CHANGE_AD)) {
            mHandler.removeMessages(TYPE_CHANGE_AD);
        }
    }
}
