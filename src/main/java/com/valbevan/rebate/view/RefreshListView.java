/*
 * A ListView with a load-more footer pulled up from below the last row. The footer is inflated
 * once and measured to learn its height, then hidden by a bottom padding of minus that height.
 * While the list sits at its bottom, half of the upward drag becomes padding, and the footer text
 * switches between pull and release. Letting go in the release state pins the footer open, shows
 * the progress bar and calls the listener; pulls are ignored until onRefreshComplete.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * 上拉加载的ListView：滑到最后一行后继续往上拉，拉出底部的提示条，拉过它的高度再松手回调onLoadMore；
 * onRefreshComplete收起底部提示条。
 */
public class RefreshListView extends ListView {
    /**
     * Footer states: pulled but not far enough, far enough to load on release, and loading.
     */
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_LOADING = 2;

    private View mFooter;
    private TextView mTvState;
    private ProgressBar mPbLoading;
    private int mFooterHeight;
    private int mState = STATE_PULL;
    /**
     * Finger Y where the current pull began; -1 means no start point yet.
     */
    private float mDownY = -1;
    private OnRefreshListener mOnRefreshListener;

    public interface OnRefreshListener {
        void onLoadMore();
    }

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooter = LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, false);
        mTvState = (TextView) mFooter.findViewById(R.id.tv_refresh_state);
        mPbLoading = (ProgressBar) mFooter.findViewById(R.id.pb_refresh);
        // Measure specs of 0 are UNSPECIFIED with size 0, giving the footer's natural height
        // before any layout.
        mFooter.measure(0, 0);
        mFooterHeight = mFooter.getMeasuredHeight();
        mFooter.setPadding(0, 0, 0, -mFooterHeight);
        // Added with no data object and not selectable.
        addFooterView(mFooter, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 收起底部提示条
     */
    public void onRefreshComplete() {
        mState = STATE_PULL;
        mFooter.setPadding(0, 0, 0, -mFooterHeight);
        updateFooter();
    }

    private boolean isAtBottom() {
        // True when the last adapter position, which counts the footer, is visible.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                && getChildAt(getChildCount() - 1) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The start point moves with the finger until the list reaches its bottom, so the
                // pull distance counts only from there.
                if (mDownY == -1 || !isAtBottom()) {
                    mDownY = ev.getY();
                }
                if (mState != STATE_LOADING && mOnRefreshListener != null && isAtBottom()) {
                    // 上拉距离按一半计算
                    int padding = (int) ((mDownY - ev.getY()) / 2) - mFooterHeight;
                    // Example: footer height 80, pull from 900 to 700 gives 100 - 80 = 20, at
                    // least 0, so the state is release; at 800 it gives -30, partly shown, still
                    // pull. At -80 or below the list scrolls normally.
                    if (padding > -mFooterHeight) {
                        mFooter.setPadding(0, 0, 0, padding);
                        // Keeps the last row selected so the growing footer stays in view.
                        setSelection(getAdapter().getCount() - 1);
                        int state = padding >= 0 ? STATE_RELEASE : STATE_PULL;
                        if (state != mState) {
                            mState = state;
                            updateFooter();
                        }
                        // The move is consumed so the list does not also scroll.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a finger lift.
                mDownY = -1;
                if (mState == STATE_RELEASE) {
                    mState = STATE_LOADING;
                    mFooter.setPadding(0, 0, 0, 0);
                    updateFooter();
                    mOnRefreshListener.onLoadMore();
                } else if (mState == STATE_PULL) {
                    // A short pull springs the footer back to hidden.
                    mFooter.setPadding(0, 0, 0, -mFooterHeight);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateFooter() {
        switch (mState) {
            case STATE_PULL:
                mTvState.setText(R.string.views_pull_to_load);
                mPbLoading.setVisibility(View.GONE);
                break;
            case STATE_RELEASE:
                mTvState.setText(R.string.views_release_to_load);
                mPbLoading.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                mTvState.setText(R.string.views_loading);
                mPbLoading.setVisibility(View.VISIBLE);
                break;
        }
    }
}
