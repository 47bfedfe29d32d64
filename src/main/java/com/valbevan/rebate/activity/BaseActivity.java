/*
 * Adds swipe-back to the same push and analytics hooks that Base1Activity has. SwipeBackHelper
 * follows the activity lifecycle in three calls: onCreate, onPostCreate and onDestroy. The page
 * settings are applied inside super.onCreate, so a subclass that changes them afterwards overrides
 * these defaults.
 */
package com.valbevan.rebate.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base activity with swipe-back, analytics and push. Subclasses can change the swipe-back
 * settings through SwipeBackHelper.getCurrentPage(this).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // These are defaults for every subclass. A later SwipeBackHelper.getCurrentPage(this) call
        // in a subclass replaces them.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, which is after the subclass's onCreate has set its
        // content view.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with SwipeBackHelper.onCreate so the helper's state for this activity is released.
        SwipeBackHelper.onDestroy(this);
    }
}
