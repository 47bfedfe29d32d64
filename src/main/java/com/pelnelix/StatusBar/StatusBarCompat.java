/*
 * Static helpers that let a window's content extend under the status bar and paint the bar a given
 * colour; the Activity and Dialog overloads both pass their window to the Window version.
 */
package com.pelnelix.StatusBar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容布局延伸到状态栏下方（调用者自己给内容加上状态栏高度的上边距），
 * 状态栏背景画成指定颜色。Lollipop以下不处理。
 */
public class StatusBarCompat {

    private StatusBarCompat() {
        // Throwing here stops the class from being instantiated, even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        setStatusBarColor(activity.getWindow(), statusColor);
    }

    public static void setStatusBarColor(Dialog dialog, int statusColor) {
        setStatusBarColor(dialog.getWindow(), statusColor);
    }

    private static void setStatusBarColor(Window window, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be off for setStatusBarColor to take effect, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window draw the bar in that colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(statusColor);
        }
    }
}
