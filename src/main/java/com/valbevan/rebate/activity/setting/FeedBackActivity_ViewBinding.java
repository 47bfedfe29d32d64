/*
 * Fills FeedBackActivity's three text fields from its layout and routes clicks on the back row and
 * the submit button to the activity's OnClick. unbind reverses both and can succeed only once.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view7f0901fe;

  private View view7f0900a1;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing required id throws here, so the layout must hold all five views named below.
   */
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    target.et_feedback_name = Utils.findRequiredViewAsType(source, R.id.et_feedback_name, "field 'et_feedback_name'", EditText.class);
    target.et_feedback_email = Utils.findRequiredViewAsType(source, R.id.et_feedback_email, "field 'et_feedback_email'", EditText.class);
    // These two views only take clicks, so they are kept in the view fields rather than on the
    // activity, which lets unbind remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_feedback_back, "method 'OnClick'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feed_submit, "method 'OnClick'");
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_feedback = null;
    target.et_feedback_name = null;
    target.et_feedback_email = null;

    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}
