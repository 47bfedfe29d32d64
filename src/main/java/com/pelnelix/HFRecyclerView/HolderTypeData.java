/*
 * Describes one RecyclerView item type: its type id, how to create its holder, and how to bind
 * data to it.
 */
package com.pelnelix.HFRecyclerView;

import android.view.ViewGroup;

public abstract class HolderTypeData<VH extends BasicRecyViewHolder> {
    public abstract BasicRecyViewHolder buildHolder(ViewGroup parent);

    public abstract int getType();

    public abstract void bindDatatoHolder(VH holder, int position, int historyHoder);

}
