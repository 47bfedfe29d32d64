/*
 * Base class for screens that need push start-up reporting and analytics session tracking but no
 * swipe-back. onCreate reports the app start to the push agent, and onResume and onPause mark the
 * visible period for MobclickAgent.
 */
package com.valbevan.rebate.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base activity with analytics and push but without swipe-back, for screens whose content
 * scrolls sideways (pagers, web pages). A subclass that wants swipe-back calls SwipeBackHelper
 * itself.
 */
public class Base1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so every visible period is opened and closed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
