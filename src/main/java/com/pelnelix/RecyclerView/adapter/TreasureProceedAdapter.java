/*
 * Shows in-progress treasure items, each with a live countdown to its end time. During binding,
 * each holder whose model has a positive countdown is registered in a SparseArray keyed by period
 * ID, and recycling drops it again. A Timer posts mRefreshTimeRunnable to mHandler every 10 ms.
 * The runnable takes the current time plus mOffsetTime and redraws each registered holder. Once an
 * item's end time has passed, it zeroes that item's countdown, calls dataChange on the activity,
 * unregisters the holder and refreshes the list. The constructor starts the timer,
 * cancelRefreshTime stops it, and startRefreshTime restarts it.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.bean.TreasureProceedModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.CustomProgressBar;
import com.pelnelix.RecyclerView.view.countDownView.CountdownView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.GetTreasureActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TreasureProceedAdapter extends RecyclerView.Adapter<TreasureProceedAdapter.MViewHolder> {

    private Context mContext;
    private List<TreasureProceedModel> mTreasures;
    private DisplayImageOptions options;
    private ItemClickListener mItemClickListener;
    /**
     * Added to System.currentTimeMillis() wherever the adapter needs the current time, so every
     * countdown runs on the same shifted clock.
     */
    private long mOffsetTime;

    /**
     * Holders currently counting down, keyed by period ID. Being final, it can serve as the lock
     * used both by the refresh runnable and by onBindViewHolder.
     */
    private final SparseArray<MViewHolder> mCountdownVHList;
    private Timer mTimer;
    /**
     * Created during construction, so it posts to the Looper of the thread that builds the
     * adapter, and the refresh runnable touches views there.
     */
    private Handler mHandler = new Handler();
    /**
     * True while no timer is active. It starts true so the constructor's call to startRefreshTime
     * launches the first timer.
     */
    private boolean isCancel = true;
    // 刷新时间的
    private Runnable mRefreshTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // Skips taking the lock on ticks when nothing is counting down.
            if (mCountdownVHList.size() != 0) {
                synchronized (mCountdownVHList) {
                    // The same shifted clock is used for every holder in one tick, so all
                    // countdowns step together.
                    long curTimeMillis = System.currentTimeMillis() + mOffsetTime;
                    // 刷新所有有效的Item
                    for (int i = 0; i < mCountdownVHList.size(); i++) {
                        int key = mCountdownVHList.keyAt(i);
                        MViewHolder curMyViewHolder = mCountdownVHList.get(key);
                        // Reaching the end time means the item stops counting: its countdown
                        // becomes 0, so later binds take the zero-display branch and skip
                        // registration.
                        if (curTimeMillis >= curMyViewHolder.getBean().getEndTime()) {
                            curMyViewHolder.getBean().setCountdown(0);
                            // mContext must be a GetTreasureActivity; any other Context makes this
                            // cast throw ClassCastException.
                            GetTreasureActivity activity = (GetTreasureActivity)mContext;
                            activity.dataChange();
                            mCountdownVHList.remove(key);
                            // A full refresh rebinds the finished row, so it shows zeros and hides
                            // the wait-time layout.
                            TreasureProceedAdapter.this.notifyDataSetChanged();
                        } else {
                            curMyViewHolder.refreshTime(curTimeMillis);
                        }
                    }
                }
            }
        }
    };

    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    public TreasureProceedAdapter(Context context, List<TreasureProceedModel> treasures, long offsetTime){
        mContext = context;
        mTreasures = treasures;
        mOffsetTime = offsetTime;
        mCountdownVHList = new SparseArray<>();

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.treasure_default_bg)
                .showImageOnLoading(R.mipmap.treasure_default_bg)
                .showImageOnFail(R.mipmap.treasure_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Refreshing starts as soon as the adapter exists, with no delay before the first tick.
        startRefreshTime();
    }

    public void startRefreshTime() {
        // The flag keeps repeated calls from stacking a second timer on a running one.
        if(isCancel){  //- 如果已停止，则重新启动刷新线程
            if (null != mTimer) {
                mTimer.cancel();
            }
            isCancel = false;
            mTimer = new Timer();
            // 定时器，每10毫秒Post一个时间刷新进程
            mTimer.schedule(new TimerTask() {
                public void run() {
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 10);
        }
    }

    /**
     * Sets the flag so a later startRefreshTime builds a fresh Timer, which is needed because a
     * cancelled Timer cannot schedule again. It also removes any refresh already posted but not
     * yet run.
     */
    public void cancelRefreshTime(){

        isCancel = true;
        if (null != mTimer) {
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_treasure_proceed, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        TreasureProceedModel treasureModel = mTreasures.get(position);
        mViewHolder.bindData(treasureModel, position);

        // 如果初始为倒计时值，则添加到刷新队列
        if(treasureModel.getCountdown() > 0){
            synchronized(mCountdownVHList){
                mCountdownVHList.put(treasureModel.getPeriodsID(), mViewHolder);
            }
        }
    }

    @Override
    public void onViewRecycled(MViewHolder holder) {
        super.onViewRecycled(holder);
        // 释放holder的持有对象
        TreasureProceedModel treasureModel = holder.getBean();
        // Unregisters the holder so the timer stops updating a view that is about to show a
        // different item.
        if (null != treasureModel && treasureModel.getCountdown() > 0) {
            mCountdownVHList.remove(treasureModel.getPeriodsID());
        }
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }


    public void addData(TreasureProceedModel info,int position){
        mTreasures.add(position,info);
        // Only the new slot is announced, so existing rows keep their state and animations.
        notifyItemInserted(position);
    }

    public void addData(TreasureProceedModel info){
        mTreasures.add(info);
        notifyDataSetChanged();
    }

    public void daleteData(int position){
        mTreasures.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes at positionStart itemCount times, because each removal shifts later items left. For
     * example, start 2 and count 3 removes the original items 2, 3 and 4.
     */
    public void itemRangeRemoved(int positionStart,int itemCount){
        for(int i = positionStart; i < positionStart + itemCount; i++){
            mTreasures.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Inserts the same info object itemCount times at consecutive positions, then redraws the
     * whole list.
     */
    public void itemRangeInserted(TreasureProceedModel info, int positionStart, int itemCount){
        for(int i = positionStart; i < positionStart + itemCount; i++){
            mTreasures.add(i,info);
        }
        notifyDataSetChanged();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mTotalNumber;
        public TextView mNeedNumber;
        public TextView mWardTime;
        public LinearLayout mWaitReward;
        public LinearLayout mWaitRewardTime;
        public ImageView mTreasureImageView;
        public ImageView mTreasureType;
        public CustomProgressBar mpProgressBar;
        public Button mGetTreasureNow;
        private TreasureProceedModel mTreasureProceedModel;

        // 倒计时
        private CountdownView mCvCountdownView;

        public MViewHolder(final View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTotalNumber = (TextView) itemView.findViewById(R.id.tv_total_number);
            mNeedNumber = (TextView) itemView.findViewById(R.id.tv_need_number);
            mWardTime = (TextView) itemView.findViewById(R.id.tv_ward_time);
            mWaitReward = (LinearLayout) itemView.findViewById(R.id.ll_wait_reward);
            mWaitRewardTime = (LinearLayout) itemView.findViewById(R.id.ll_wait_reward_time);
            mTreasureImageView = (ImageView) itemView.findViewById(R.id.iv_treasure_image);
            mTreasureType = (ImageView) itemView.findViewById(R.id.iv_treasure_type);
            mpProgressBar = (CustomProgressBar) itemView.findViewById(R.id.pb_number);
            mGetTreasureNow = (Button) itemView.findViewById(R.id.btn_now_get_treasure);

            mCvCountdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
            // Set once per holder, so getPosition is read at tap time and follows the row after
            // inserts or removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        mItemClickListener.onItemClick(itemView, getPosition());
                    }

                }
            });
        }

        /**
         * The button callback reads the holder's current position when tapped. The listener is
         * replaced on every bind.
         */
        public void bindData(final TreasureProceedModel treasureModel, final int position){
            mTreasureProceedModel = treasureModel;
            mTitle.setText(treasureModel.getGoodsName());
            // With no photo URL, any pending load for this recycled view is cancelled, so a late
            // result cannot overwrite it. The default picture is then shown as the background.
            if(treasureModel.getGoodsPhoto() != null && !"".equals(treasureModel.getGoodsPhoto())){
                ImageLoader.getInstance().displayImage(treasureModel.getGoodsPhoto(), mTreasureImageView, options,null, null);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(mTreasureImageView);
                mTreasureImageView.setImageDrawable(null);
                mTreasureImageView.setBackgroundResource(R.mipmap.treasure_default_bg);
            }

            mpProgressBar.setMaxProgress(100);
            mpProgressBar.setProgressColor(Color.parseColor("#FFB84F"));
            // Resets the bar to 0 on every bind before the new value is applied, so a recycled bar
            // never starts from the previous item's fill.
            mpProgressBar.setProgress(0);
            // This is an integer percentage, truncated. For example, 37 bought of 120 gives 3700 /
            // 120 = 30.
            int curProgress = treasureModel.getBuycount() * 100 / treasureModel.getTotalCount();
            mpProgressBar.setCurProgress(curProgress,1000);
            mTotalNumber.setText(String.format("总需 %s 人次", treasureModel.getTotalCount()));
            mNeedNumber.setText(String.valueOf((treasureModel.getTotalCount() - treasureModel.getBuycount())));
            // Type IDs 1 to 4 each pick a badge. Any other value leaves the background the view
            // already had.
            switch (treasureModel.getTypeId()) {
                case 1:
                    mTreasureType.setBackgroundResource(R.mipmap.treasure_type_one);
                    break;
                case 2:
                    mTreasureType.setBackgroundResource(R.mipmap.treasure_type_two);
                    break;
                case 3:
                    mTreasureType.setBackgroundResource(R.mipmap.treasure_type_three);
                    break;
                case 4:
                    mTreasureType.setBackgroundResource(R.mipmap.treasure_type_four);
                    break;
                default:
                    break;
            }

            // 正在计算
            if(treasureModel.getLotterying() == 1){
                mWaitReward.setVisibility(View.VISIBLE);
                mGetTreasureNow.setVisibility(View.GONE);
            }else{
                mWaitReward.setVisibility(View.GONE);
                mGetTreasureNow.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind. It reads the position at tap time, so the
            // callback gets the current row.
            mGetTreasureNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        mItemClickListener.onItemSubViewClick(mGetTreasureNow, getPosition());
                    }
                }
            });

            mWardTime.setText(treasureModel.getLotteryDate());
            // 倒计时start,刷新时间
            if (treasureModel.getCountdown() > 0) {
                refreshTime(System.currentTimeMillis() + mOffsetTime);
            } else {
                mCvCountdownView.allShowZero();
                mWaitRewardTime.setVisibility(View.GONE);
            }
        }

        public void refreshTime(long curTimeMillis){
            // 距离结束一小时内显示倒计时
            if(curTimeMillis >= mTreasureProceedModel.getEndTime()  - 1000 * 60 * 60){
                mCvCountdownView.setVisibility(View.VISIBLE);
                mWaitRewardTime.setVisibility(View.GONE);
            }else{
                mWaitRewardTime.setVisibility(View.VISIBLE);
                mCvCountdownView.setVisibility(View.GONE);
            }

            if(null != mTreasureProceedModel && mTreasureProceedModel.getCountdown() > 0){
                // Passes the remaining milliseconds, the end time minus the shifted current time.
                mCvCountdownView.updateShow(mTreasureProceedModel.getEndTime() - curTimeMillis);
            }
        }

        public TreasureProceedModel getBean() {
            return mTreasureProceedModel;
        }
    }
}
