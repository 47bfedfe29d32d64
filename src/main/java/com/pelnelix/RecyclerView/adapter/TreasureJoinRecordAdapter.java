/*
 * RecyclerView adapter for participation records. Each row shows a masked member name, a partly
 * hidden IP, the pay date with the buy count, and a lucky-number query view. Row clicks, long
 * clicks and the query view all go to one optional ItemClickListener. The addData, daleteData and
 * itemRange methods edit the list held from the constructor, and each calls a notify method so the
 * view follows.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureJoinRecordModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.LogUtils;

import java.util.List;

public class TreasureJoinRecordAdapter extends RecyclerView.Adapter<TreasureJoinRecordAdapter.MViewHolder> {
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<TreasureJoinRecordModel> mTreasures;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public TreasureJoinRecordAdapter(Context context, List<TreasureJoinRecordModel> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_treasure_join_record, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MViewHolder mViewHolder, final int position) {
        TreasureJoinRecordModel treasureModel = mTreasures.get(position);
        String userName = treasureModel.getUsername();
        if (userName != null && !"".equals(userName)) {
            StringBuilder userName1 = new StringBuilder("会员名: ");
            // Names of four or more characters keep the first three and the last four, so
            // "abcdefghij" gives "abc****ghij"; shorter names keep only the first character, so
            // "ab" gives "a****".
            if (userName.length() >= 4) {
                userName1.append(userName.substring(0, 3)).append("****").append(userName.substring(userName.length() - 4, userName.length()));
            } else {
                userName1.append(userName.substring(0, 1)).append("****");
            }
            mViewHolder.mUserName.setText(userName1);
        }
        if (treasureModel.getUserIP() != null && !"".equals(treasureModel.getUserIP())) {
            LogUtils.e("treasureModel.getUserIP()" + treasureModel.getUserIP());
            String[] ips = treasureModel.getUserIP().split("\\.");
            StringBuilder ip = new StringBuilder("IP:");
            if (ips.length >= 2) {
                ip.append(ips[0]).append(".").append(ips[1]).append(".*.*");
            } else {
                ip.append("*");
            }
            mViewHolder.mIpAdress.setText(ip.toString());
        }
        mViewHolder.mJoinTime.setText(String.format("%s 参与了%s人次", treasureModel.getPayDate(), String.valueOf(treasureModel.getBuyingCount())));
        // The query view reports the position captured at bind time, while the row clicks below
        // ask the holder for its position when clicked.
        mViewHolder.mQueryLuckNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(mViewHolder.mQueryLuckNumber, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public TextView mUserName, mIpAdress, mJoinTime, mQueryLuckNumber;

        public MViewHolder(final View itemView) {
            super(itemView);
            mUserName = (TextView) itemView.findViewById(R.id.tv_name);
            mIpAdress = (TextView) itemView.findViewById(R.id.tv_ip_address);
            mJoinTime = (TextView) itemView.findViewById(R.id.tv_join_time);
            mQueryLuckNumber = (TextView) itemView.findViewById(R.id.tv_query_luck_number);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(itemView, getPosition());
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    public void addData(TreasureJoinRecordModel info, int position) {
        // Inserts at position and shifts later items up by one; a position equal to the size
        // appends.
        mTreasures.add(position, info);
        notifyItemInserted(position);
    }

    public void addData(TreasureJoinRecordModel info) {
        mTreasures.add(info);
        notifyDataSetChanged();
    }

    public void daleteData(int position) {
        mTreasures.remove(position);
        notifyItemRemoved(position);
    }

    public void itemRangeRemoved(int positionStart, int itemCount) {
        // Removes at positionStart each time because the list closes the gap after every removal;
        // a start of 2 with a count of 3 drops the items first at 2, 3 and 4.
        for (int i = 0; i < itemCount; i++) {
            mTreasures.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void itemRangeInserted(TreasureJoinRecordModel info, int positionStart, int itemCount) {
        // Inserts the same info object itemCount times, then refreshes the whole list instead of
        // notifying the range.
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            mTreasures.add(i, info);
        }
        notifyDataSetChanged();
    }

}
