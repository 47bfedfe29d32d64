/*
 * Callback contract for item, sub-view and long clicks, each given the view and position.
 */
package com.pelnelix.RecyclerView.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int pos);
    void onItemSubViewClick(View view, int pos);
    void onItemLongClick(View view, int pos);
}
