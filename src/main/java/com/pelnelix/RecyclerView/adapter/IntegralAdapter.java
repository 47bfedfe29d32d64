/*
 * Shows points history rows, each giving the date, the explanation and a signed amount for one
 * IntegralDetailBean held by the SwipeRecyclerView BaseAdapter. Unlike the other adapters here it
 * offers no click listener. Its holder is static because it needs nothing from the adapter
 * instance.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.IntegralModel;
import com.valbevan.rebate.utils.WebApiUtils;

/**
 * 积分的适配器
 */
public class IntegralAdapter extends BaseAdapter<IntegralModel.IntegralDetailBean, IntegralAdapter.ItemViewHolder> {// 创建一个适配器

    private final LayoutInflater mLayoutInflater;// 布局
    private Context mContext;

    public IntegralAdapter(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) { // 绑定
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_ticket, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) { // 绑定与数据的同步
        IntegralModel.IntegralDetailBean detailBean = getItemData(position);
        // A null item leaves the recycled row showing whatever it displayed before, since none of
        // the three views is reset.
        if (detailBean != null) {
            // 时间
            if (detailBean.getAddtime().length() > 10) {
                // Keeps only characters 0 to 9 of a longer addtime, so a 19-character value shows
                // its first 10. Values of 10 characters or fewer are shown whole.
                holder.mTvTime.setText(detailBean.getAddtime().subSequence(0, 10));
            } else {
                holder.mTvTime.setText(detailBean.getAddtime());
            }

            // 积分内容
            holder.mTvContent.setText(detailBean.getExplanation());

            //积分  option_:0  付款，支出 - 显示几个几个的   ||1   收款,收入 + 显示几个几个的

            switch (detailBean.getOption_()) {
                // option_ 0 prefixes "-" and 1 prefixes "+". Any other value matches no case and
                // leaves mTvCount with the text from the row this holder last showed.
                case 0:
                    holder.mTvCount.setText("-" + WebApiUtils.decimalFormat.format(detailBean.getAmount()));
                    break;
                case 1:
                    holder.mTvCount.setText("+" + WebApiUtils.decimalFormat.format(detailBean.getAmount()));
                    break;
            }

        }

    }

    /**
     * Static holder that caches the three TextViews so each bind avoids findViewById lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder { // 缓存布局
        private TextView mTvTime, mTvContent, mTvCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);// 时间
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);// 内容
            mTvCount = (TextView) itemView.findViewById(R.id.tv_count);// 积分
        }
    }
}
