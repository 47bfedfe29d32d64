/*
 * Feeds a ViewPager from a copied data list through an inner adapter that maps each pager position
 * to a picture index with getRealPosition, asks the ViewHolder for that page's view, and keeps the
 * DotIndicator in step from onPageSelected. Auto turning is a Handler runnable on the main looper
 * that reposts itself while mAutoTurning is set; setAutoTurning, finger release and window attach
 * restart its delay, and detach removes it. setViewHolder must come before setData with a
 * non-empty list, since installing the adapter builds pages through it.
 */
package com.valbevan.rebate.view.bannerviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbevan.rebate.view.bannerviewpager.adapter.ViewHolder;
import com.valbevan.rebate.view.bannerviewpager.indicator.DotIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播的ViewPager：页面由ViewHolder按数据建立，指示器跟随当前图片，可自动翻页。
 * With more than one picture the pager runs over a long range of positions; position p shows
 * picture p % size, and it starts in the middle of the range at a page showing picture 0, so it
 * can be swiped both ways without an end. Auto turning moves to the next page every interval and
 * pauses while a finger is down.
 */
public class BannerViewPager<T> extends ViewPager {
    /**
     * 循环时的总页数：足够大，又不会让页面偏移量（位置×宽度）溢出
     */
    static final int LOOP_COUNT = 100000;
    /**
     * Milliseconds between automatic turns, and the wait after a finger lifts.
     */
    private static final long INTERVAL = 3000;

    /**
     * setData copies the caller's list into this one, so later changes to the caller's list are
     * not seen.
     */
    private final List<T> mData = new ArrayList<>();
    private ViewHolder<T> mViewHolder;
    private DotIndicator mIndicator;
    private boolean mAutoTurning;
    /**
     * True between ACTION_DOWN and UP or CANCEL; a turn that falls due meanwhile is skipped while
     * the timer keeps going.
     */
    private boolean mTouching;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoTurning && !mTouching && mData.size() > 1) {
                // Moves one page forward; in the looping range this shows picture (p + 1) % size.
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Removing before reposting leaves at most one pending turn, even if run was also
            // posted from elsewhere.
            mHandler.removeCallbacks(this);
            if (mAutoTurning) {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    // Turns the pager position into a dot index, e.g. 50002 with 3 pictures is dot
                    // 50002 % 3 = 1.
                    mIndicator.setCurrent(getRealPosition(position, mData.size()));
                }
            }
        });
    }

    /**
     * 位置对应的图片序号
     */
    static int getRealPosition(int position, int size) {
        // An empty list maps every position to 0 instead of dividing by zero.
        return size == 0 ? 0 : position % size;
    }

    /**
     * 页数：一张图时就是1页（不循环），多张时为LOOP_COUNT
     */
    static int getPageCount(int size) {
        // An empty list gives 0 pages.
        return size > 1 ? LOOP_COUNT : size;
    }

    /**
     * 起始位置：页数中间、显示第0张图的那一页
     */
    static int getStartItem(int size) {
        if (size <= 1) {
            return 0;
        }
        int middle = LOOP_COUNT / 2;
        // Rounds the middle down to a multiple of size so the start page shows picture 0; e.g.
        // size 3: middle 50000, 50000 % 3 = 2, start 49998.
        return middle - middle % size;
    }

    public void setViewHolder(ViewHolder<T> viewHolder) {
        mViewHolder = viewHolder;
    }

    public void addIndicator(DotIndicator indicator) {
        mIndicator = indicator;
        // The dot count follows whatever data is already set; a later setData updates it again.
        mIndicator.setCount(mData.size());
    }

    public void setAutoTurning(boolean autoTurning) {
        mAutoTurning = autoTurning;
        mHandler.removeCallbacks(mTurnTask);
        if (autoTurning) {
            mHandler.postDelayed(mTurnTask, INTERVAL);
        }
    }

    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        // Setting null and then the adapter again makes the pager discard its current pages and
        // build new ones for the new data.
        setAdapter(null);
        setAdapter(mAdapter);
        // Jumps without animation to the middle start, so the user can swipe either way at once.
        setCurrentItem(getStartItem(mData.size()), false);
        if (mIndicator != null) {
            mIndicator.setCount(mData.size());
            mIndicator.setCurrent(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // Restarting the delay on release gives a full interval before the next automatic
                // turn.
                if (mAutoTurning) {
                    mHandler.removeCallbacks(mTurnTask);
                    mHandler.postDelayed(mTurnTask, INTERVAL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop that detach removed, when the view is attached again.
        if (mAutoTurning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount(mData.size());
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = getRealPosition(position, mData.size());
            // The data is fetched by the real index, so every pager position stays within the
            // list.
            View view = mViewHolder.getView(container.getContext(), real, mData.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
