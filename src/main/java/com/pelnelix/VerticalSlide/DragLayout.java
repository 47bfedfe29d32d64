/*
 * A two-page vertical pager: both children are sized to the layout and stacked, and offset, the
 * first page's top, moves between 0 and -viewHeight. Touches go to the pages until shouldStartDrag
 * sees a vertical drag in the paging direction that the touched content can no longer scroll; from
 * then on onTouchEvent moves both pages with the finger. On release, release picks the page from
 * distance and velocity, and smoothTo animates there through the Scroller, with computeScroll
 * applying each step through moveTo.
 */
package com.pelnelix.VerticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的拖动布局：第一个子View是第一页，第二个子View是第二页，紧接在第一页下方。
 * 在第一页的内容滑到底后继续上拉，拖到第二页；在第二页的内容滑到顶后继续下拉，拖回第一页。
 * 松手时拖动距离或速度够了就翻页，否则弹回原页。
 */
public class DragLayout extends ViewGroup {

    private static final int VEL_THRESHOLD = 1000; // 翻页的速度阈值（像素/秒）
    /**
     * Converted to pixels in the constructor: at density 3, 100 dp becomes 300 px.
     */
    private static final int DISTANCE_THRESHOLD = 100; // 翻页的距离阈值（dp）
    private static final int DURATION = 300;

    private View frameView1, frameView2;
    private int viewHeight;
    /**
     * 第一页的top：第一页时为0，第二页时为-viewHeight
     */
    private int offset;
    private boolean isFirstPage = true;

    private final int touchSlop;
    private final int distanceThreshold;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastY;
    private boolean isDragging;

    private ShowNextPageNotifier nextPageListener;

    public interface ShowNextPageNotifier {
        /**
         * 拖到了第二页
         */
        void onDragNext();

        /**
         * 拖回了第一页
         */
        void onDragFirst();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distanceThreshold = (int) (DISTANCE_THRESHOLD * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    /**
     * 滚动到第一页（true）或第二页（false），不通知监听
     */
    public void setCurrentPage(boolean isFirst) {
        isFirstPage = isFirst;
        smoothTo(isFirst ? 0 : -viewHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView1 = getChildAt(0);
        // Children are captured only here, so the layout must be inflated from XML with at least
        // two children, since onLayout uses both.
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured to exactly the layout's size, whatever the spec mode, so each
        // page fills the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // On a size change the position snaps to the current page's resting top; otherwise the
        // current offset, including one set by moveTo during a drag or an animation, is kept
        // across layout passes.
        if (height != viewHeight) {
            viewHeight = height;
            offset = isFirstPage ? 0 : -viewHeight;
        }
        frameView1.layout(0, offset, r - l, offset + viewHeight);
        frameView2.layout(0, offset + viewHeight, r - l, offset + viewHeight * 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A touch during the settle animation stops it and takes the gesture at once, so
                // the user can catch a page in motion.
                isDragging = !scroller.isFinished();
                if (isDragging) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    isDragging = shouldStartDrag(ev);
                    // Track lastY while undecided so that, once the drag starts, movement counts
                    // from the event that decided it and the pages do not jump by the touch slop.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child; onTouchEvent then gets the
        // following events, starting with a move rather than a down.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Created lazily because a drag that begins through interception never delivers a down
            // event here; recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    isDragging = shouldStartDrag(ev);
                    lastY = ev.getY();
                } else {
                    int delta = (int) (ev.getY() - lastY);
                    lastY = ev.getY();
                    // Clamped to [-viewHeight, 0]. Example: with viewHeight 1920 and offset -1900,
                    // a 50 px move up gives -1950, which is clamped to -1920.
                    moveTo(Math.max(-viewHeight, Math.min(0, offset + delta)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    release(velocityTracker.getYVelocity());
                }
                isDragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 竖向拖动超过touchSlop，且方向是翻页方向、当前页内容已滑到头时开始拖动
     */
    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (isFirstPage) {
            // Event coordinates are in this layout's space, and subtracting the page's position
            // gives page-local ones for canScroll. On the first page the finger must move up (dy <
            // 0) and nothing under it may be able to scroll down further.
            return dy < 0 && !canScroll(frameView1, 1, ev.getX() - frameView1.getLeft(), ev.getY() - frameView1.getTop());
        } else {
            return dy > 0 && !canScroll(frameView2, -1, ev.getX() - frameView2.getLeft(), ev.getY() - frameView2.getTop());
        }
    }

    /**
     * 触点(x, y)（view自身坐标）下的view或其子孙能否向direction方向（1向下，-1向上）滚动
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, topmost drawn first; the point is shifted by
            // the parent's scroll and the child's position to get child-local coordinates, and
            // only a child that contains the point is searched.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release(float yVelocity) {
        boolean wasFirst = isFirstPage;
        if (isFirstPage) {
            // Example with viewHeight 1920 and a 300 px threshold: a drag to offset -350 goes to
            // page two; a drag to only -100 also goes if flung upward faster than 1000 px/s, and
            // otherwise springs back.
            if (-offset > distanceThreshold || yVelocity < -VEL_THRESHOLD) {
                isFirstPage = false;
            }
        } else {
            // offset + viewHeight is how far page one has been pulled down from its hidden
            // position: offset -1600 gives 320 > 300, so the layout returns to page one.
            if (offset + viewHeight > distanceThreshold || yVelocity > VEL_THRESHOLD) {
                isFirstPage = true;
            }
        }
        smoothTo(isFirstPage ? 0 : -viewHeight);
        // Listeners hear only of a real page change, and only from a release; setCurrentPage never
        // notifies them.
        if (nextPageListener != null && wasFirst != isFirstPage) {
            if (isFirstPage) {
                nextPageListener.onDragFirst();
            } else {
                nextPageListener.onDragNext();
            }
        }
    }

    private void smoothTo(int target) {
        scroller.abortAnimation();
        // The Scroller only interpolates y from offset to target over DURATION ms; computeScroll
        // applies the values.
        scroller.startScroll(0, offset, 0, target - offset, DURATION);
        postInvalidateOnAnimation();
    }

    private void moveTo(int top) {
        int delta = top - offset;
        if (delta != 0) {
            offset = top;
            // Shifting the children, instead of requesting layout, avoids a layout pass per frame;
            // onLayout later places them at the same offset.
            frameView1.offsetTopAndBottom(delta);
            frameView2.offsetTopAndBottom(delta);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
