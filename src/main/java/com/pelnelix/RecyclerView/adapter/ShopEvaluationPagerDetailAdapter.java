/*
 * Shows a grid of image URLs, one rounded image per cell, loaded through the shared ImageLoader
 * with the load options from WebApiUtils. The list passed to the constructor is used as is, so its
 * size is the cell count.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ShopEvaluationPagerDetailAdapter extends RecyclerView.Adapter<ShopEvaluationPagerDetailAdapter.MViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; ShopEvaluationPagerAdapter builds a new list for each row it binds.
     */
    private ArrayList<String> data;
    private ImageLoader loader;

    public ShopEvaluationPagerDetailAdapter(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.data = data;
        loader = ImageLoader.getInstance();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params from the XML are not applied to
        // the cell.
        View view = View.inflate(mContext, R.layout.adapter_grid_image, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        loader.displayImage(data.get(position), mViewHolder.mIvImg, WebApiUtils.getLoadImg());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView mIvImg;

        public MViewHolder(View itemView) {
            super(itemView);
            mIvImg = (RoundedImageView) itemView.findViewById(R.id.row_gridview_imageview);
        }
    }

}
