/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager registers a private
 * listener on the pager and builds one TextView per adapter page. The listener records the page
 * and swipe fraction, scrolls the strip to keep the tab in view and recolours the selected tab.
 * onDraw then paints a full-width underline and an indicator bar blended between the current tab
 * and the next one. Every pager event is forwarded to the owner's delegate afterwards.
 * notifyDataSetChanged must be called again when the page count or titles change.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * ViewPager的标签栏：每页一个文字标签（取适配器的getPageTitle），当前页的标签变色，下方有一条指示线跟着页面滑动。
 * Tabs share the width equally when they fit, otherwise the strip scrolls. The page change
 * listener of the owner is set here (setOnPageChangeListener), since the strip listens to the
 * pager itself.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Child i is the tab for page i; updateTabStyles, scrollToChild and onDraw all rely on this
     * order.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();

    /**
     * Number of tabs built by notifyDataSetChanged; while it is zero, drawing of the lines and
     * scrolling are skipped.
     */
    private int tabCount;
    /**
     * Page at the left edge of the current swipe; currentPositionOffset is its fraction from 0 to
     * 1 toward the next page. Together they place the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page whose tab uses selectedTabTextColor; it changes on selection, not during a swipe.
     */
    private int selectedPosition = 0;

    private Paint rectPaint;
    private int indicatorColor;
    private int underlineColor;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    /**
     * Size in sp, applied to every tab by updateTabStyles.
     */
    private int tabTextSize;
    private int tabTextColor;
    private int selectedTabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's width so the weighted tabs can spread
        // across it; setWillNotDraw(false) makes sure onDraw runs to paint the lines.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Attributes missing from the layout fall back to the app colours and to sizes of 2dp, 1
        // pixel (not dp) and 12dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_slidingTabIndicatorColor,
                getResources().getColor(R.color.views_tab_selected));
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_slidingTabUnderlineColor,
                getResources().getColor(R.color.views_divider));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_slidingTabIndicatorHeight, dp(2));
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_slidingTabUnderlineHeight, 1);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_slidingTabPaddingLeftRight, dp(12));
        tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_slidingTabTextColor,
                getResources().getColor(R.color.views_tab_text));
        a.recycle();
        // Selected tab text uses the indicator colour until setSelectedTextColor changes it.
        selectedTabTextColor = indicatorColor;
        tabTextSize = 14;

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int dp) {
        // Converts dp to pixels at this screen's density and truncates; for example, 12dp at
        // density 2.0 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The pager's other listeners stay in place; the owner's listener goes through
        // setOnPageChangeListener and is called from PageListener.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Selects the tab and turns the pager to it.
     */
    public void setCurrentPosition(int position) {
        // The offset is cleared so the indicator sits fully under the chosen tab until the pager's
        // callbacks update it again.
        currentPosition = position;
        selectedPosition = position;
        currentPositionOffset = 0f;
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        updateTabStyles();
        invalidate();
    }

    /**
     * 标签文字大小，单位sp
     */
    public void setTextSize(int textSizeSp) {
        this.tabTextSize = textSizeSp;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTabTextColor = color;
        updateTabStyles();
    }

    public void notifyDataSetChanged() {
        // Rebuilds from scratch: old tabs are dropped and one tab is added per page, with a null
        // title shown as empty text.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        // Both positions start at the pager's current page.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the pager only; the strip's state is then updated by PageListener.
                pager.setCurrentItem(position);
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Size and colour are re-applied on every call, so setters take effect on tabs that
            // already exist.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Does nothing before tabs exist or for a position past the last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // The target is the tab's left edge plus how far the swipe has crossed it. Example: tab at
        // left 600, width 200, half swiped gives 700; subtracting one tab width gives 500, which
        // leaves a tab's width of room to its left.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            // 当前标签尽量停在左边第二个位置
            newScrollX -= tabsContainer.getChildAt(position).getWidth();
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The underline spans the whole tab row, which can be wider than the visible strip.
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 指示线在当前标签和下一个标签之间按滑动比例插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: current tab spans 0 to 200, next spans 200 to 400, offset 0.25 draws the line
        // from 50 to 250. The last tab has no next tab, so no blending happens there.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction of the next page that is shown, so position plus
            // offset follows the swipe continuously.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The fraction is converted to pixels of this tab's width for scrollToChild.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, the strip scrolls to the final page's tab with no
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Text colour changes once per selection, while the indicator follows every scroll
            // step.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
