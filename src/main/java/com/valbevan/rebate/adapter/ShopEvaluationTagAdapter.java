/*
 * Shows the evaluation tags in a FlowTagLayout. It reuses ShopTagAdapter's text binding with its
 * own tag layout and adds a way to replace the whole list of String tags.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;

import com.valbevan.rebate.R;

import java.util.List;

/**
 * 评价标签（FlowTagLayout 的适配器，多选；选中状态由 FlowTagLayout 设到标签上）
 */
public class ShopEvaluationTagAdapter extends ShopTagAdapter<String> {

    public ShopEvaluationTagAdapter(Context context) {
        super(context, R.layout.adapter_shop_evaluation_tag);
    }

    /**
     * 清空后换成新的标签
     */
    public void clearAndAddAll(List<String> datas) {
        // Clearing first makes the list hold exactly the given datas; onlyAddAll would append to
        // it instead.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
