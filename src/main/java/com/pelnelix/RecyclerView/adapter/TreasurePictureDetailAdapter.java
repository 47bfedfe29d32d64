/*
 * Shows a list of picture URLs as RecyclerView rows. Each URL is loaded into an ImageView through
 * the ImageLoader singleton, using options built once in the constructor. A description block is
 * made visible only on the last row, so it appears after the final picture. Taps on a whole row go
 * to the ItemClickListener with the holder's current position. That listener is attached once when
 * the holder is created, not on each bind.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;

import java.util.List;

public class TreasurePictureDetailAdapter extends
		RecyclerView.Adapter<TreasurePictureDetailAdapter.MViewHolder> {

	private Context mContext;
	private List<String> mTreasures;

	private ItemClickListener mItemClickListener;
	private DisplayImageOptions options;

	public void setItemClickListener(ItemClickListener it) {
		this.mItemClickListener = it;
	};

	public TreasurePictureDetailAdapter(Context context,
			List<String> treasures) {
		mContext = context;
		mTreasures = treasures;
		// Uses one placeholder for an empty URI, for loading and for failure, caches images in
		// memory and on disk, and decodes them as RGB_565, which needs half the memory of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.default_bg).showImageOnLoading(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = View.inflate(mContext,
				R.layout.adapter_treasure_picture_detail, null);
		MViewHolder mViewHolder = new MViewHolder(view);
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(final MViewHolder mViewHolder,
			final int position) {
		String pictureResource = mTreasures.get(position);
		ImageLoader.getInstance().displayImage(pictureResource,
				mViewHolder.mPicture, options, null, null);
		// Visibility is set both ways on every bind because a holder reused from the last row must
		// hide the block again; with three URLs, only position 2 shows it.
		if (position == mTreasures.size() - 1) {
			mViewHolder.mDescribe.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.mDescribe.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mTreasures.size();
	}

	public class MViewHolder extends RecyclerView.ViewHolder {
		public ImageView mPicture;
		public LinearLayout mDescribe;

		public MViewHolder(final View itemView) {
			super(itemView);
			mPicture = (ImageView) itemView.findViewById(R.id.iv_picture);
			mDescribe = (LinearLayout) itemView.findViewById(R.id.ll_describe);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the holder at click time, so it matches the row
					// the holder is bound to at that moment.
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(itemView,
								getPosition());
					}
				}
			});
		}
	}
}
