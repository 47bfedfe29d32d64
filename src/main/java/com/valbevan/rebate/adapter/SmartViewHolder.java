/*
 * A RecyclerView holder that reports taps on its item view to an AdapterView.OnItemClickListener
 * and offers chainable setters for text, text colour, images and visibility of child views. The
 * constructor registers the holder as the item's click listener and, when the item has no
 * background, gives it the theme's selectableItemBackground for touch feedback. onClick uses the
 * adapter position and falls back to a position passed to setPosition. Each setter looks the child
 * up by id, where 0 means the item view itself, and does nothing when the view is absent or of
 * another type.
 */
package com.valbevan.rebate.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for RecyclerView
 */

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  /**
   * -1 means no position was supplied; onClick uses this value only when it is above -1.
   */
  private int mPosition = -1;
  /**
   * May be null, in which case onClick ignores every tap.
   */
  private final AdapterView.OnItemClickListener mListener;

  public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
    super(itemView);
    mListener = listener;
    itemView.setOnClickListener(this);
    //当前背景没有时设置selector
    if (itemView.getBackground() == null){
      TypedValue tv = new TypedValue();
      Resources.Theme theme = itemView.getContext().getTheme();
      // Padding is read before the background is set because setting a background drawable can
      // replace the view's padding with the drawable's own; it is restored afterwards.
      int currentTop = itemView.getPaddingTop();
      int currentBottom = itemView.getPaddingBottom();
      int currentLeft = itemView.getPaddingLeft();
      int currentRight =  itemView.getPaddingRight();
      // If the theme does not define the attribute, the item keeps no background, but its padding
      // is still written back.
      if (theme.resolveAttribute(android.R.attr.selectableItemBackground, tv,true))
      {
        itemView.setBackgroundResource(tv.resourceId);
      }
      itemView.setPadding(currentLeft,currentTop,currentRight,currentBottom);
    }
  }

  public void setPosition(int position){
    mPosition = position;
  }

  @Override public void onClick(View v) {
    if (mListener != null){
      // getAdapterPosition is -1 while the holder has no adapter position, for example before a
      // pending layout; then the stored position is used, and if that is also -1 the tap is
      // dropped. The parent argument is null because no AdapterView exists here.
      int pos = getAdapterPosition();
      if (pos >= 0){
        mListener.onItemClick(null,v,pos,getItemId());
      }else if (mPosition > -1){
        mListener.onItemClick(null,v,mPosition,getItemId());
      }
    }
  }

  //----------------------------------API---------------------------------------

  private View findViewById(int resId){
    // Id 0 addresses the item view itself, so text(0, "x") sets the root's text when the root is a
    // TextView.
    return resId == 0 ? itemView : itemView.findViewById(resId);
  }

  /**
   * A missing or non-TextView target is skipped, and returning this lets calls chain, as in
   * text(a, s).gone(b).
   */
  public SmartViewHolder text(int resId,CharSequence text){
    View view = findViewById(resId);
    if (view instanceof TextView){
      ((TextView) view).setText(text);
    }
    return this;
  }

  public SmartViewHolder text(int resId,int stringId){
    View view = findViewById(resId);
    if (view instanceof TextView){
      ((TextView) view).setText(stringId);
    }
    return this;
  }

  public SmartViewHolder textColorId(int resId,int colorId){
    View view = findViewById(resId);
    if (view instanceof TextView){
      ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
    }
    return this;
  }

  public SmartViewHolder image(int resId, int imageResId){
    View view = findViewById(resId);
    if (view instanceof ImageView){
      ((ImageView) view).setImageResource(imageResId);
    }
    return this;
  }

  //-----------------------------------FUNCTION--------------------------------------

  public SmartViewHolder gone(int resId){
    // Unlike the typed setters this accepts any view type; only a missing id is skipped.
    View view = findViewById(resId);
    if (view != null){
      view.setVisibility(View.GONE);
    }
    return this;
  }

  public SmartViewHolder visible(int resId){
    View view = findViewById(resId);
    if (view != null){
      view.setVisibility(View.VISIBLE);
    }
    return this;
  }
}
