/*
 * Connects a MyOrderActivity to its layout by finding the order tabs, the order list and the
 * empty-list layout in a view tree and storing them in the activity's fields. It also sends clicks
 * on the back, submit and search views to the activity's single OnClick method. The constructor
 * does all the binding at once. unbind undoes it and may run only once per instance.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valbevan.rebate.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View view2131296784;

  private View view2131297294;

  private View view2131296705;

  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only labels the error Utils raises when a required id is absent from
    // the source view.
    target.tab_order = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tab_order'", TabLayout.class);
    target.rv_my_order = Utils.findRequiredViewAsType(source, R.id.rv_my_order, "field 'rv_my_order'", RecyclerView.class);
    target.ll_order_list_nodata = Utils.findRequiredViewAsType(source, R.id.ll_order_list_nodata, "field 'll_order_list_nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_my_order_back, "method 'OnClick'");
    view2131296784 = view;
    // The debouncing listener ignores further clicks that arrive before the previous click has
    // been handled, so one tap cannot open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_submit, "method 'OnClick'");
    view2131297294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_search, "method 'OnClick'");
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind reaches this check with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_order = null;
    target.rv_my_order = null;
    target.ll_order_list_nodata = null;

    // Removing the listener drops the anonymous class, which holds the activity, so the view no
    // longer keeps the finished activity alive.
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131297294.setOnClickListener(null);
    view2131297294 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
  }
}
