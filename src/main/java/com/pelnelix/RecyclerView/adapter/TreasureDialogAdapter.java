/*
 * Shows lucky numbers in a RecyclerView, one TextView per TreasureLuckNumberModel. The adapter
 * keeps the list it was given and reads it on every bind, so changes the caller makes appear only
 * after a notify call on this adapter.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureDialogAdapter extends RecyclerView.Adapter<TreasureDialogAdapter.MViewHolder> {
    private Context mContext;
    private List<TreasureLuckNumberModel> mTreasures;

    public TreasureDialogAdapter(Context context, List<TreasureLuckNumberModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_treasure_dialog, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        final TreasureLuckNumberModel treasureModel = mTreasures.get(position);
        mViewHolder.mContent.setText(treasureModel.getLuckyNum());
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView mContent;

        public MViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every rebind.
            mContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
