/*
 * Connects a MyOrderAppealActivity to its layout by storing the appeal list view in the activity's
 * field. It also sends clicks on the back, help and submit views to the activity's OnClick method
 * through debouncing listeners. unbind clears the field and the listeners, and it may run only
 * once.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class MyOrderAppealActivity_ViewBinding implements Unbinder {
  private MyOrderAppealActivity target;

  private View view2131296785;

  private View view2131297189;

  private View view2131297282;

  public MyOrderAppealActivity_ViewBinding(MyOrderAppealActivity target) {
    // Uses the window's decor view as the search root, so setContentView must come first;
    // MyOrderAppealActivity calls bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  public MyOrderAppealActivity_ViewBinding(final MyOrderAppealActivity target, View source) {
    this.target = target;

    View view;
    target.rv_order_appeal = Utils.findRequiredViewAsType(source, R.id.rv_order_appeal, "field 'rv_order_appeal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_appeal_back, "method 'OnClick'");
    view2131296785 = view;
    // Repeated clicks arriving before the first is handled are ignored, so a fast double tap on
    // back calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appeal_qa, "method 'OnClick'");
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_appeal_submit, "method 'OnClick'");
    view2131297282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderAppealActivity target = this.target;
    // Clearing target first makes any later call fail here rather than dereference released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_order_appeal = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
    view2131297282.setOnClickListener(null);
    view2131297282 = null;
  }
}
