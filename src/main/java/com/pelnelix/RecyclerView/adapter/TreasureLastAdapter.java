/*
 * Binds the latest results: each row shows the update date, the number text and a masked user name
 * from a TreasureLastModel. The adapter reads the caller's list directly, so edits to that list
 * need a notify call before they show.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureLastModel;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureLastAdapter extends RecyclerView.Adapter<TreasureLastAdapter.MViewHolder> {
    private Context mContext;
    private List<TreasureLastModel> mTreasures;

    public TreasureLastAdapter(Context context, List<TreasureLastModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.adapter_treasure_last, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        final TreasureLastModel treasureModel = mTreasures.get(position);
        mViewHolder.mTvTime.setText(treasureModel.getUpdateDate());
        mViewHolder.mTvLuckNum.setText(treasureModel.getTimeToNum());
        String userName = treasureModel.getUsername();
        if (userName != null && !"".equals(userName)) {
            // Names under four characters become the first character plus "****", so "abc" gives
            // "a****"; longer names keep the first three and the last four, so "abcdefgh" gives
            // "abc****efgh".
            String name = userName.length() < 4 ? userName.charAt(0) + "****"
                    : userName.substring(0, 3) + "****" + userName.substring(userName.length() - 4, userName.length());
            mViewHolder.mTvUser.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTime, mTvLuckNum, mTvUser;

        public MViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvLuckNum = (TextView) itemView.findViewById(R.id.tv_luck_num);
            // The views are looked up once and reused whenever the holder is rebound.
            mTvUser = (TextView) itemView.findViewById(R.id.tv_user);
        }
    }
}
