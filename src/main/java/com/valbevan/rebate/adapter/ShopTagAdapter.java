/*
 * Turns a list of items into tag views for a FlowTagLayout. Each tag inflates the layout chosen at
 * construction and shows the item's String.valueOf text in its tv_tag TextView. The backing list
 * is owned here. It changes only through onlyAddAll or subclass methods, and each of those calls
 * notifyDataSetChanged.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签（FlowTagLayout 的适配器），每个标签显示一条数据的文字
 */
public class ShopTagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    /**
     * Protected so subclasses can replace the contents; every change must be followed by
     * notifyDataSetChanged.
     */
    protected final List<T> mDataList = new ArrayList<>();

    public ShopTagAdapter(Context context) {
        this(context, R.layout.adapter_shop_tag);
    }

    /** layoutId：标签布局，含 TextView tv_tag */
    protected ShopTagAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot and not the item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call. The layout must contain a TextView with id tv_tag,
        // or the cast and setText below fail.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * 追加标签并刷新
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
