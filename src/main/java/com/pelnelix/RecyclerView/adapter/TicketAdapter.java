/*
 * Shows account entries as rows, each with a date, an explanation and a signed amount. BaseAdapter
 * supplies the entries, this class inflates the row layout, and the bind step formats each field.
 * The option field decides whether the amount is shown as a debit or a credit.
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
import com.valbevan.rebate.model.TicketModel;
import com.valbevan.rebate.utils.WebApiUtils;

public class TicketAdapter extends BaseAdapter<TicketModel.DataListBean, TicketAdapter.ItemViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public TicketAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_ticket, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int position) {
        TicketModel.DataListBean model = getItemData(position);
        // A null entry is skipped, so the row keeps whatever an earlier bind wrote into it.
        if (model != null) {
            // Any time string longer than ten characters keeps only characters 0–9, so a
            // 19-character value is cut to its first 10. Shorter strings are shown whole.
            if (model.getTime().length() > 10) {
                holder.mTvTime.setText(model.getTime().subSequence(0, 10));
            } else {
                holder.mTvTime.setText(model.getTime());
            }
            holder.mTvContent.setText(model.getExplanation());
            // Option 0 prefixes a minus sign and option 1 a plus sign, both formatted with
            // decimalFormat1. Any other option leaves the amount text untouched, so a recycled row
            // would still show the previous entry's amount.
            switch (model.getOption()) {
                case 0:
                    holder.mTvCount.setText("-" + WebApiUtils.decimalFormat1.format(model.getAmount()));
                    break;
                case 1:
                    holder.mTvCount.setText("+" + WebApiUtils.decimalFormat1.format(model.getAmount()));

                    break;
            }
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTime;
        private TextView mTvContent;
        private TextView mTvCount;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
