/*
 * Subclasses supply a layout id and an initView hook. Because setContentView runs first,
 * findViewById calls inside initView can already find the layout's views.
 */
package com.pelnelix.ImageSelector.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 图片选择器界面的基类：onCreate中设置getLayoutId()的布局，再调用initView()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
