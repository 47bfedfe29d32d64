/*
 * Paging a banner works as a chain. onInterceptTouchEvent decides whether a drag is horizontal.
 * onTouchEvent scrolls the pages and, on release, picks a target for snapToScreen. The Scroller
 * animates that move through computeScroll. When the animation ends, postViewSwitched(direction)
 * slides the window of built pages and notifies the indicator and the listener. mLoadedViews, the
 * children and mCurrentBufferIndex always describe the same window of pages in the same
 * left-to-right order, and mCurrentAdapterIndex is the adapter position shown. The auto timer is a
 * Handler message that reposts itself while mAutoFlow is true. setSelection rebuilds everything
 * from scratch and is used by setAdapter, setmSideBuffer, the data observer and the wrap-around.
 */
package com.valbevan.rebate.view.viewFlow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的轮播图（广告位）。
 * Pages come from an Adapter; only the current page and one page on each side are built. A swipe
 * or fling turns one page, the auto timer turns to the next page every time span.
 * Endless banners give the adapter a count of Integer.MAX_VALUE and map each position back with
 * position % 实际图片张数; setmSideBuffer takes that real number of pictures, the flow then starts
 * in the middle of the range at a page that shows picture 0, and the indicator counts only the
 * real pictures. A plain adapter (real count) wraps from its last page back to the first on the
 * timer.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling threshold in pixels per second. A release faster than this turns one page no matter
     * how far the finger moved.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int MSG_AUTO_FLOW = 1;

    /**
     * At most three pages, current plus one on each side, in the same order as the child views.
     */
    private final LinkedList<View> mLoadedViews = new LinkedList<>();
    /**
     * Index of the current page in mLoadedViews and among the children. It is 0 at adapter
     * position 0 and 1 everywhere else.
     */
    private int mCurrentBufferIndex;
    private int mCurrentAdapterIndex;
    /**
     * Real number of pictures. When it is 0, getViewsCount falls back to the adapter's count.
     */
    private int mSideBuffer;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * Buffer index of the page the flow last settled on. onTouchEvent uses it to decide whether a
     * fling has a page to go to.
     */
    private int mCurrentScreen;
    /**
     * Target of a snap that is still running. computeScroll uses it up and resets it to
     * INVALID_SCREEN.
     */
    private int mNextScreen = INVALID_SCREEN;
    private Adapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    private FlowIndicator mIndicator;
    private ViewSwitchListener mViewSwitchListener;
    private boolean mForbidSlip;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    /**
     * Bound to the main looper, so autoFlow always runs on the UI thread.
     */
    private Handler mHandler;

    /**
     * Receives a call whenever the current page changes.
     */
    public interface ViewSwitchListener {
        /**
         * @param view     the new current page
         * @param position its adapter position
         */
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message reposts itself only while mAutoFlow is true. stopAutoFlowTimer
                // clears the flag and removes the pending message, which ends the chain.
                if (msg.what == MSG_AUTO_FLOW && mAutoFlow) {
                    autoFlow();
                    sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
                }
            }
        };
    }

    /**
     * 实际图片张数
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        // When called before setAdapter nothing is rebuilt here, and setAdapter later starts at
        // the matching page.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            setSelection(getStartPosition());
        }
    }

    /**
     * 自动播放的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * true 时禁止手指滑动（只有一张图时）
     */
    public void setForbidSlip(boolean forbidSlip) {
        mForbidSlip = forbidSlip;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing any pending message first keeps repeated starts from running two chains, which
        // would turn pages twice as often.
        mHandler.removeMessages(MSG_AUTO_FLOW);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }

    /**
     * The number of pictures the indicator shows: the real count when set, else the adapter's.
     */
    public int getViewsCount() {
        if (mSideBuffer > 0) {
            return mSideBuffer;
        }
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * 图片序号：适配器位置对实际张数取余，如实际3张时位置7显示第1张。
     */
    static int getRealPosition(int adapterPosition, int viewsCount) {
        // 负数（第0张再往左）落到最后一张
        return viewsCount <= 0 ? 0 : ((adapterPosition % viewsCount) + viewsCount) % viewsCount;
    }

    /**
     * The first page: for an endless adapter the middle of its range, rounded down to a multiple
     * of the real count so it shows picture 0; otherwise page 0.
     */
    static int getStartPosition(int adapterCount, int viewsCount) {
        // Only an exact Integer.MAX_VALUE count counts as endless. Example with 4 pictures: middle
        // is 1073741823, which leaves remainder 3, so the start is 1073741820, a page that shows
        // picture 0.
        if (adapterCount == Integer.MAX_VALUE && viewsCount > 0) {
            int middle = adapterCount / 2;
            return middle - middle % viewsCount;
        }
        return 0;
    }

    private int getStartPosition() {
        return getStartPosition(mAdapter.getCount(), getViewsCount());
    }

    /**
     * Next page, or back to page 0 after the last page of a plain adapter.
     */
    private void autoFlow() {
        // The turn is skipped while a finger is dragging, while a snap is still animating, before
        // the first layout, or with a single page. The message is reposted anyway, so the timer
        // keeps ticking.
        if (mAdapter == null || mAdapter.getCount() <= 1 || mTouchState != TOUCH_STATE_REST
                || getWidth() == 0 || !mScroller.isFinished()) {
            return;
        }
        // The next page is already loaded as the right neighbour, so it can be animated to. Past
        // the last page of a plain adapter, setSelection jumps back to page 0 without animation.
        if (mCurrentAdapterIndex + 1 < mAdapter.getCount()) {
            snapToScreen(mCurrentBufferIndex + 1);
        } else {
            setSelection(0);
        }
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator keeps this flow to read getViewsCount and the width for its measuring and
        // scroll math.
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener l) {
        mViewSwitchListener = l;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The observer is detached from the old adapter so that adapter's later changes cannot
            // rebuild this flow.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // With no pages, all children are dropped. autoFlow and the touch handlers then do
        // nothing, because the count or the child count is 0.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            removeAllViewsInLayout();
            mLoadedViews.clear();
            return;
        }
        setSelection(getStartPosition());
    }

    @Override
    public View getSelectedView() {
        // Returns null when no page is loaded, for example after an empty adapter.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    /**
     * Rebuilds the pages around the position and shows it without scrolling.
     */
    @Override
    public void setSelection(int position) {
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        if (mAdapter == null) {
            return;
        }
        position = Math.max(position, 0);
        position = Math.min(position, mAdapter.getCount() - 1);
        mLoadedViews.clear();
        removeAllViewsInLayout();
        // Builds the position and whichever neighbours exist. Example: position 0 loads pages 0
        // and 1 with buffer index 0, and position 5 out of 10 loads 4, 5 and 6 with buffer index
        // 1.
        for (int i = Math.max(0, position - 1); i <= Math.min(mAdapter.getCount() - 1, position + 1); i++) {
            mLoadedViews.addLast(makeAndAddView(i, true));
            if (i == position) {
                mCurrentBufferIndex = mLoadedViews.size() - 1;
            }
        }
        mCurrentAdapterIndex = position;
        mCurrentScreen = mCurrentBufferIndex;
        requestLayout();
        // Before the first layout getWidth is 0, so this lands at 0. onLayout scrolls to the right
        // page once the width is known.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        // The indicator and the listener are told even when the position did not change, for
        // example after a data change.
        postViewSwitched();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        // A new view is made every time, because no convertView is passed in.
        View child = mAdapter.getView(position, null, this);
        LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout does not request a layout itself, so setSelection and postViewSwitched
        // request one after changing the children.
        addViewInLayout(child, addToEnd ? -1 : 0, p, true);
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is measured to exactly the flow's size. The scroll maths relies on one
            // page being getWidth pixels wide.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are placed side by side, so buffer index i starts at x = i * width.
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // The flow re-aligns only when idle, so a layout pass during a drag or an animation does
        // not make the page jump.
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentBufferIndex * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When slipping is forbidden, both touch methods return false, so children and parents get
        // the touches untouched.
        if (mForbidSlip || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A down during a running snap stops the animation and, on this path, marks the
                // flow as scrolling, so the page is caught in mid-flight.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(ev.getX() - mLastMotionX);
                int yDiff = (int) Math.abs(ev.getY() - mLastMotionY);
                // The flow takes the gesture only when it moves farther sideways than the touch
                // slop and more sideways than vertically. Returning true then sends the following
                // events to onTouchEvent.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForbidSlip || getChildCount() == 0) {
            return false;
        }
        // The tracker is created lazily and released on UP or CANCEL, so each gesture starts with
        // a clean velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        final float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mLastMotionY = ev.getY();
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A positive deltaX means the finger moved left, so the content scrolls right.
                    // The left limit is scrollX 0 and the right limit is the last page's right
                    // edge. Example: 3 pages of 1080 with scrollX 1080 leave 1080 to scroll.
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int scrollX = getScrollX();
                    if (deltaX < 0 && scrollX > 0) {
                        scrollBy(Math.max(-scrollX, deltaX), 0);
                    } else if (deltaX > 0) {
                        int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // A positive velocity means the finger moved right, which goes back one page.
                    // Each direction only turns the page if a loaded neighbour exists on that
                    // side.
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        // Anything slower than a fling snaps to the nearest page, which may be the
                        // same page.
                        snapToDestination();
                    }
                } else {
                    // 没有滑动时当作点击交给当前页
                    View current = getSelectedView();
                    if (current != null) {
                        current.performClick();
                    }
                }
                recycleVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture has no meaningful fling, so the flow only rounds to the
                // nearest page.
                snapToDestination();
                recycleVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // 换算成从第0张图起的横向偏移，指示器据此计算当前图片（用图片序号，避免无限轮播的大位置乘宽度溢出）
            int offset = (getRealPosition(mCurrentAdapterIndex, getViewsCount()) - mCurrentBufferIndex) * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        if (screenWidth == 0) {
            return;
        }
        // Adding half a width before the integer division rounds to the nearest page. Example:
        // width 1080 and scrollX 1700 give 2240 / 1080 = 2.
        snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
    }

    private void snapToScreen(int whichScreen) {
        // The target is clamped to the loaded children, so together with the three-page window the
        // snap moves at most one page from the current one.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int newX = whichScreen * getWidth();
        int delta = newX - getScrollX();
        // The animation lasts 2ms per pixel, so 540px takes 1080ms. A zero delta finishes at once.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = INVALID_SCREEN;
            postViewSwitched(mCurrentScreen - mCurrentBufferIndex);
        }
    }

    /**
     * Moves the three-page window one page after a turn: drops the page that fell out and builds
     * the new neighbour.
     */
    private void postViewSwitched(int direction) {
        // Zero means the flow snapped back to the same page. Nothing is rebuilt and no one is
        // notified.
        if (direction == 0) {
            return;
        }
        if (direction > 0) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            // At most one page is kept before the current one. Example: with buffer [0, 1, 2] at
            // index 1, moving forward reaches index 2, so page 0 is dropped and the index goes
            // back to 1.
            if (mCurrentBufferIndex > 1) {
                View recycle = mLoadedViews.removeFirst();
                removeViewInLayout(recycle);
                mCurrentBufferIndex--;
            }
            // The new right neighbour is built only if the adapter has one. On the last page of a
            // plain adapter the window shrinks to two pages.
            int newPosition = mCurrentAdapterIndex + 1;
            if (newPosition < mAdapter.getCount()) {
                mLoadedViews.addLast(makeAndAddView(newPosition, true));
            }
        } else {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            // At most one page is kept after the current one. With [4, 5, 6] at index 1, moving
            // back reaches index 0, so page 6 is dropped.
            if (mLoadedViews.size() - 1 - mCurrentBufferIndex > 1) {
                View recycle = mLoadedViews.removeLast();
                removeViewInLayout(recycle);
            }
            int newPosition = mCurrentAdapterIndex - 1;
            if (newPosition >= 0) {
                // Inserting a page at the front moves the current page one slot right, so the
                // buffer index is raised to match.
                mLoadedViews.addFirst(makeAndAddView(newPosition, false));
                mCurrentBufferIndex++;
            }
        }
        mCurrentScreen = mCurrentBufferIndex;
        requestLayout();
        // The children have moved, so the scroll jumps to keep the same page on screen without any
        // visible movement.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        postViewSwitched();
    }

    private void postViewSwitched() {
        View view = getSelectedView();
        if (mIndicator != null) {
            mIndicator.onSwitched(view, mCurrentAdapterIndex);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, mCurrentAdapterIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer resumes on reattach only if it was running before. Detaching clears pending
        // messages but leaves mAutoFlow set.
        if (mAutoFlow) {
            mHandler.removeMessages(MSG_AUTO_FLOW);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, mTimeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }

    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any data change rebuilds the window around the current position, clamped to the new
            // count. An empty adapter just clears the pages.
            if (mAdapter.getCount() == 0) {
                removeAllViewsInLayout();
                mLoadedViews.clear();
                requestLayout();
                return;
            }
            setSelection(Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1));
        }

        @Override
        public void onInvalidated() {
        }
    }
}
