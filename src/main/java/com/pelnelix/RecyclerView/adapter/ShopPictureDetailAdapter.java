/*
 * Displays a list of image URLs, one ImageView per row, loading each asynchronously through the
 * shared Universal Image Loader instance with a default placeholder. The list is supplied once in
 * the constructor and read by position, and rows have no click handling.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

public class ShopPictureDetailAdapter extends RecyclerView.Adapter<ShopPictureDetailAdapter.MViewHolder> {

    private Context mContext;
    private List<String> mTreasures = null;

    public ShopPictureDetailAdapter(Context context, List<String> treasures) {
        this.mContext = context;
        this.mTreasures = treasures;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.shop_treasure_picture_detail, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        String item = mTreasures.get(position);
        // The loader ties each load to the target ImageView, so a recycled holder ends up showing
        // this position's URL, with the getDefaultImg options supplying the placeholder. The two
        // trailing nulls mean no loading listener and no progress listener.
        ImageLoader.getInstance().displayImage(item,mViewHolder.mPicture,WebApiUtils.getDefaultImg(),null,null);
    }

    @Override
    public int getItemCount() {
        return mTreasures.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPicture;

        public MViewHolder(View itemView) {
            super(itemView);
            mPicture = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
