/*
 * Base class for list headers. fillView refuses null or an empty List by returning false.
 * Otherwise it stores the data in mEntity and lets the subclass build and attach the header in
 * getView.
 */
package com.pelnelix.HideHeaderListView.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class HeaderViewInterface<T> {

    protected Activity mContext;
    protected T mEntity;
    protected LayoutInflater mInflate;

    public HeaderViewInterface(Activity context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    public boolean fillView(T t, ListView listView) {
        boolean data = true;
        // For example, fillView(new ArrayList(), listView) returns false and never calls getView.
        if (t == null) {
            data = false;
        } else if (t instanceof List) {
            List list = (List) t;
            if (list.size() == 0) {
                data = false;
            }
        }
        if (data) {
            mEntity = t;
            getView(t, listView);
        }
        return data;
    }

    protected abstract void getView(T t, ListView listView);

}
