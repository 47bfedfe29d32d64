/*
 * Connects IntegralActivity's annotated fields and its click handler to views found under a root
 * view, and undoes this in unbind. The constructor looks up each id and casts it to the field's
 * type. For the five clickable ids it installs a debouncing listener that forwards to
 * target.OnClick, and it keeps those five views in its own fields so unbind can detach their
 * listeners. unbind may be called only once; afterwards the activity's view fields are null.
 */
package com.valbevan.rebate.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class IntegralActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private IntegralActivity target;

  private View view7f0901ba;

  private View view7f090209;

  private View view7f0903dd;

  private View view7f0903e0;

  private View view7f0903df;

  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout. The content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes this description when the id
    // is absent, so a missing view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_jf_tips, "field 'iv_jf_tips' and method 'OnClick'");
    target.iv_jf_tips = Utils.castView(view, R.id.iv_jf_tips, "field 'iv_jf_tips'", ImageView.class);
    view7f0901ba = view;
    // DebouncingOnClickListener ignores a click that arrives before the reset posted after the
    // previous click has run, so a fast double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tv_jf_d_sum = Utils.findRequiredViewAsType(source, R.id.tv_jf_d_sum, "field 'tv_jf_d_sum'", TextView.class);
    target.tv_jf_d_invalid = Utils.findRequiredViewAsType(source, R.id.tv_jf_d_invalid, "field 'tv_jf_d_invalid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jf_d_all, "field 'tv_jf_d_all' and method 'OnClick'");
    target.tv_jf_d_all = Utils.castView(view, R.id.tv_jf_d_all, "field 'tv_jf_d_all'", TextView.class);
    view7f0903dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jf_d_income, "field 'tv_jf_d_income' and method 'OnClick'");
    target.tv_jf_d_income = Utils.castView(view, R.id.tv_jf_d_income, "field 'tv_jf_d_income'", TextView.class);
    view7f0903e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jf_d_expend, "field 'tv_jf_d_expend' and method 'OnClick'");
    target.tv_jf_d_expend = Utils.castView(view, R.id.tv_jf_d_expend, "field 'tv_jf_d_expend'", TextView.class);
    view7f0903df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.rv_jf_list = Utils.findRequiredViewAsType(source, R.id.rv_jf_list, "field 'rv_jf_list'", RecyclerView.class);
    // The back container has no field in the activity; only this view is kept, so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_jf_d_back, "method 'OnClick'");
    view7f090209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_jf_tips = null;
    target.tv_jf_d_sum = null;
    target.tv_jf_d_invalid = null;
    target.tv_jf_d_all = null;
    target.tv_jf_d_income = null;
    target.tv_jf_d_expend = null;
    target.rv_jf_list = null;

    // Listeners are removed as well as references, so these views no longer call into the activity
    // after unbinding.
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
    view7f0903dd.setOnClickListener(null);
    view7f0903dd = null;
    view7f0903e0.setOnClickListener(null);
    view7f0903e0 = null;
    view7f0903df.setOnClickListener(null);
    view7f0903df = null;
    view7f090209.setOnClickListener(null);
    view7f090209 = null;
  }
}
