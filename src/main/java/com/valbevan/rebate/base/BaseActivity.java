/*
 * Base for the app's activities. It fixes the start-up order: a subclass inflates its layout,
 * looks up views, reads its launch extras, fills views and wires clicks in that sequence, then
 * joins the default EventBus until onDestroy. The static setStatusBar is shared with
 * base.BaseFragment so fragments can recolour the host window. showProgress and dissProgress
 * manage the one ViewProgressDialog held in pd.
 */
package com.valbevan.rebate.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valbevan.rebate.view.ViewProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity。onCreate依次调用：setContentView()、findViewById()、
 * handleExtra(extras)（返回false时再调用getIntentData(intent)）、setViewData()、setClickEvent()，
 * 最后注册EventBus（子类须有@Subscribe方法），onDestroy时注销。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;
    /**
     * Refers to at most one dialog at a time; showProgress replaces it.
     */
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView();
        findViewById();
        // getExtras returns null when the intent has no extras, so handleExtra must accept null.
        // getIntentData runs only when handleExtra returns false.
        if (!handleExtra(getIntent().getExtras())) {
            getIntentData(getIntent());
        }
        setViewData();
        setClickEvent();
        // Registering last means that anything delivered during register, such as sticky events,
        // finds the views already set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer holds the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置布局
     */
    public abstract void setContentView();

    /**
     * 查找控件
     */
    public abstract void findViewById();

    /**
     * 读取启动参数
     */
    public abstract void getIntentData(Intent intent);

    /**
     * 处理启动参数，返回true表示已处理完，不再调用getIntentData
     */
    public abstract boolean handleExtra(Bundle extra);

    /**
     * 设置控件数据
     */
    public abstract void setViewData();

    /**
     * 设置点击事件
     */
    public abstract void setClickEvent();

    @SuppressWarnings("unchecked")
    public <T extends View> T find(@IdRes int id) {
        // Unchecked cast to the type the caller assigns to; a wrong type throws ClassCastException
        // at that assignment.
        return (T) findViewById(id);
    }

    /**
     * 设置状态栏颜色
     *
     * @param isDarkFont 状态栏文字和图标是否用深色（浅色状态栏时用）
     * @param color      颜色，如"#FFFFFF"
     */
    public void setStatusBar(boolean isDarkFont, String color) {
        setStatusBar(getWindow(), isDarkFont, color);
    }

    /**
     * Package-private and static so BaseFragment can apply the same colouring to its host
     * activity's window.
     */
    static void setStatusBar(Window window, boolean isDarkFont, String color) {
        // The colour is set only on Lollipop and later. There the translucent-status flag must be
        // cleared and system bar background drawing enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without the leading '#'.
            window.setStatusBarColor(Color.parseColor(color));
        }
        // The light-status-bar flag exists only from M on, so below that isDarkFont has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // The current flags are read first so that other system UI bits are kept.
            int flags = decorView.getSystemUiVisibility();
            if (isDarkFont) {
                // Only the light-status bit changes. For example, flags 0x0 with isDarkFont true
                // become 0x2000, and clearing it again gives 0x0.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 显示加载框，先关掉已显示的那个
     */
    public void showProgress(String pdString) {
        // Cancelling the old dialog first keeps only one dialog on screen when calls overlap.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, pdString);
        pd.show();
    }

    /**
     * 关闭加载框
     */
    public void dissProgress() {
        // The reference is kept after dismiss, so a second call just dismisses the same dialog
        // again.
        if (pd != null) {
            pd.dismiss();
        }
    }
}
