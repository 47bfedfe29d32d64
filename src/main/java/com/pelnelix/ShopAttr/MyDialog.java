/*
 * A bottom-sheet dialog whose show and dismiss wrap the platform ones with slide animations on the
 * view passed to setContentView. show first shows the window, then pins it to the bottom at full
 * width with the height from heightParam and slides the content up from one own height below.
 * dismiss slides the content down and posts the real dismiss after outDuration, and isDismissing
 * keeps repeated calls from queuing more than one. Both durations default to 0.
 */
package com.pelnelix.ShopAttr;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部弹出的对话框：宽度铺满、贴在屏幕底部，显示时内容从底部滑入，关闭时滑出后再消失
 */
public class MyDialog extends Dialog {

    private View contentView;
    private long inDuration;
    private long outDuration;
    private int heightParam = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean isDismissing;

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 滑入动画时长（毫秒）
     */
    public void inDuration(long duration) {
        this.inDuration = duration;
    }

    /**
     * 滑出动画时长（毫秒）
     */
    public void outDuration(long duration) {
        this.outDuration = duration;
    }

    /**
     * 对话框窗口的高度（如WindowManager.LayoutParams.WRAP_CONTENT）
     */
    public void heightParam(int height) {
        this.heightParam = height;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = heightParam;
        window.setAttributes(params);
        isDismissing = false;
        if (contentView != null) {
            // The vertical start is 1 times the view's own height, just below its resting place,
            // and the end is 0.
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(inDuration);
            contentView.startAnimation(in);
        }
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // With no content view or no visible window there is nothing to animate, so close at once.
        if (contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        isDismissing = true;
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(outDuration);
        // Holds the content at its slid-out position until the delayed dismiss, so it does not
        // jump back into view in between.
        out.setFillAfter(true);
        // 动画结束后再真正关闭
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDismissing = false;
                MyDialog.super.dismiss();
            }
        }, outDuration);
        contentView.startAnimation(out);
    }
}
