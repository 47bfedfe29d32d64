/*
 * Shows local photos in a grid, with a check mark in each cell drawn from that model's select
 * flag. Views are recycled through a tagged holder, and images come from the ImageLoader
 * singleton. The caller's list is read directly, so toggling select and having the grid rebind,
 * e.g. after notifyDataSetChanged, is enough to update the mark.
 */
package com.pelnelix.ImageSelector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.ImageSelector.model.ImageSelectModel;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

/**
 * 照片墙适配器：每格一张本地照片，右上角的勾表示是否选中。
 */
public class PhotoWallAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageSelectModel> mList;
    private ImageLoader loader;

    public PhotoWallAdapter(Context context, List<ImageSelectModel> list) {
        this.mContext = context;
        this.mList = list;
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ImageSelectModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_photo_wall, null);
            holder = new ViewHolder();
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_photo_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageSelectModel model = mList.get(position);
        loader.displayImage("file://" + model.getUrl(), holder.ivPhoto, WebApiUtils.getLoadImg());
        // Both branches set an image, so a recycled cell never keeps the mark of the row it showed
        // before.
        holder.ivSelect.setImageResource(model.select ? R.mipmap.photo_selected : R.mipmap.photo_unselected);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivPhoto;
        ImageView ivSelect;
    }
}
