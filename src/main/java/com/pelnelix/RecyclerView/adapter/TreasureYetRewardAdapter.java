/*
 * Lists finished treasure draws. Each row shows the period number with the goods name, the goods
 * image, a masked winner name, the lottery number, the buy count and the draw date. Taps on a row
 * go to the registered ItemClickListener with the holder's current position. The model list is
 * held by reference, and the add and delete helpers edit it in place before notifying the
 * RecyclerView.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.bean.TreasureYetRewardModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureYetRewardAdapter extends RecyclerView.Adapter<TreasureYetRewardAdapter.MViewHolder> {

    private Context mContext;
    private List<TreasureYetRewardModel> mTreasures;
    private DisplayImageOptions options;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    public TreasureYetRewardAdapter(Context context, List<TreasureYetRewardModel> treasures) {
        mContext = context;
        mTreasures = treasures;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.treasure_default_bg)
                .showImageOnLoading(R.mipmap.treasure_default_bg)
                .showImageOnFail(R.mipmap.treasure_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the view is not attached to the RecyclerView at creation
        // time.
        View view = View.inflate(mContext, R.layout.adapter_treasure_yet_reward, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        TreasureYetRewardModel treasureModel = mTreasures.get(position);
        // Builds a title such as "第12期 | goods name": the period number, a separator, then the
        // goods name.
        StringBuilder title = new StringBuilder("第");
        title.append(treasureModel.getPeriodNum())
                .append("期 | ")
                .append(treasureModel.getGoodsName());
        mViewHolder.mTitle.setText(title.toString());

        // A null or empty photo cancels any pending load and shows the default image.
        if(treasureModel.getPhoto() != null && !"".equals(treasureModel.getPhoto())){
            ImageLoader.getInstance().displayImage(treasureModel.getPhoto(), mViewHolder.mTreasureImageView, options,null, null);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(mViewHolder.mTreasureImageView);
            mViewHolder.mTreasureImageView.setImageResource(R.mipmap.treasure_default_bg);
        }

        // 中奖用户名只显示前三位和后四位
        String userName = treasureModel.getUsername();
        // With a null or empty username the text is left unchanged, so the view keeps whatever a
        // previous bind set.
        if(userName != null && !"".equals(userName)){
            // Keeps the first 3 and last 4 characters. "abcdefghijk" becomes "abc****hijk", and
            // for short names the parts overlap: "abcde" becomes "abc****bcde". Names under 4
            // characters appear whole on both sides: "ab" becomes "ab****ab".
            String maskedUserName = userName.substring(0, Math.min(3, userName.length())) + "****" + userName.substring(Math.max(0, userName.length() - 4), userName.length());
            mViewHolder.mRewardPhoneNumber.setText(maskedUserName);
        }

        mViewHolder.mTreasureNumber.setText(treasureModel.getLotteryNum());
        mViewHolder.mJoinNumber.setText(String.valueOf(treasureModel.getBuycount()));
        mViewHolder.mRewardDetailTime.setText(treasureModel.getLotteryDate());

    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }


    public void addData(TreasureYetRewardModel info,int position){
        mTreasures.add(position,info);
        // Only the new slot is announced, so existing rows are not rebound.
        notifyItemInserted(position);
    }

    public void addData(TreasureYetRewardModel info){
        mTreasures.add(info);
        // Appends to the end, then redraws every row rather than announcing the single insertion.
        notifyDataSetChanged();
    }

    public void daleteData(int position){
        mTreasures.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes at positionStart itemCount times, because each removal shifts later items left. For
     * example, start 0 and count 2 removes the first two items.
     */
    public void itemRangeRemoved(int positionStart,int itemCount){
        for(int i = positionStart; i < positionStart + itemCount; i++){
            mTreasures.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart,itemCount);
    }

    /**
     * Inserts the same info object itemCount times at consecutive positions, then redraws the
     * whole list.
     */
    public void itemRangeInserted(TreasureYetRewardModel info,int positionStart,int itemCount){
        for(int i = positionStart; i < positionStart + itemCount; i++){
            mTreasures.add(i,info);
        }
        notifyDataSetChanged();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mRewardPhoneNumber;
        public TextView mTreasureNumber;
        public TextView mJoinNumber;
        public TextView mRewardDetailTime;
        public ImageView mTreasureImageView;

        public MViewHolder(final View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRewardPhoneNumber = (TextView) itemView.findViewById(R.id.tv_get_reward_number);
            mTreasureNumber = (TextView) itemView.findViewById(R.id.tv_treasure_number);
            mJoinNumber = (TextView) itemView.findViewById(R.id.tv_join_number);
            mRewardDetailTime = (TextView) itemView.findViewById(R.id.tv_reward_detail_time);
            mTreasureImageView = (ImageView) itemView.findViewById(R.id.iv_treasure_image);
            // Set once in the constructor. getPosition is read at tap time, so the listener gets
            // the row's current position after list changes.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }

                }
            });
        }
    }
}
