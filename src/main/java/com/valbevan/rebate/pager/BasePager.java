/*
 * Base for pagers: it keeps the activity and builds mRootView through the subclass's initViews,
 * and initData is an empty loading hook.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;

public abstract class BasePager {

    public Activity mActivity;
    public View mRootView;


    public BasePager(Activity activity) {
        mActivity = activity;
        // This runs before subclass field initializers and constructor bodies, so initViews cannot
        // rely on them.
        mRootView = initViews();
    }

    public abstract View initViews();

    public void initData() {

    }

}
