/*
 * Adapts product attribute tags for a FlowTagLayout. Each call inflates a fresh tag view that
 * shows the tag name and takes its selected and enabled state from the model. Data only grows,
 * through onlyAddAll, which appends and refreshes.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.ShopAttr.ShopAttrModel;
import com.valbevan.rebate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格标签（FlowTagLayout 的适配器）：显示标签名，选中的标签交出时已是选中状态，
 * 无库存的标签（enable为false）不可点击
 */
public class ShopAttrTagAdapter<T extends ShopAttrModel.AttrBean> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public ShopAttrTagAdapter(Context context) {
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
        // A new view is inflated every time and convertView is ignored, so no state from another
        // tag can carry over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_attr_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        T attr = mDataList.get(position);
        textView.setText(attr.getTagName());
        // FlowTagLayout 以交出时的选中状态作为初始选中
        view.setSelected(attr.isSelect());
        // Both the container and the text are disabled for a tag with enable false, so each takes
        // its disabled look.
        view.setEnabled(attr.isEnable());
        textView.setEnabled(attr.isEnable());
        return view;
    }

    /**
     * 追加标签并刷新
     */
    public void onlyAddAll(List<T> datas) {
        // Nothing is cleared first, so adding the same list twice shows every tag twice. The
        // adapter holds its own list of the references, so later edits to the passed list are not
        // seen.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
