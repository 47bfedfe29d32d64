package com.pelnelix.HFRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder that every HolderTypeData builds and binds.
 */
public class BasicRecyViewHolder extends RecyclerView.ViewHolder {

    public BasicRecyViewHolder(View itemView) {
        super(itemView);
    }
}
