/*
 * Base for the older support-library fragments. onCreateView returns whatever initView builds,
 * without using the inflater or container, and initData runs afterwards in onActivityCreated.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: the subclass builds its view in initView() and loads its data in initData(),
 * which runs once the host activity is created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set when the fragment is attached.
     */
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses inflate their own root, usually with View.inflate and mActivity, which
        // onAttach has already set.
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView, so initData can use the views built in
        // initView.
        initData();
    }

    /**
     * 初始化布局
     */
    protected abstract View initView();

    /**
     * 初始化数据
     */
    public void initData() {
    }
}
