/*
 * Lists FAQ entries, each showing its name beside a running number padded to at least two digits.
 * It plugs into the SwipeRecyclerView BaseAdapter through onCreateItemViewHolder and
 * onBindItemViewHolder, and reads rows with getItemData. Row clicks are forwarded, with the
 * clicked row's position, to an optional ItemClickListener.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FAQBigModel;

public class BigFaqAdapter extends BaseAdapter<FAQBigModel, BigFaqAdapter.ItemViewHolder> {



    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvNum;
        public TextView mTvFaq;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvFaq = (TextView) itemView.findViewById(R.id.tv_faq);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after rows are bound;
                    // while it is null, clicks are ignored.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });

        }

    }

    public BigFaqAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_big_faq, parent, false));
    }



    @Override
    public void onBindItemViewHolder(final ItemViewHolder mViewHolder, int position) {

        final FAQBigModel faqModel = getItemData(position);
        // Numbers are one-based and padded to two digits. Position 0 gives "1、", which has length
        // 2 and becomes "01、"; position 9 gives "10、" and stays unchanged.
        String num = Integer.toString(position+1)+ "、";
        if (num.length() == 2) {
            num = "0" + num;
        }
        mViewHolder.mTvNum.setText(num);
        mViewHolder.mTvFaq.setText(faqModel.getName());

    }
}
