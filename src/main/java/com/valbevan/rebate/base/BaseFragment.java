/*
 * Base for fragments that each set the status bar colour. The colour is applied again whenever the
 * fragment becomes the one the user sees, whether by resuming, by a ViewPager setting the visible
 * hint, or by a show/hide transaction. Each of these three hooks also checks the other conditions,
 * so a hidden or off-screen page does not recolour the bar. View set-up runs inside onCreateView
 * in a fixed order, with the top padding supplied by the subclass.
 */
package com.valbevan.rebate.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

/**
 * 基类Fragment。onCreate调用setOnCreateEvent()；onCreateView加载setLayoutId()的布局，
 * 上边距设为setContentViewPaddingTop()（像素），再调用findViewById(rootView)、setViewData()、
 * setClickEvent()；onDestroy调用setOnDestroyEvent()。
 * 显示时把状态栏设为setStatusColor()的颜色（null则不改）。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity is non-null once attached, so mActivity is ready for every later hook,
        // including applyStatusColor.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnCreateEvent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the view itself; container is used
        // only for layout params.
        View rootView = inflater.inflate(setLayoutId(), container, false);
        // Only the top padding is replaced, for example to leave room under the status bar; the
        // layout's other paddings are kept.
        rootView.setPadding(rootView.getPaddingLeft(), setContentViewPaddingTop(),
                rootView.getPaddingRight(), rootView.getPaddingBottom());
        findViewById(rootView);
        setViewData();
        setClickEvent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed: a resumed page in a ViewPager may still be off screen, and a
        // hidden fragment still counts as resumed.
        if (getUserVisibleHint() && !isHidden()) {
            applyStatusColor();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment resumes; in that case onResume applies the
        // colour instead, so it is not applied too early.
        if (isVisibleToUser && isResumed()) {
            applyStatusColor();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again by a show/hide transaction is not resumed again, so the colour is
        // applied here when it becomes visible.
        if (!hidden) {
            applyStatusColor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setOnDestroyEvent();
    }

    private void applyStatusColor() {
        String color = setStatusColor();
        if (color != null) {
            // 浅色状态栏配深色文字
            BaseActivity.setStatusBar(mActivity.getWindow(),
                    ColorUtils.calculateLuminance(Color.parseColor(color)) > 0.5, color);
        }
    }

    /**
     * 布局id
     */
    public abstract int setLayoutId();

    /**
     * 状态栏颜色，如"#FFFFFF"；null表示不改状态栏
     */
    public abstract String setStatusColor();

    /**
     * 布局的上内边距（像素）
     */
    public abstract int setContentViewPaddingTop();

    /**
     * onCreate时调用，如注册EventBus
     */
    public abstract void setOnCreateEvent();

    /**
     * 查找控件
     */
    public abstract void findViewById(View rootView);

    /**
     * 设置控件数据
     */
    public abstract void setViewData();

    /**
     * 设置点击事件
     */
    public abstract void setClickEvent();

    /**
     * onDestroy时调用，如注销EventBus
     */
    public abstract void setOnDestroyEvent();
}
