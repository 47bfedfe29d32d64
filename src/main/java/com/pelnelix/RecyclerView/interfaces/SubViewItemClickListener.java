/*
 * Single callback for a sub-view click, which also receives subViewId.
 */
package com.pelnelix.RecyclerView.interfaces;

import android.view.View;

public interface SubViewItemClickListener {
    void onItemSubViewClick(View view, int pos, int subViewId);

}
