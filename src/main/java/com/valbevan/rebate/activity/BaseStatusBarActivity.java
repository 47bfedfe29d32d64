/*
 * Base activity that prepares each screen's window and registers each lifecycle step with the
 * swipe-back helper and the analytics and push agents. On resume, it sets a window flag, pushes
 * the content down by the status bar height, colors the status bar and reports the resume. The
 * swipe-back calls in onCreate, onPostCreate and onDestroy are paired with the activity's
 * lifecycle, as are the analytics resume and pause calls.
 */
package com.valbevan.rebate.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.valbevan.rebate.utils.AppUtils;

public class BaseStatusBarActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // The bit 0x2000000 is ORed into the window flags through the attributes and then added
        // again with addFlags.
        final int bits = 0x2000000;
        winParams.flags |= bits;
        getWindow().setAttributes(winParams);
        getWindow().addFlags(0x2000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取Rootview
            View mContentChild = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            // onResume runs on every return to the activity. The tag makes the margin get added
            // only once; without it, the top margin would grow by one status bar height on each
            // resume.
            if (!"marginAdded".equals(mContentChild.getTag())) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                mContentChild.setLayoutParams(layoutParams);
                mContentChild.setTag("marginAdded");
            }
        }
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // setSwipeSensitivity is called twice, and the later value, 1.0f, is the one that remains.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeSensitivity(1.0f);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

}
