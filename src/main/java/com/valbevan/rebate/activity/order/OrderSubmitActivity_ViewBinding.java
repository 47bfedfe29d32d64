/*
 * Connects OrderSubmitActivity's view fields to views in the layout and sends clicks from seven
 * views to its OnClick. The constructor looks up each view by id and fails if one is missing or of
 * the wrong type. It keeps each clickable view in a field so unbind can detach it later. unbind
 * clears the activity's view fields, removes every listener it attached and may run only once.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class OrderSubmitActivity_ViewBinding implements Unbinder {
  private OrderSubmitActivity target;

  private View viewOrderTime;

  private View viewOrderPicIcon;

  private View viewSubmitBack;

  private View viewOrderSearch;

  private View viewPicExample;

  private View viewPicSubmit;

  private View viewInputSubmit;

  /**
   * Uses the window's decor view as the lookup root, so it only works after the activity's content
   * view is set.
   */
  public OrderSubmitActivity_ViewBinding(OrderSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSubmitActivity_ViewBinding(final OrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // description names the field in that error.
    target.rg_order = Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'rg_order'", RadioGroup.class);
    target.rb_order_pic = Utils.findRequiredViewAsType(source, R.id.rb_order_pic, "field 'rb_order_pic'", RadioButton.class);
    target.v_order_pic = Utils.findRequiredView(source, R.id.v_order_pic, "field 'v_order_pic'");
    target.rb_order_input = Utils.findRequiredViewAsType(source, R.id.rb_order_input, "field 'rb_order_input'", RadioButton.class);
    target.v_order_input = Utils.findRequiredView(source, R.id.v_order_input, "field 'v_order_input'");
    target.ll_order_input = Utils.findRequiredViewAsType(source, R.id.ll_order_input, "field 'll_order_input'", LinearLayout.class);
    target.et_order_num = Utils.findRequiredViewAsType(source, R.id.et_order_num, "field 'et_order_num'", EditText.class);
    target.et_order_price = Utils.findRequiredViewAsType(source, R.id.et_order_price, "field 'et_order_price'", EditText.class);
    // This view is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time' and method 'OnClick'");
    target.tv_order_time = Utils.castView(view, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    viewOrderTime = view;
    // Debouncing drops a repeated click that arrives before the first one is released, so a quick
    // double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ll_order_pic = Utils.findRequiredViewAsType(source, R.id.ll_order_pic, "field 'll_order_pic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_order_pic, "field 'iv_order_pic' and method 'OnClick'");
    target.iv_order_pic = Utils.castView(view, R.id.iv_order_pic, "field 'iv_order_pic'", ImageView.class);
    viewOrderPicIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Views that only take clicks have no activity field and are kept here solely so unbind can
    // detach them.
    view = Utils.findRequiredView(source, R.id.ll_order_submit_back, "method 'OnClick'");
    viewSubmitBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_search, "method 'OnClick'");
    viewOrderSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_pic_exm, "method 'OnClick'");
    viewPicExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_pic_submit, "method 'OnClick'");
    viewPicSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_input_submit, "method 'OnClick'");
    viewInputSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderSubmitActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity holding no reference to the layout's views.
    target.rg_order = null;
    target.rb_order_pic = null;
    target.v_order_pic = null;
    target.rb_order_input = null;
    target.v_order_input = null;
    target.ll_order_input = null;
    target.et_order_num = null;
    target.et_order_price = null;
    target.tv_order_time = null;
    target.ll_order_pic = null;
    target.iv_order_pic = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    viewOrderTime.setOnClickListener(null);
    viewOrderTime = null;
    viewOrderPicIcon.setOnClickListener(null);
    viewOrderPicIcon = null;
    viewSubmitBack.setOnClickListener(null);
    viewSubmitBack = null;
    viewOrderSearch.setOnClickListener(null);
    viewOrderSearch = null;
    viewPicExample.setOnClickListener(null);
    viewPicExample = null;
    viewPicSubmit.setOnClickListener(null);
    viewPicSubmit = null;
    viewInputSubmit.setOnClickListener(null);
    viewInputSubmit = null;
  }
}
