/*
 * Lists past draw results as RecyclerView rows showing the period number, a masked winner name,
 * the lottery number, the draw time and a participation count. onBindViewHolder fills the texts
 * from the TreasurePreAwardModel at each position. It also colours the row's left and right panels
 * from a ten-step palette keyed on position. Two click paths reach the ItemClickListener. A tap on
 * the whole row is wired once in MViewHolder and calls onItemClick. A tap on the lucky-number link
 * is wired on each bind and calls onItemSubViewClick.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasurePreAwardModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasurePreAwardAdapter extends
		RecyclerView.Adapter<TreasurePreAwardAdapter.MViewHolder> {

	private Context mContext;
	private List<TreasurePreAwardModel> mTreasures;

	private ItemClickListener mItemClickListener;

	public void setItemClickListener(ItemClickListener it) {
		this.mItemClickListener = it;
	};

	public TreasurePreAwardAdapter(Context context,
			List<TreasurePreAwardModel> treasures) {
		mContext = context;
		mTreasures = treasures;
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = View.inflate(mContext,
				R.layout.adapter_treasure_pre_award, null);
		MViewHolder mViewHolder = new MViewHolder(view);
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(final MViewHolder mViewHolder,
			final int position) {
		TreasurePreAwardModel treasureModel = mTreasures.get(position);
		mViewHolder.mLeft.setText(String.valueOf(treasureModel.getPeriodNum()));
		String userName = treasureModel.getUsername();
		// Only a non-empty name is written, and a null or empty name leaves the text view
		// untouched.
		if (userName != null && !"".equals(userName)) {
			StringBuilder userName1 = new StringBuilder("获奖者: ");
			// Keeps the first three and last four characters around four asterisks, so
			// "abcdefghij" becomes abc****ghij. The min and max bounds stop substring from
			// throwing on short names; for example, "ab" becomes ab****ab, with both parts
			// covering the whole name.
			userName1.append(userName.substring(0, Math.min(3, userName.length()))).append("****")
					.append(userName.substring(Math.max(0, userName.length() - 4), userName.length()));
			mViewHolder.mUserName.setText(userName1);
		}
		mViewHolder.mLotteryNum.setText(treasureModel.getLotteryNum());
		mViewHolder.mLotteryDate.setText("开奖时间:" + treasureModel.getLotteryDate());
		mViewHolder.mLookLuckNum.setText(String.format("本期参与%s次，查看TA的幸运码>", treasureModel.getBuyCount()));

		// 设置背景
		int pos = position % 10;
		switch (pos) {
		case 0:
		case 9:
			mViewHolder.ll_left.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_left_one));
			mViewHolder.ll_right.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_right_one));
			break;
		case 1:
		case 8:
			mViewHolder.ll_left.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_left_two));
			mViewHolder.ll_right.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_right_two));
			break;
		case 2:
		case 7:
			mViewHolder.ll_left.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_left_three));
			mViewHolder.ll_right.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_right_three));
			break;
		case 3:
		case 6:
			mViewHolder.ll_left.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_left_four));
			mViewHolder.ll_right.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_right_four));
			break;
		case 4:
		case 5:
			mViewHolder.ll_left.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_left_five));
			mViewHolder.ll_right.setBackgroundColor(mContext.getResources().getColor(
					R.color.pre_award_right_five));
			break;

		default:
			break;
		}
		// Re-attached on each bind so the captured position matches the row this holder now shows.
		mViewHolder.mLookLuckNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemSubViewClick(
							mViewHolder.mLookLuckNum, position);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return mTreasures.size();
	}

	public class MViewHolder extends RecyclerView.ViewHolder {
		public TextView mLeft;
		public TextView mUserName;
		public TextView mLotteryNum;
		public TextView mLotteryDate;
		public TextView mLookLuckNum;
		private LinearLayout ll_left;
		private LinearLayout ll_right;

		public MViewHolder(final View itemView) {
			super(itemView);
			mLeft = (TextView) itemView.findViewById(R.id.tv_left);
			mUserName = (TextView) itemView.findViewById(R.id.tv_username);
			mLotteryNum = (TextView) itemView.findViewById(R.id.tv_lottery_num);
			mLotteryDate = (TextView) itemView
					.findViewById(R.id.tv_lottery_date);
			mLookLuckNum = (TextView) itemView
					.findViewById(R.id.tv_look_luck_num);
			ll_left = (LinearLayout) itemView.findViewById(R.id.ll_left);
			ll_right = (LinearLayout) itemView.findViewById(R.id.ll_right);
			// Set once per holder. getPosition is read at click time, so it follows the row the
			// holder is currently bound to.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(itemView,
								getPosition());
					}
				}
			});
		}
	}
}
