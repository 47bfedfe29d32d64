/*
 * Connects ShopCouponActivity's annotated fields to views found under a root view. It also wires
 * the back row's click to onViewClicked through a listener that ignores repeated taps in quick
 * succession. The one-argument constructor uses the activity window's decor view as that root.
 * unbind clears the fields and the listener, and a second call throws.
 */
package com.valbevan.rebate.activity.integal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valbevan.rebate.R;

public class ShopCouponActivity_ViewBinding implements Unbinder {
  private ShopCouponActivity target;

  /**
   * Holds the back row so unbind can remove its click listener.
   */
  private View view2131296760;

  @UiThread
  public ShopCouponActivity_ViewBinding(ShopCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCouponActivity_ViewBinding(final ShopCouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The message names both the
    // field and the method bound to that view.
    view = Utils.findRequiredView(source, R.id.ll_coupon_back, "field 'llCouponBack' and method 'onViewClicked'");
    target.llCouponBack = Utils.castView(view, R.id.ll_coupon_back, "field 'llCouponBack'", LinearLayout.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tab_shop = Utils.findRequiredViewAsType(source, R.id.tab_shop, "field 'tab_shop'", TabLayout.class);
    target.rv_shop = Utils.findRequiredViewAsType(source, R.id.rv_shop_re, "field 'rv_shop'", RecyclerView.class);
    target.rv_other = Utils.findRequiredViewAsType(source, R.id.rv_shop_other, "field 'rv_other'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCouponBack = null;
    target.tab_shop = null;
    target.rv_shop = null;
    target.rv_other = null;

    view2131296760.setOnClickListener(null);
    view2131296760 = null;
  }
}
