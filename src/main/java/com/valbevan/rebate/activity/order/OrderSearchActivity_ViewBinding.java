/*
 * Binds OrderSearchActivity's four view fields to views in its window. Clicks on the back and
 * cancel views go to OnClick with the clicked view, so OnClick can tell them apart by id. A lookup
 * fails if the layout lacks any of the ids, so the one-argument constructor must run after the
 * content view is set. unbind clears the fields and both listeners, and may run only once.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class OrderSearchActivity_ViewBinding implements Unbinder {
  private OrderSearchActivity target;

  private View backView;

  private View cancelView;

  public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSearchActivity_ViewBinding(final OrderSearchActivity target, View source) {
    this.target = target;

    View view;
    // The back and cancel views serve as both fields and click targets, so each is found once and
    // then cast to its field's type.
    view = Utils.findRequiredView(source, R.id.ll_order_search_back, "field 'll_order_search_back' and method 'OnClick'");
    target.ll_order_search_back = Utils.castView(view, R.id.ll_order_search_back, "field 'll_order_search_back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_search_cancel, "field 'tv_order_search_cancel' and method 'OnClick'");
    target.tv_order_search_cancel = Utils.castView(view, R.id.tv_order_search_cancel, "field 'tv_order_search_cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etorder_search = Utils.findRequiredViewAsType(source, R.id.etorder_search, "field 'etorder_search'", EditText.class);
    target.rv_order_search = Utils.findRequiredViewAsType(source, R.id.rv_order_search, "field 'rv_order_search'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.ll_order_search_back = null;
    target.tv_order_search_cancel = null;
    target.etorder_search = null;
    target.rv_order_search = null;

    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
