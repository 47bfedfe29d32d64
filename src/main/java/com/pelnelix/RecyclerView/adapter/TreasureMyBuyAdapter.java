/*
 * Binds a list of TreasureMyBuyModel records into RecyclerView rows, one row per list element.
 * Each row shows a title made of period and goods name, a participation count and a status text.
 * Rows are inflated from one layout, MViewHolder looks their views up once, and onBindViewHolder
 * fills them from the list entry at the given position. Taps on the lucky-number text go to the
 * ItemClickListener set through setItemClickListener, together with the row position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureMyBuyModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureMyBuyAdapter extends RecyclerView.Adapter<TreasureMyBuyAdapter.MViewHolder> {

	private Context mContext;
	/**
	 * The caller's list itself is kept, and getItemCount and binding read it directly, so changes
	 * to it only show after a notify call on this adapter.
	 */
	private List<TreasureMyBuyModel> mTreasures;

	/**
	 * Optional: while it is null, taps on the lucky-number view do nothing. The click handler
	 * reads this field at click time, so it can be set or replaced after rows are bound.
	 */
	private ItemClickListener mItemClickListener;

	public void setItemClickListener(ItemClickListener it) {
		this.mItemClickListener = it;
	};

	public TreasureMyBuyAdapter(Context context,
			List<TreasureMyBuyModel> treasures) {
		mContext = context;
		mTreasures = treasures;
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the layout's root layout_ attributes are not resolved
		// against the parent.
		final View view = View.inflate(mContext,
				R.layout.adapter_treasure_my_buy, null);
		MViewHolder mViewHolder = new MViewHolder(view);
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(final MViewHolder mViewHolder,
			final int position) {
		TreasureMyBuyModel treasureModel = mTreasures.get(position);
		// The title is the prefix, the period number, a separator and the goods name; for example,
		// period 12 and goods "Cup" give 第12期 | Cup.
		StringBuilder title = new StringBuilder("第");
		title.append(treasureModel.getPeriodnum()).append("期 | ")
				.append(treasureModel.getGoodsname());
		mViewHolder.mTvTitle.setText(title);
		mViewHolder.mTvJoinNum.setText(String.format("参与人次:%s次",
				treasureModel.getUserBuyCount()));
		mViewHolder.mTvWradState.setText(treasureModel.getStatus());
		// A new listener is attached on every bind and replaces the one from the holder's previous
		// row, so a recycled holder reports its current position.
		mViewHolder.mTvLuckNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemSubViewClick(
							mViewHolder.mTvLuckNum, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mTreasures.size();
	}

	public class MViewHolder extends RecyclerView.ViewHolder {
		public TextView mTvTitle;
		public TextView mTvLuckNum;
		public TextView mTvJoinNum;
		public TextView mTvWradState;

		public MViewHolder(View itemView) {
			super(itemView);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvLuckNum = (TextView) itemView
					.findViewById(R.id.tv_query_luck_number);
			mTvJoinNum = (TextView) itemView.findViewById(R.id.tv_join_number);
			mTvWradState = (TextView) itemView.findViewById(R.id.tv_ward_state);
		}
	}
}
