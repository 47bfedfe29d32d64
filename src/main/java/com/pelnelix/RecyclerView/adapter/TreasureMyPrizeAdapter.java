/*
 * Renders won-prize records as RecyclerView rows, each with a goods image, a title made of period
 * and goods name, and either delivery details or an add-address button. The constructor builds one
 * DisplayImageOptions, and every bind passes it to the ImageLoader singleton, so all rows share
 * the same placeholders and caching. onBindViewHolder picks the row's mode from the record's
 * address id. A positive id shows contact, phone, address and shipping text. Otherwise the button
 * is shown, and its taps go to the ItemClickListener with the row position.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.bean.TreasureMyPrizeModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasureMyPrizeAdapter extends
		RecyclerView.Adapter<TreasureMyPrizeAdapter.MViewHolder> {

	private Context mContext;
	private List<TreasureMyPrizeModel> mTreasures;

	private ItemClickListener mItemClickListener;
	/**
	 * Shared by all rows. It shows the same placeholder for an empty URI, while loading and on
	 * failure. Images are cached in memory and on disk, follow EXIF orientation, and are decoded
	 * as RGB_565 at two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public void setItemClickListener(ItemClickListener it) {
		this.mItemClickListener = it;
	};

	public TreasureMyPrizeAdapter(Context context,
			List<TreasureMyPrizeModel> treasures) {
		mContext = context;
		mTreasures = treasures;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.mipmap.treasure_default_bg).showImageOnLoading(
				R.mipmap.treasure_default_bg).showImageOnFail(
				R.mipmap.treasure_default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = View.inflate(mContext,
				R.layout.adapter_treasure_my_prize, null);
		MViewHolder mViewHolder = new MViewHolder(view);
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(final MViewHolder mViewHolder,
			final int position) {
		TreasureMyPrizeModel treasureModel = mTreasures.get(position);
		// With no photo URL, any pending load for this recycled ImageView is cancelled first.
		// Otherwise a load started for an earlier row could finish later and replace the
		// placeholder.
		if (treasureModel.getWapGoodsSamplePhoto() == null
				|| "".equals(treasureModel.getWapGoodsSamplePhoto())) {
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.mImage);
			// Clearing the drawable lets the background placeholder show through.
			mViewHolder.mImage.setImageDrawable(null);
			mViewHolder.mImage
					.setBackgroundResource(R.mipmap.treasure_default_bg);
		} else {
			ImageLoader.getInstance().displayImage(
					treasureModel.getWapGoodsSamplePhoto(), mViewHolder.mImage,
					options, null, null);
		}
		StringBuilder title = new StringBuilder("第");
		title.append(treasureModel.getPeriodNum()).append("期 | ")
				.append(treasureModel.getGoodsName());
		mViewHolder.mTvTitle.setText(title);
		// An address id above zero means an address is attached, and zero or below falls to the
		// add-address branch. Both branches set the visibility of both views because holders are
		// reused across rows of either kind.
		if (treasureModel.getAddressId() > 0) {
			mViewHolder.mBtnAddAddress.setVisibility(View.GONE);
			mViewHolder.mLlAddress.setVisibility(View.VISIBLE);
			mViewHolder.mTvUserName.setText(treasureModel.getContactor());
			mViewHolder.mTvUserPhone.setText(treasureModel.getMobilePhone());
			mViewHolder.mTvUserAddress.setText(treasureModel.getAddress());
			if (treasureModel.getSendGiftStatus() != null
					&& !"".equals(treasureModel.getSendGiftStatus())) {
				// "express|waybill number"
				String[] express = treasureModel.getSendGiftStatus().split("\\|");
				mViewHolder.mTvExpress.setText(express[0]);
				mViewHolder.mTvWaybillNumber.setText(express.length > 1 ? express[1] : "");
			} else {
				// Cleared on purpose so a reused holder does not keep the previous row's shipping
				// text.
				mViewHolder.mTvExpress.setText("");
				mViewHolder.mTvWaybillNumber.setText("");
			}
		} else {
			mViewHolder.mBtnAddAddress.setVisibility(View.VISIBLE);
			mViewHolder.mLlAddress.setVisibility(View.GONE);
			// The listener is set only in this branch. In the address branch the button is hidden,
			// so a listener left from an earlier row cannot be tapped there.
			mViewHolder.mBtnAddAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemSubViewClick(
								mViewHolder.mBtnAddAddress, position);
					}
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return mTreasures.size();
	}

	public class MViewHolder extends RecyclerView.ViewHolder {
		public ImageView mImage;
		public Button mBtnAddAddress;
		public LinearLayout mLlAddress;
		public TextView mTvTitle;
		public TextView mTvUserName;
		public TextView mTvUserPhone;
		public TextView mTvUserAddress;
		public TextView mTvExpress;
		public TextView mTvWaybillNumber;

		public MViewHolder(View itemView) {
			super(itemView);
			mImage = (ImageView) itemView.findViewById(R.id.iv_treasure_image);
			mBtnAddAddress = (Button) itemView.findViewById(R.id.btn_add_address);
			mLlAddress = (LinearLayout) itemView.findViewById(R.id.ll_address);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
			mTvUserPhone = (TextView) itemView.findViewById(R.id.tv_user_phone);
			mTvUserAddress = (TextView) itemView.findViewById(R.id.tv_user_address);
			mTvExpress = (TextView) itemView.findViewById(R.id.tv_express);
			mTvWaybillNumber = (TextView) itemView.findViewById(R.id.tv_waybill_number);
		}
	}
}
