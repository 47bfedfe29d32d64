/*
 * The list adds a pull-down header and a load-more footer as non-selectable rows and acts as its
 * own scroll listener. When the last row comes into view it starts a load, guarded by the loading
 * and no-more flags. onTouchEvent feeds half of each downward drag to the header while the list is
 * at its top, and on release asks the header whether to refresh. The owner then ends each load or
 * refresh through the state methods, which reset the flags and the footer.
 */
package com.valbevan.rebate.view.SExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.view.SExpandableListView.indicator.SemiCircleSpinIndicator;

/**
 * 可下拉刷新、上拉加载更多的ExpandableListView（订单列表用）。
 * Load more: when the last row comes into view and loading more is enabled, the footer shows the
 * spinning indicator and onLoadMore is called once; noMoreAction ends that load (hides the
 * footer); setNoDate, or setNoMore(true), shows "no more" and stops further loads until
 * setNoMore(false). Pull refresh (when enabled): pulling the list down at the top opens the
 * header; released past its height it calls onRefresh, and refreshComplete closes it.
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Finger movement is divided by this before it changes the header height, so the header opens
     * at half the drag distance.
     */
    private static final float DRAG_RATE = 2;

    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFooter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the start of a load until noMoreAction or setNoMore, and blocks further onLoadMore
     * calls.
     */
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * Raw screen Y of the last touch event, or -1 between gestures.
     */
    private float mLastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public SExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        addHeaderView(mRefreshHeader, null, false);
        mFooter = new LoadingMoreFooter(context);
        addFooterView(mFooter, null, false);
        // The footer starts collapsed.
        mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        // The list listens to itself; an owner calling setOnScrollListener later would replace
        // this listener.
        setOnScrollListener(this);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Disabling collapses the footer at once; enabling changes nothing until the next scroll
        // reaches the end.
        if (!enabled) {
            mFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * 本次加载更多结束
     */
    public void noMoreAction() {
        isLoadingData = false;
        // Shows the no-more text if that flag is set, otherwise collapses the footer.
        mFooter.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * 没有更多数据了
     */
    public void setNoDate() {
        setNoMore(true);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFooter.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // A finished refresh clears the no-more flag, so loading more can start again on the new
        // data.
        setNoMore(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts header and footer rows, so they are subtracted; with no data rows,
        // no load starts.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires when the last row, footer included, is in view and the header is not refreshing.
        // Example: one header, one footer and 20 groups give 22 rows; first visible 15 plus 7
        // visible reaches 22, so a load starts.
        if (mLoadingListener != null && loadingMoreEnabled && !isLoadingData && !isNoMore
                && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // The flag is set before the call out, so a scroll event during onLoadMore cannot
            // start a second load.
            isLoadingData = true;
            mFooter.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no stored start point, the current event becomes one, so the first move has a delta
        // of zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates keep the delta independent of where the list sits on screen;
                // positive means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is driven only while the first row is shown and the header is not
                // above the top, and either the finger moves down or the header is already open,
                // so pushing up closes it first.
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && mRefreshHeader.getTop() >= 0
                        && (deltaY > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        // While the header is open and not refreshing the move is consumed, so the
                        // list does not scroll too; during a refresh the list scrolls as usual.
                        return true;
                    }
                }
                break;
            default:
                // Up, cancel and other actions end the gesture; the header then either starts
                // refreshing or closes.
                mLastY = -1;
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0) {
                    // onRefresh is called only when the header switched to refreshing on this
                    // release.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 下拉刷新头部：高度随手指变化，超过refreshHeight松手即进入刷新。
     */
    static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {
        private final TextView mStatus;
        private final LoadingIndicatorView mIndicator;
        /**
         * The height the header must exceed to arm a refresh, and the height it keeps while
         * refreshing (50dp).
         */
        private final int mRefreshHeight;
        private int mState = STATE_NORMAL;
        /**
         * Height currently shown, never below 0; onMeasure reports it as the measured height.
         */
        private int mVisibleHeight;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mRefreshHeight = dp(context, 50);
            mIndicator = new LoadingIndicatorView(context);
            addView(mIndicator, new LayoutParams(dp(context, 24), dp(context, 24)));
            mStatus = new TextView(context);
            mStatus.setTextColor(getResources().getColor(R.color.views_hint_text));
            mStatus.setPadding(dp(context, 8), 0, 0, 0);
            addView(mStatus);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        int getState() {
            return mState;
        }

        int getVisibleHeight() {
            return mVisibleHeight;
        }

        private void setVisibleHeight(int height) {
            // Negative heights clamp to 0, and the new height appears after the next layout pass.
            mVisibleHeight = Math.max(0, height);
            requestLayout();
        }

        /**
         * A list measures a row of height 0 as "as tall as its content", so the visible height is
         * applied here instead of through the layout params.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Children are laid out at the full refresh height, while only the visible part is
            // reported.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRefreshHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), mVisibleHeight);
        }

        private void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_NORMAL:
                    mStatus.setText(R.string.views_pull_to_refresh);
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    mStatus.setText(R.string.views_release_to_refresh);
                    break;
                case STATE_REFRESHING:
                    mStatus.setText(R.string.views_refreshing);
                    break;
                case STATE_DONE:
                    mStatus.setText(R.string.views_refresh_done);
                    break;
            }
            // The spinner shows only while refreshing; through LoadingIndicatorView.setVisibility
            // this also starts and stops its animation.
            mIndicator.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        }

        @Override
        public void onMove(float delta) {
            // An upward move on a closed header is ignored; otherwise the height changes by delta.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // States past release-to-refresh are kept, so dragging during a refresh only
                // changes the height. Example: refresh height 100, visible height 80 plus a move
                // of 30 gives 110 and release-to-refresh; back at 95 it returns to normal.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean isOnRefresh = false;
            // The header must be strictly taller than the refresh height and not already
            // refreshing.
            if (getVisibleHeight() > mRefreshHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // While refreshing, the header snaps to exactly the refresh height; otherwise it
            // closes.
            setVisibleHeight(mState == STATE_REFRESHING ? mRefreshHeight : 0);
            return isOnRefresh;
        }

        @Override
        public void refreshComplete() {
            setState(STATE_DONE);
            // The header ends closed and in the normal state, ready for the next pull.
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    /**
     * 加载更多的底部：加载中显示转圈，没有更多时显示文字，其余时候收起。
     */
    static class LoadingMoreFooter extends LinearLayout {
        /**
         * Footer states; these numbers are separate from the header's state values.
         */
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;
        private final TextView mText;
        private final LoadingIndicatorView mIndicator;
        /**
         * Top and bottom padding used while the footer shows something (12dp).
         */
        private final int mPadding;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mPadding = dp(context, 12);
            mIndicator = new LoadingIndicatorView(context);
            addView(mIndicator, new LayoutParams(dp(context, 24), dp(context, 24)));
            mText = new TextView(context);
            mText.setTextColor(getResources().getColor(R.color.views_hint_text));
            mText.setPadding(dp(context, 8), 0, 0, 0);
            addView(mText);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }

        /**
         * A list lays out its footer even when the footer is GONE, so "hidden" here means no
         * visible children and no padding, which measures to zero height.
         */
        void setState(int state) {
            mIndicator.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // Text shows for loading and no-more, so only the complete state leaves both children
            // gone.
            mText.setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
            setPadding(0, state == STATE_COMPLETE ? 0 : mPadding, 0, state == STATE_COMPLETE ? 0 : mPadding);
            if (state == STATE_LOADING) {
                mText.setText(R.string.views_loading);
            } else if (state == STATE_NOMORE) {
                mText.setText(R.string.views_no_more);
            }
        }
    }

    /**
     * 用SemiCircleSpinIndicator画的转圈，只在可见时转动。
     */
    static class LoadingIndicatorView extends View {
        private final BaseIndicatorController mController;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LoadingIndicatorView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.FILL);
            // The controller draws with this paint and uses this view's size as its drawing area.
            mPaint.setColor(getResources().getColor(R.color.views_tab_selected));
            mController = new SemiCircleSpinIndicator();
            mController.setTarget(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mController.draw(canvas, mPaint);
        }

        @Override
        public void setVisibility(int v) {
            // Only real changes reach the controller, and animation runs only while the view is
            // visible and attached.
            if (getVisibility() != v) {
                super.setVisibility(v);
                mController.setAnimationRunning(v == VISIBLE && isAttachedToWindow());
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Re-attaching restarts the animators that detaching ended, if the view is visible.
            mController.setAnimationRunning(getVisibility() == VISIBLE);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Ends all animators when the view leaves its window.
            mController.setAnimationRunning(false);
        }
    }
}
