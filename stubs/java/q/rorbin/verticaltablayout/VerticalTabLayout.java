// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout), written from the app's calls.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A vertical, scrolling column of TabViews with one checked tab marked by an indicator bar
 * (left, right, or filling the tab). A tap checks its tab and tells the listeners;
 * setTabSelected checks a tab from code without telling them. In fixed mode the tabs share
 * the height; in scrollable mode each is tab_height high (wrapping if unset), tab_margin apart.
 */
public class VerticalTabLayout extends ScrollView {

    private static final int TAB_MODE_FIXED = 10;
    private static final int TAB_MODE_SCROLLABLE = 11;

    /** Told when a tap checks a tab, or taps the tab already checked. */
    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private int indicatorWidth;
    private int indicatorGravity;
    private float indicatorCorners;
    private int tabMode;
    private int tabHeight;
    private int tabMargin;
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        indicatorPaint.setColor(a.getColor(
                R.styleable.VerticalTabLayout_indicator_color, 0xFFFF4081));
        indicatorWidth = a.getDimensionPixelSize(
                R.styleable.VerticalTabLayout_indicator_width, dp(3));
        indicatorCorners = a.getDimension(
                R.styleable.VerticalTabLayout_indicator_corners, 0f);
        indicatorGravity = a.getInt(
                R.styleable.VerticalTabLayout_indicator_gravity, Gravity.LEFT);
        tabMode = a.getInt(
                R.styleable.VerticalTabLayout_tab_mode, TAB_MODE_SCROLLABLE);
        tabHeight = a.getDimensionPixelSize(
                R.styleable.VerticalTabLayout_tab_height, 0);
        tabMargin = a.getDimensionPixelSize(
                R.styleable.VerticalTabLayout_tab_margin, 0);
        a.recycle();

        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    /** Appends tab; the first tab added is checked. */
    public void addTab(final TabView tab) {
        LinearLayout.LayoutParams lp;
        if (tabMode == TAB_MODE_FIXED) {
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        } else {
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    tabHeight > 0 ? tabHeight : LayoutParams.WRAP_CONTENT);
            lp.topMargin = tabStrip.getChildCount() > 0 ? tabMargin : 0;
        }
        tabStrip.addView(tab, lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabStrip.indexOfChild(tab);
                boolean reselected = position == selectedPosition;
                setTabSelected(position);
                for (OnTabSelectedListener listener : new ArrayList<OnTabSelectedListener>(listeners)) {
                    if (reselected) {
                        listener.onTabReselected(tab, position);
                    } else {
                        listener.onTabSelected(tab, position);
                    }
                }
            }
        });
        if (selectedPosition < 0) {
            setTabSelected(0);
        }
    }

    /** Replaces the tabs by one QTabView per adapter position, titled by the adapter. */
    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selectedPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            QTabView tab = new QTabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            addTab(tab);
        }
    }

    /** Checks the tab at position and scrolls it into view; listeners are not told. */
    public void setTabSelected(final int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TabView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
        selectedPosition = position;
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabStrip.getChildAt(position);
                if (tab == null) {
                    return;
                }
                int y = tab.getTop() - (getHeight() - tab.getHeight()) / 2;
                smoothScrollTo(0, Math.max(0, y));
            }
        });
        // The indicator is just redrawn at the new tab, while the library's VerticalTabLayout
        // slides it there with an animation.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean fill = (indicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL;
        if (fill) {
            drawIndicator(canvas);
        }
        super.dispatchDraw(canvas);
        if (!fill) {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas) {
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        float top = tabStrip.getTop() + tab.getTop();
        float bottom = tabStrip.getTop() + tab.getBottom();
        int width = getWidth();
        switch (indicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                indicatorRect.set(width - indicatorWidth, top, width, bottom);
                break;
            case Gravity.FILL_HORIZONTAL:
                indicatorRect.set(0, top, width, bottom);
                break;
            default:
                indicatorRect.set(0, top, indicatorWidth, bottom);
                break;
        }
        canvas.drawRoundRect(indicatorRect, indicatorCorners, indicatorCorners, indicatorPaint);
    }

    /**
     * The attribute ids of R.styleable.VerticalTabLayout, index for index. An id of R.java that
     * does not name that attr in this app's resources (aapt v1 cannot give attrs the type 0x04
     * that R.java has) is replaced by the id the attr got, looked up by name.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
