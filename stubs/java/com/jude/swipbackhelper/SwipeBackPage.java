// Stand-in for the SwipeBackHelper library (com.jude:swipebackhelper, not served), written from the app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;

/**
 * The swipe-back settings of one activity. The setters return the page so calls can be chained.
 */
public class SwipeBackPage {

    final Activity activity;
    private boolean swipeBackEnable = true;
    private boolean swipeRelateEnable = false;
    private float swipeSensitivity = 0.5f;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
        return this;
    }
}
