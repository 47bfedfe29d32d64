/*
 * Adds pull-to-refresh and load-more to a ListView by handling its own touch events and scroll
 * callbacks. It registers itself as the list's scroll listener and keeps the caller's listener in
 * mScrollListener, forwarding every callback to it. Touch moves resize the header through its
 * layout height. Lifting either locks the header open and starts a refresh, or collapses it.
 * mRefreshing and mLoading block repeat calls until stopRefresh and stopLoadMore clear them.
 */
package com.pelnelix.HideHeaderListView.view.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always the first header row) and a load-more footer.
 * Dragging down from the top opens the header; released past its full height it calls
 * onRefresh. Reaching the last row while load-more is enabled calls onLoadMore once until
 * stopLoadMore.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Damps the drag: a 90px finger movement opens the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Full header height in dp. At density 3 this is 150px, which gives the footer 37px of padding
     * above and below.
     */
    private static final int HEADER_HEIGHT_DP = 50;

    /**
     * -1 means no reference Y yet; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private ISmoothListViewListener mListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    private boolean mEnableRefresh = true;
    private boolean mRefreshing = false;

    private TextView mFooterView;
    private boolean mEnableLoadMore;
    private boolean mLoading = false;
    private boolean mFooterAdded = false;

    public SmoothListView(Context context) {
        super(context);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This calls super directly because the override below only stores the caller's listener
        // and would leave the list without this one.
        super.setOnScrollListener(this);
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderView.addView(mHeaderText);
        mHeaderView.addView(mHeaderTime);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with zero height, so it is invisible until dragged
        // open.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before super.setAdapter so the list wraps the adapter with it, and
        // the flag stops repeated setAdapter calls from adding it twice.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
            // mEnableLoadMore starts false, so the footer stays hidden until
            // setLoadMoreEnable(true).
            mFooterView.setVisibility(mEnableLoadMore ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // Collapses the header fully; the flag check makes extra calls harmless.
            setHeaderHeight(0);
            mHeaderText.setText("下拉刷新");
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // The clamp turns negative heights from an upward drag into 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        if (mEnableLoadMore && !mLoading) {
            mLoading = true;
            mFooterView.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move arriving without a preceding down takes its own Y as the reference, so its delta
        // is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header resizes only at the top of the list, and only when it is already
                // open, so an upward drag can shrink it, or when the finger moves down.
                if (mEnableRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getHeight() > 0 || deltaY > 0)) {
                    // For example, a 30px header and an 18px move give 30 + 18/1.8 = 40px.
                    setHeaderHeight((int) (mHeaderView.getHeight() + deltaY / OFFSET_RADIO));
                    // getHeight reports the last laid-out height, not the one just set, so the
                    // label reflects the state before this move.
                    mHeaderText.setText(mHeaderView.getHeight() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    if (mScrollListener instanceof OnSmoothScrollListener) {
                        ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
                    }
                }
                break;
            // Every other action, including up and cancel, ends the drag and clears the reference
            // Y.
            default:
                mLastY = -1;
                if (mEnableRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
                    // A release at or past full height locks the header at exactly mHeaderHeight
                    // and refreshes; anything shorter snaps it shut.
                    if (mHeaderView.getHeight() >= mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderText.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event always reaches ListView as well, so normal scrolling keeps working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // super is not called, so the list keeps this class as its real listener and only forwards
        // to l.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header and the footer. With 20 rows the count is 22, and index 21
        // is the footer row, so load-more fires when the footer is visible and scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * A scroll listener that is also told while the refresh header is being dragged open.
     */
    public interface OnSmoothScrollListener extends OnScrollListener {
        void onSmoothScrolling(View view);
    }

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
