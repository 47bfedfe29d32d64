/*
 * Lists the user's awards. Each row shows a title built from the period number and goods name, the
 * buy count, a fixed drawn status and a lucky-number view. Only that view reacts to taps: it
 * reports itself and the bound position to the optional ItemClickListener set through
 * setItemClickListener.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureMyAwardModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureMyAwardsAdapter extends RecyclerView.Adapter<TreasureMyAwardsAdapter.MViewHolder> {
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<TreasureMyAwardModel> mTreasures;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public TreasureMyAwardsAdapter(Context context, List<TreasureMyAwardModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_treasure_my_buy, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MViewHolder mViewHolder, final int position) {
        TreasureMyAwardModel treasureModel = mTreasures.get(position);
        // The title puts the period number between the prefix and the period suffix, then adds a
        // bar and the goods name; period 12 with goods "Phone" gives 第12期 | Phone.
        StringBuilder title = new StringBuilder("第");
        title.append(treasureModel.getPeriodnum()).append("期 | ").append(treasureModel.getGoodsname());
        mViewHolder.mTvTitle.setText(title);
        mViewHolder.mTvJoinNum.setText(String.format("参与人次:%s次", treasureModel.getBuycount()));
        // The status text is a constant and is not read from the model.
        mViewHolder.mTvWradState.setText("已开奖");
        // Every bind replaces the previous listener, so a recycled holder reports the position it
        // was last bound to.
        mViewHolder.mTvLuckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(mViewHolder.mTvLuckNum, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle, mTvJoinNum, mTvWradState, mTvLuckNum;

        public MViewHolder(final View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // mTvLuckNum is the tv_query_luck_number view, the one that gets the click listener in
            // onBindViewHolder.
            mTvLuckNum = (TextView) itemView.findViewById(R.id.tv_query_luck_number);
            mTvJoinNum = (TextView) itemView.findViewById(R.id.tv_join_number);
            mTvWradState = (TextView) itemView.findViewById(R.id.tv_ward_state);
        }
    }
}
