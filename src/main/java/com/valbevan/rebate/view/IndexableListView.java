/*
 * Combines a pull-to-refresh header with a self-drawn letter index over a ListView. The header is
 * a first row hidden by a negative top padding equal to its measured height. onTouchEvent turns a
 * downward drag at the top into header padding and moves mState through pull, release and
 * refreshing. The index copies section labels from the adapter in setAdapter, places its strip in
 * onSizeChanged, claims touches that land in the strip, and draws labels and a centred preview
 * after the children in dispatchDraw. Touch jumps, setLetterPos and onScroll all write the shared
 * mCurrentLetter.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * 带字母索引的商家列表：
 * 1. 右侧索引条列出适配器（SectionIndexer）的全部字母，按住或滑过某个字母时列表跳到该字母的第一行，屏幕中间显示这个字母；
 * 2. 列表滚动时，通过OnCurrentLetter问出第一行所在的字母并在索引条上高亮；
 * 3. 顶部下拉刷新：拉过头部高度后松手回调onPullRefresh，completeRefresh收起头部。
 * The refresh header is the list's first row, so item positions are one ahead of the data.
 * The index bar is drawn only after setFastScrollEnabled(true); the framework fast scroller is
 * not used.
 */
public class IndexableListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    /**
     * mState goes between PULL and RELEASE while dragging, from RELEASE to REFRESHING on lift, and
     * back to PULL only through completeRefresh or a short pull.
     */
    private static final int STATE_REFRESHING = 2;

    private View mHeader;
    private TextView mTvState;
    private ProgressBar mPbRefresh;
    private int mHeaderHeight;
    private int mState = STATE_PULL;
    /**
     * -1 means no drag start is recorded; every lift or cancel resets it.
     */
    private float mDownY = -1;
    private OnRefreshListener mOnRefreshListener;
    private OnCurrentLetter mOnCurrentLetter;

    private boolean mIndexEnabled;
    /**
     * True from a down in the index strip until the lift; meanwhile moves jump between sections
     * instead of scrolling, and onScroll leaves the highlight alone.
     */
    private boolean mIndexing;
    /**
     * Index into mSections of the highlighted label, -1 for none.
     */
    private int mCurrentLetter = -1;
    private String[] mSections = new String[0];
    private final RectF mIndexRect = new RectF();
    private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mIndexWidth;
    private float mIndexMargin;
    private int mIndexColor;
    private int mIndexSelectedColor;

    public interface OnRefreshListener {
        void onPullRefresh();
    }

    public interface OnCurrentLetter {
        /**
         * @return the index in the sections of the letter to highlight, -1 for none
         */
        int setCurrentLetter();
    }

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, false);
        mTvState = (TextView) mHeader.findViewById(R.id.tv_refresh_state);
        mPbRefresh = (ProgressBar) mHeader.findViewById(R.id.pb_refresh);
        // measure(0, 0) passes UNSPECIFIED for both specs, so the header reports its natural
        // height before the list has a size.
        mHeader.measure(0, 0);
        mHeaderHeight = mHeader.getMeasuredHeight();
        // A top padding of minus its height pushes the header content out of sight while it stays
        // the first row.
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        // Not selectable, and counted in getHeaderViewsCount, which the section jump adds to
        // adapter positions.
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);

        mIndexWidth = dp(20);
        mIndexMargin = dp(4);
        mIndexColor = getResources().getColor(R.color.views_index_text);
        mIndexSelectedColor = getResources().getColor(R.color.views_tab_selected);
        mIndexPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
        mPreviewPaint.setTextAlign(Paint.Align.CENTER);
        mPreviewPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
    }

    private float dp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnCurrentLetter(OnCurrentLetter onCurrentLetter) {
        mOnCurrentLetter = onCurrentLetter;
    }

    /**
     * 收起刷新头部
     */
    public void completeRefresh() {
        // Resets to PULL and hides the header whatever the state; without this call a refresh
        // stays in REFRESHING and further pulls are ignored.
        mState = STATE_PULL;
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        updateHeader();
    }

    /**
     * Highlights the section whose label equals the given letter.
     */
    public void setLetterPos(String letter) {
        // An unknown or null letter leaves nothing highlighted; String.equals matches exactly, so
        // case matters.
        mCurrentLetter = -1;
        for (int i = 0; i < mSections.length; i++) {
            if (mSections[i].equals(letter)) {
                mCurrentLetter = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super is not called; this only switches the self-drawn strip.
        mIndexEnabled = enabled;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Labels are copied only here, so sections that change later show up only after setAdapter
        // is called again.
        super.setAdapter(adapter);
        SectionIndexer indexer = getSectionIndexer();
        mSections = new String[0];
        if (indexer != null && indexer.getSections() != null) {
            Object[] sections = indexer.getSections();
            mSections = new String[sections.length];
            for (int i = 0; i < sections.length; i++) {
                // String.valueOf turns any section object into its label, and a null one into
                // "null".
                mSections[i] = String.valueOf(sections[i]);
            }
        }
        mCurrentLetter = -1;
        invalidate();
    }

    private SectionIndexer getSectionIndexer() {
        ListAdapter adapter = getAdapter();
        // With a header added, the list wraps the adapter in a HeaderViewListAdapter, so the
        // indexer is looked for on the wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    /**
     * 根据触摸的纵坐标算出第几个字母：索引条从top起，每个字母占同样的高度；超出两端时取第一个或最后一个。
     */
    static int getSectionByPoint(float y, float top, float height, int sectionCount) {
        if (sectionCount <= 0) {
            return -1;
        }
        if (y < top) {
            return 0;
        }
        if (y >= top + height) {
            return sectionCount - 1;
        }
        // E.g. top 10, height 260 and 26 sections give slots of 10, so y 135 gives 125 / 10 =
        // 12.5, cast down to section 12.
        return (int) ((y - top) / (height / sectionCount));
    }

    private boolean inIndexBar(float x, float y) {
        // The strip's right edge is not checked, so x within the right margin also counts.
        return mIndexEnabled && mSections.length > 0 && x >= mIndexRect.left && y >= mIndexRect.top && y <= mIndexRect.bottom;
    }

    private void jumpToSection(float y) {
        int section = getSectionByPoint(y, mIndexRect.top, mIndexRect.height(), mSections.length);
        SectionIndexer indexer = getSectionIndexer();
        // With no sections or no indexer the touch is still consumed, but nothing moves.
        if (section < 0 || indexer == null) {
            return;
        }
        mCurrentLetter = section;
        // Adapter positions are shifted by the header count, because the header takes position 0.
        setSelection(indexer.getPositionForSection(section) + getHeaderViewsCount());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip is mIndexWidth wide and inset by mIndexMargin from the right, top and bottom;
        // e.g. w 1080, margin 12 and width 60 give left 1008 and right 1068.
        mIndexRect.set(w - mIndexMargin - mIndexWidth, mIndexMargin, w - mIndexMargin, h - mIndexMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down here keeps child rows from getting a press for a touch meant for the
        // strip; the rest of the gesture then goes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && inIndexBar(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inIndexBar(ev.getX(), ev.getY())) {
                    mIndexing = true;
                    jumpToSection(ev.getY());
                    return true;
                }
                // A down outside the strip records where a possible pull starts.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIndexing) {
                    jumpToSection(ev.getY());
                    return true;
                }
                // If no down was recorded, the first move becomes the start point.
                if (mDownY == -1) {
                    mDownY = ev.getY();
                }
                // Pulling applies only while the header is the first visible row and a refresh
                // listener is set; the lift branch relies on that check.
                if (mState != STATE_REFRESHING && getFirstVisiblePosition() == 0 && mOnRefreshListener != null) {
                    // 下拉距离按一半计算，拉起来有阻力感
                    int padding = (int) ((ev.getY() - mDownY) / 2) - mHeaderHeight;
                    // E.g. with a 120 px header, a 200 px drag gives 100 - 120 = -20 and stays
                    // PULL, while a 240 px drag gives 0 and RELEASE; padding at or below -120
                    // leaves the event to the list.
                    if (padding > -mHeaderHeight) {
                        mHeader.setPadding(0, padding, 0, 0);
                        int state = padding >= 0 ? STATE_RELEASE : STATE_PULL;
                        if (state != mState) {
                            mState = state;
                            updateHeader();
                        }
                        // Consumed so the list does not scroll while the header grows.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mIndexing) {
                    mIndexing = false;
                    invalidate();
                    return true;
                }
                // mOnRefreshListener is non-null here, since RELEASE is reached only through the
                // move branch that checks it.
                if (mState == STATE_RELEASE) {
                    mState = STATE_REFRESHING;
                    mHeader.setPadding(0, 0, 0, 0);
                    updateHeader();
                    mOnRefreshListener.onPullRefresh();
                } else if (mState == STATE_PULL) {
                    // A short pull snaps back at once, with no animation.
                    mHeader.setPadding(0, -mHeaderHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeader() {
        switch (mState) {
            case STATE_PULL:
                mTvState.setText(R.string.views_pull_to_refresh);
                mPbRefresh.setVisibility(View.GONE);
                break;
            case STATE_RELEASE:
                mTvState.setText(R.string.views_release_to_refresh);
                mPbRefresh.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                mTvState.setText(R.string.views_refreshing);
                mPbRefresh.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped when the list holds only the header, and while the strip is held, so the touched
        // letter stays highlighted.
        if (mOnCurrentLetter != null && !mIndexing && totalItemCount > getHeaderViewsCount()) {
            int letter = mOnCurrentLetter.setCurrentLetter();
            // Redraws only on a change, since onScroll is called often.
            if (letter != mCurrentLetter) {
                mCurrentLetter = letter;
                invalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mIndexEnabled || mSections.length == 0) {
            return;
        }
        float sectionHeight = mIndexRect.height() / mSections.length;
        // Centres each label in an equal slot: baseline = slot top + (slot height - (ascent +
        // descent)) / 2, where ascent is negative.
        float offset = (sectionHeight - (mIndexPaint.ascent() + mIndexPaint.descent())) / 2;
        for (int i = 0; i < mSections.length; i++) {
            mIndexPaint.setColor(i == mCurrentLetter ? mIndexSelectedColor : mIndexColor);
            mIndexPaint.setFakeBoldText(i == mCurrentLetter);
            canvas.drawText(mSections[i], mIndexRect.centerX(), mIndexRect.top + sectionHeight * i + offset, mIndexPaint);
        }
        // 按住索引条时在中间显示当前字母
        if (mIndexing && mCurrentLetter >= 0 && mCurrentLetter < mSections.length) {
            // The preview is a 64 dp square with 6 dp corners, centred in the list; its colours
            // are read from resources on each draw.
            float size = dp(64);
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                    (getWidth() + size) / 2, (getHeight() + size) / 2);
            mPreviewPaint.setColor(getResources().getColor(R.color.views_preview_bg));
            canvas.drawRoundRect(preview, dp(6), dp(6), mPreviewPaint);
            mPreviewPaint.setColor(getResources().getColor(R.color.views_preview_text));
            // Subtracting half of ascent plus descent centres the glyphs vertically on the
            // square's centre.
            float baseline = preview.centerY() - (mPreviewPaint.ascent() + mPreviewPaint.descent()) / 2;
            canvas.drawText(mSections[mCurrentLetter], preview.centerX(), baseline, mPreviewPaint);
        }
    }
}
