/*
 * Connects OrderAppealActivity's annotated view fields and its click handler to the views under a
 * root view. The constructor finds each required view, casts it when it backs a typed field, and
 * attaches a debouncing listener that forwards to target.OnClick. The view fields keep every
 * clicked view so that unbind can detach its listener later. unbind clears the target's view
 * fields and all listeners, and it may run only once per binding.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class OrderAppealActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private OrderAppealActivity target;

  private View view2131296668;

  private View view2131296669;

  private View view2131297195;

  private View view2131296753;

  private View view2131297190;

  private View view2131296670;

  private View view2131297187;

  private View view2131297188;

  private View view2131297194;

  public OrderAppealActivity_ViewBinding(OrderAppealActivity target) {
    // Uses the window's decor view as the root, so it must be called after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderAppealActivity_ViewBinding(final OrderAppealActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // the wrong type; the quoted description appears in that message.
    target.et_appeal_web = Utils.findRequiredViewAsType(source, R.id.et_appeal_web, "field 'et_appeal_web'", EditText.class);
    target.et_appeal_num = Utils.findRequiredViewAsType(source, R.id.et_appeal_num, "field 'et_appeal_num'", EditText.class);
    target.et_appeal_price = Utils.findRequiredViewAsType(source, R.id.et_appeal_price, "field 'et_appeal_price'", EditText.class);
    target.sp_reason = Utils.findRequiredViewAsType(source, R.id.sp_reason, "field 'sp_reason'", Spinner.class);
    target.et_appeal_url = Utils.findRequiredViewAsType(source, R.id.et_appeal_url, "field 'et_appeal_url'", EditText.class);
    // For views that are both a field and a click target, the view is found once, cast for the
    // field, then kept for its listener.
    view = Utils.findRequiredView(source, R.id.iv_appeal_pic_a, "field 'iv_appeal_pic_a' and method 'OnClick'");
    target.iv_appeal_pic_a = Utils.castView(view, R.id.iv_appeal_pic_a, "field 'iv_appeal_pic_a'", ImageView.class);
    view2131296668 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap cannot run OnClick twice back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_appeal_pic_b, "field 'iv_appeal_pic_b' and method 'OnClick'");
    target.iv_appeal_pic_b = Utils.castView(view, R.id.iv_appeal_pic_b, "field 'iv_appeal_pic_b'", ImageView.class);
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.et_appeal_tel = Utils.findRequiredViewAsType(source, R.id.et_appeal_tel, "field 'et_appeal_tel'", EditText.class);
    target.et_appeal_more = Utils.findRequiredViewAsType(source, R.id.et_appeal_more, "field 'et_appeal_more'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_appeal_time, "field 'tv_appeal_time' and method 'OnClick'");
    target.tv_appeal_time = Utils.castView(view, R.id.tv_appeal_time, "field 'tv_appeal_time'", TextView.class);
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with only a click handler are kept here to allow unbinding but are never assigned to
    // the activity.
    view = Utils.findRequiredView(source, R.id.ll_appeal_submit_back, "method 'OnClick'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appeal_qa_s, "method 'OnClick'");
    view2131297190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_appeal_time, "method 'OnClick'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appeal_pic_a, "method 'OnClick'");
    view2131297187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appeal_pic_b, "method 'OnClick'");
    view2131297188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appeal_submit, "method 'OnClick'");
    view2131297194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it holds no references to the destroyed layout.
    target.et_appeal_web = null;
    target.et_appeal_num = null;
    target.et_appeal_price = null;
    target.sp_reason = null;
    target.et_appeal_url = null;
    target.iv_appeal_pic_a = null;
    target.iv_appeal_pic_b = null;
    target.et_appeal_tel = null;
    target.et_appeal_more = null;
    target.tv_appeal_time = null;

    // Each stored view has its listener removed before the reference is dropped, which breaks the
    // link from the view back to the activity through OnClick.
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131297190.setOnClickListener(null);
    view2131297190 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
    view2131297188.setOnClickListener(null);
    view2131297188 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
  }
}
