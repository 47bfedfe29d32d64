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
 * 评价标签（FlowTagLayout 的适配器，多选；选中状态由 FlowTagLayout 设到标签上）
 */
public class ShopEvaluationTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDataList = new ArrayList<>();

    public ShopEvaluationTagAdapter(Context context) {
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_evaluation_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(mDataList.get(position));
        return view;
    }

    /**
     * 追加标签并刷新
     */
    public void onlyAddAll(List<String> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 清空后换成新的标签
     */
    public void clearAndAddAll(List<String> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
