/*
 * Resolves a drawable resource through ContextCompat and passes it to DividerItemDecoration's
 * package-private constructor, inheriting all drawing and offset logic unchanged.
 */
package com.pelnelix.RecyclerView.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 用指定 drawable 画的线性列表分割线（如 R.drawable.shape_line_gray），其余同 DividerItemDecoration。
 * The line is as thick as the drawable's intrinsic height (or width for HORIZONTAL lists).
 */
public class ItemDecorationDivider extends DividerItemDecoration {

    public ItemDecorationDivider(Context context, int dividerRes, int orientation) {
        super(ContextCompat.getDrawable(context, dividerRes), orientation);
    }
}
