/*
 * Shows a grid of image paths in rounded image views, loading each with the Universal Image
 * Loader, and reports taps on any cell to an optional ItemClickListener. The isLocalPicture flag,
 * fixed at construction, decides how each path is loaded. A device file path gets a file scheme
 * prefix, while any other URI is loaded as given. Any path containing camera_default is drawn as
 * the add-photo icon instead of being loaded.
 */
package com.pelnelix.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ShopSelectImgAdapter extends RecyclerView.Adapter<ShopSelectImgAdapter.MViewHolder> {
    private Context mContext;
    private ArrayList<String> data;
    private boolean isLocalPicture;
    /**
     * The shared loader instance is fetched once in the constructor and reused by every bind.
     */
    private ImageLoader loader;
    private ItemClickListener itemClickListener;

    public ShopSelectImgAdapter(Context context, ArrayList<String> data,boolean isLocalPicture) {
        this.mContext = context;
        this.data = data;
        this.isLocalPicture = isLocalPicture;
        loader = ImageLoader.getInstance();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_grid_image, null);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int position) {
        String path;
        // A position outside the list, or a null list, falls back to the camera_default marker and
        // so to the add-photo icon.
        if (data != null && position < data.size()){
            path = data.get(position);
        }else {
            path = "camera_default";
        }
        if (path.contains("camera_default")) {
            mViewHolder.mIvImg.setImageResource(R.mipmap.add_evaluate_photo);
        } else {
            loader.displayImage(isLocalPicture?"file://" + path:path, mViewHolder.mIvImg, WebApiUtils.getTreasureImg());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView mIvImg;
        public MViewHolder(final View itemView) {
            super(itemView);
            mIvImg = (RoundedImageView) itemView.findViewById(R.id.row_gridview_imageview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(itemView,getPosition());
                }
            });
        }
    }
}
