/*
 * Fills BindWXActivity's four view fields from its layout and sends clicks on the bind button, the
 * unbind text and the back button to the activity's onClick, which switches on the view id. unbind
 * clears those fields and detaches the three listeners, and it can succeed only once.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class BindWXActivity_ViewBinding implements Unbinder {
  private BindWXActivity target;

  private View view7f0900a9;

  private View view7f090436;

  private View view7f0900ac;

  public BindWXActivity_ViewBinding(BindWXActivity target) {
    // Uses the window decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing required id throws during construction, so the layout must contain every view named
   * below.
   */
  public BindWXActivity_ViewBinding(final BindWXActivity target, View source) {
    this.target = target;

    View view;
    target.iv_wx_bind_state = Utils.findRequiredViewAsType(source, R.id.iv_wx_bind_state, "field 'iv_wx_bind_state'", ImageView.class);
    target.tv_wx_bind_state = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind_state, "field 'tv_wx_bind_state'", TextView.class);
    // btn_set_wx_bind and tv_set_wx_unbind are both fields and click sources, so each is found
    // once and reused for both roles.
    view = Utils.findRequiredView(source, R.id.btn_set_wx_bind, "field 'btn_set_wx_bind' and method 'onClick'");
    target.btn_set_wx_bind = Utils.castView(view, R.id.btn_set_wx_bind, "field 'btn_set_wx_bind'", Button.class);
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_wx_unbind, "field 'tv_set_wx_unbind' and method 'onClick'");
    target.tv_set_wx_unbind = Utils.castView(view, R.id.tv_set_wx_unbind, "field 'tv_set_wx_unbind'", TextView.class);
    view7f090436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field on the activity; only its listener reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_wx_bind_back, "method 'onClick'");
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindWXActivity target = this.target;
    // target is nulled right after this check, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_wx_bind_state = null;
    target.tv_wx_bind_state = null;
    target.btn_set_wx_bind = null;
    target.tv_set_wx_unbind = null;

    // Clearing the listeners drops each view's link back to the activity captured in its anonymous
    // listener.
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f090436.setOnClickListener(null);
    view7f090436 = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
  }
}
