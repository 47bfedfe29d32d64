/*
 * Connects OrderPicExampleActivity's two image fields and its back click to views in the activity
 * window, and unbind undoes that. Every lookup reads the current view tree, so the binding must be
 * created after the layout is set. A missing id fails at once rather than leaving a null field,
 * and unbind may run only once.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class OrderPicExampleActivity_ViewBinding implements Unbinder {
  private OrderPicExampleActivity target;

  private View llOrderPicBack;

  public OrderPicExampleActivity_ViewBinding(OrderPicExampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderPicExampleActivity_ViewBinding(final OrderPicExampleActivity target, View source) {
    this.target = target;

    target.iv_order_eg_a = Utils.findRequiredViewAsType(source, R.id.iv_order_eg_a, "field 'iv_order_eg_a'", ImageView.class);
    target.iv_order_eg_b = Utils.findRequiredViewAsType(source, R.id.iv_order_eg_b, "field 'iv_order_eg_b'", ImageView.class);
    View view;
    // The back view is only clicked and never stored in the activity, so it is kept here so its
    // listener can be detached later.
    view = Utils.findRequiredView(source, R.id.ll_order_pic_back, "method 'OnClick'");
    llOrderPicBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderPicExampleActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_order_eg_a = null;
    target.iv_order_eg_b = null;

    llOrderPicBack.setOnClickListener(null);
    llOrderPicBack = null;
  }
}
