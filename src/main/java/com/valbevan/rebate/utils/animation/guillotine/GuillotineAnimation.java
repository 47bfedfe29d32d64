/*
 * Drives a drop-down menu that swings about the centre of its opening button. The builder collects
 * the views and options. The constructor wires the open and close clicks, fixes the pivot after
 * the first layout, and builds one opening and one closing ObjectAnimator on the rotation
 * property. open() and close() only start these animators. Their listeners keep the isOpening and
 * isClosing flags, switch the menu's visibility and call the optional GuillotineListener, and
 * after each close the optional action bar view gets a short swing driven by
 * ActionBarInterpolator.
 */
package com.valbevan.rebate.utils.animation.guillotine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;

/**
 * 铡刀式菜单：菜单 View 绕菜单按钮的中心旋转落下(打开)或抬起(关闭)。
 * Closed is -90 degrees and invisible, open is 0 degrees. After closing, the action bar view
 * gives a small bounce (ActionBarInterpolator).
 */
public class GuillotineAnimation {

    /**
     * Property name that ObjectAnimator resolves to View.setRotation; both the menu and the action
     * bar animations use it.
     */
    private static final String ROTATION = "rotation";
    private static final float GUILLOTINE_CLOSED_ANGLE = -90f;
    private static final float GUILLOTINE_OPENED_ANGLE = 0f;
    /**
     * Opening length in milliseconds; closing runs 3/5 of it (625 * 3 / 5 = 375 ms in long
     * arithmetic), and the action bar swing runs the full 625.
     */
    private static final long DURATION = 625;
    /**
     * Degrees the action bar turns about its top-left corner; the shape of the swing over time
     * comes from ActionBarInterpolator.
     */
    private static final float ACTION_BAR_ROTATION_ANGLE = 3f;

    private final View mGuillotineView;
    private final View mActionBarView;
    private final GuillotineListener mListener;
    private final ObjectAnimator mOpeningAnimation;
    private final ObjectAnimator mClosingAnimation;
    /**
     * Each flag is true only from its animator's start callback to its end callback, and each
     * guards only its own animator.
     */
    private boolean isOpening;
    private boolean isClosing;

    /**
     * Only GuillotineBuilder.build() calls this; the three views from the builder are used at
     * once, so they must be non-null.
     */
    private GuillotineAnimation(GuillotineBuilder builder) {
        mGuillotineView = builder.guillotineView;
        mActionBarView = builder.actionBarView;
        mListener = builder.guillotineListener;
        // The pivot can only be known after layout; until then it stays at the view's default.
        setUpPivot(builder.openingView);
        builder.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        builder.closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Both animators are built once and reused for every open and close, and they share the
        // builder's start delay.
        mOpeningAnimation = buildOpeningAnimation(builder.startDelay);
        mClosingAnimation = buildClosingAnimation(builder.startDelay);
        // Otherwise the menu starts with the rotation and visibility its layout gave it.
        if (builder.isClosedOnStart) {
            mGuillotineView.setRotation(GUILLOTINE_CLOSED_ANGLE);
            mGuillotineView.setVisibility(View.INVISIBLE);
        }
    }

    public void open() {
        // A tap while the opening animation is running is ignored.
        if (!isOpening) {
            mOpeningAnimation.start();
        }
    }

    public void close() {
        if (!isClosing) {
            mClosingAnimation.start();
        }
    }

    /** 旋转中心为菜单按钮的中心，布局完成后才能取得其位置 */
    private void setUpPivot(final View openingView) {
        // The listener removes itself on the first layout, so the pivot is computed once; a later
        // move of the button does not update it.
        openingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                openingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getLeft and getTop are relative to the button's parent, while the pivot is in
                // the menu's own coordinates; e.g. a 48 px button at left 0, top 24 gives pivot
                // (24, 48).
                mGuillotineView.setPivotX(openingView.getLeft() + openingView.getWidth() / 2f);
                mGuillotineView.setPivotY(openingView.getTop() + openingView.getHeight() / 2f);
            }
        });
    }

    private ObjectAnimator buildOpeningAnimation(long startDelay) {
        // Rotates from -90 to 0 degrees; BounceInterpolator makes the menu bounce as it reaches 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGuillotineView, ROTATION, GUILLOTINE_CLOSED_ANGLE, GUILLOTINE_OPENED_ANGLE);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(DURATION);
        animator.setStartDelay(startDelay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A closed menu is INVISIBLE, so it has to be shown before it can be seen swinging
                // in.
                mGuillotineView.setVisibility(View.VISIBLE);
                isOpening = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpening = false;
                if (mListener != null) {
                    // The listener is optional in the builder, hence the null check.
                    mListener.onGuillotineOpened();
                }
            }
        });
        return animator;
    }

    private ObjectAnimator buildClosingAnimation(long startDelay) {
        // The reverse sweep, 0 to -90, with the default interpolator over 375 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGuillotineView, ROTATION, GUILLOTINE_OPENED_ANGLE, GUILLOTINE_CLOSED_ANGLE);
        animator.setDuration(DURATION * 3 / 5);
        animator.setStartDelay(startDelay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isClosing = true;
                mGuillotineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isClosing = false;
                // Hidden at the end, so a closed menu is both turned away and not drawn; the
                // opening start callback shows it again.
                mGuillotineView.setVisibility(View.INVISIBLE);
                // The action bar swing starts before the listener is told, so the listener sees it
                // already running.
                startActionBarAnimation();
                if (mListener != null) {
                    mListener.onGuillotineClosed();
                }
            }
        });
        return animator;
    }

    /** 菜单收起后标题栏轻微摆动一下 */
    private void startActionBarAnimation() {
        // Set only through setActionBarViewForAnimation; without it the swing is skipped.
        if (mActionBarView == null) {
            return;
        }
        // With the pivot at the top-left corner, a positive rotation tips the bar's right end
        // downward.
        mActionBarView.setPivotX(0);
        mActionBarView.setPivotY(0);
        // Runs 0 to 3 degrees; ActionBarInterpolator maps time to the fraction of that range, so
        // its curve decides whether the bar ends back at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mActionBarView, ROTATION, GUILLOTINE_OPENED_ANGLE, ACTION_BAR_ROTATION_ANGLE);
        animator.setInterpolator(new ActionBarInterpolator());
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * Takes the three required views in its constructor and the optional parts through chained
     * setters; the defaults are no action bar, no listener, zero delay and not closed on start.
     */
    public static class GuillotineBuilder {
        private final View guillotineView;
        private final View closingView;
        private final View openingView;
        private View actionBarView;
        private GuillotineListener guillotineListener;
        private long startDelay;
        private boolean isClosedOnStart;

        /**
         * @param guillotineView 菜单的根 View
         * @param closingView    菜单里的按钮(收起)
         * @param openingView    标题栏上的按钮(展开)，菜单绕它的中心旋转
         */
        public GuillotineBuilder(View guillotineView, View closingView, View openingView) {
            this.guillotineView = guillotineView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        public GuillotineBuilder setActionBarViewForAnimation(View actionBarView) {
            this.actionBarView = actionBarView;
            return this;
        }

        public GuillotineBuilder setGuillotineListener(GuillotineListener guillotineListener) {
            this.guillotineListener = guillotineListener;
            return this;
        }

        /**
         * Delay in milliseconds, applied to both animators and so to every open() and close().
         */
        public GuillotineBuilder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean isClosedOnStart) {
            this.isClosedOnStart = isClosedOnStart;
            return this;
        }

        /**
         * Each build sets new click listeners on the opening and closing views, replacing any set
         * before.
         */
        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
