/*
 * Base class for list header views that store an Activity and a LayoutInflater created from it.
 * fillView acts as the gate: null data or an empty List is rejected, and otherwise the data is
 * saved to mEntity before the subclass's getView builds the view into contentView.
 */
package com.pelnelix.SmoothListView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 头部view的抽象
 * @param <T>
 */
public abstract class HeaderViewInterface<T> {
    protected Activity mContext;
    protected LayoutInflater mInflate;
    protected T mEntity;

    //初始化
    public HeaderViewInterface(Activity context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    /**
     * 将数据填充
     * @param datas T类型数据
     * @param contentView  listView
     * @return 是否填充成功
     */
    public boolean fillView(T datas, ViewGroup contentView) {
        if (datas == null) {
            return false;
        }
        // Only an empty List is rejected here; other kinds of data are passed to getView without a
        // size check.
        if (datas instanceof  List) {
            if (((List) datas).size() == 0) {
                return false;
            }
        }
        // mEntity is set before getView runs, so subclasses can read it during getView.
        mEntity =  datas;
        getView(datas, contentView);
        return true;
    }

    protected abstract void getView(T datas, ViewGroup contentView);
}
