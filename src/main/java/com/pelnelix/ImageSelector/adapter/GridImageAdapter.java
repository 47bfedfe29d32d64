/*
 * Binds a list of image path strings to a grid, one rounded image per cell. The loader and display
 * options come from the caller rather than from the singleton. Cells reuse their views through a
 * tagged holder, and every bind starts a fresh load into the reused ImageView.
 */
package com.pelnelix.ImageSelector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * GridView的图片适配器：每格一张图片，本地图片加"file://"前缀。
 */
public class GridImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dataList;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private boolean isLocalPicture;//是否本地图片

    /**
     * dataList is kept by reference, so the grid shows the caller's later changes whenever it
     * rebinds.
     */
    public GridImageAdapter(Context context, ArrayList<String> dataList, ImageLoader loader,
                            DisplayImageOptions options, boolean isLocalPicture) {
        this.mContext = context;
        this.dataList = dataList;
        this.loader = loader;
        this.options = options;
        this.isLocalPicture = isLocalPicture;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across inserts or
        // removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a cell inflates the layout and caches the image view in a holder stored
        // as the tag; recycled cells skip findViewById by reading the tag back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_grid_image, null);
            holder = new ViewHolder();
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.row_gridview_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = dataList.get(position);
        loader.displayImage(isLocalPicture ? "file://" + path : path, holder.imageView, options);
        return convertView;
    }

    private static class ViewHolder {
        RoundedImageView imageView;
    }
}
