/*
 * Binds ResetPwdActivity's fields and click handling to the views of its layout. The constructor
 * looks up each view by id, fails when a required view is missing, assigns typed fields on the
 * activity and, for each clickable view, installs a listener that forwards to
 * ResetPwdActivity.OnClick. Each clickable view is also kept in a field here so unbind can detach
 * its listener and drop every reference; unbind may run only once per binding.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ResetPwdActivity target;

  /**
   * Clickable views are kept here apart from the activity's fields because the back area and both
   * submit buttons have no field on the activity, yet their listeners must still be removed in
   * unbind.
   */
  private View viewIbPassNewClear;

  private View viewIbOriClear;

  private View viewIbNewClear;

  private View viewIbSetPassNewClear;

  private View viewIbSetPassOkClear;

  private View viewSetPassSee;

  private View viewIvChangePassSee;

  private View viewBtnChangePassSubmit;

  private View viewLlSetPassBack;

  private View viewBtnSetPassSubmit;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // has another type, so a layout change that drops or retypes one of these views fails at bind
    // time rather than later.
    target.tv_pass_title = Utils.findRequiredViewAsType(source, R.id.tv_pass_title, "field 'tv_pass_title'", TextView.class);
    target.ll_set_pass = Utils.findRequiredViewAsType(source, R.id.ll_set_pass, "field 'll_set_pass'", LinearLayout.class);
    target.ll_change_pass = Utils.findRequiredViewAsType(source, R.id.ll_change_pass, "field 'll_change_pass'", LinearLayout.class);
    target.et_set_pass_new = Utils.findRequiredViewAsType(source, R.id.et_set_pass_new, "field 'et_set_pass_new'", EditText.class);
    target.et_set_pass_ok = Utils.findRequiredViewAsType(source, R.id.et_set_pass_ok, "field 'et_set_pass_ok'", EditText.class);
    target.et_origin_pass = Utils.findRequiredViewAsType(source, R.id.et_origin_pass, "field 'et_origin_pass'", EditText.class);
    target.et_new_pass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'et_new_pass'", EditText.class);
    target.et_new_pass_ok = Utils.findRequiredViewAsType(source, R.id.et_new_pass_ok, "field 'et_new_pass_ok'", EditText.class);
    // For views that are both fields and click targets, the view is found once, cast for the
    // field, stored for unbind and then given the listener.
    view = Utils.findRequiredView(source, R.id.ib_pass_new_clear, "field 'ib_pass_new_clear' and method 'OnClick'");
    target.ib_pass_new_clear = Utils.castView(view, R.id.ib_pass_new_clear, "field 'ib_pass_new_clear'", ImageButton.class);
    viewIbPassNewClear = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap on a button leads to one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_ori_clear, "field 'ib_ori_clear' and method 'OnClick'");
    target.ib_ori_clear = Utils.castView(view, R.id.ib_ori_clear, "field 'ib_ori_clear'", ImageButton.class);
    viewIbOriClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_new_clear, "field 'ib_new_clear' and method 'OnClick'");
    target.ib_new_clear = Utils.castView(view, R.id.ib_new_clear, "field 'ib_new_clear'", ImageButton.class);
    viewIbNewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_set_pass_new_clear, "field 'ib_set_pass_new_clear' and method 'OnClick'");
    target.ib_set_pass_new_clear = Utils.castView(view, R.id.ib_set_pass_new_clear, "field 'ib_set_pass_new_clear'", ImageButton.class);
    viewIbSetPassNewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_set_pass_ok_clear, "field 'ib_set_pass_ok_clear' and method 'OnClick'");
    target.ib_set_pass_ok_clear = Utils.castView(view, R.id.ib_set_pass_ok_clear, "field 'ib_set_pass_ok_clear'", ImageButton.class);
    viewIbSetPassOkClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pass_see, "field 'set_pass_see' and method 'OnClick'");
    target.set_pass_see = Utils.castView(view, R.id.set_pass_see, "field 'set_pass_see'", ImageView.class);
    viewSetPassSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_pass_see, "field 'iv_change_pass_see' and method 'OnClick'");
    target.iv_change_pass_see = Utils.castView(view, R.id.iv_change_pass_see, "field 'iv_change_pass_see'", ImageView.class);
    viewIvChangePassSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The back area and the two submit buttons have no field on the activity, so only their
    // listener is set and the view is stored.
    view = Utils.findRequiredView(source, R.id.ll_set_pass_back, "method 'OnClick'");
    viewLlSetPassBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_pass_submit, "method 'OnClick'");
    viewBtnSetPassSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_pass_submit, "method 'OnClick'");
    viewBtnChangePassSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views; activity code that touches them after this
    // meets null.
    target.tv_pass_title = null;
    target.ll_set_pass = null;
    target.ll_change_pass = null;
    target.et_set_pass_new = null;
    target.et_set_pass_ok = null;
    target.et_origin_pass = null;
    target.et_new_pass = null;
    target.et_new_pass_ok = null;
    target.ib_pass_new_clear = null;
    target.ib_ori_clear = null;
    target.ib_new_clear = null;
    target.ib_set_pass_new_clear = null;
    target.ib_set_pass_ok_clear = null;
    target.set_pass_see = null;
    target.iv_change_pass_see = null;

    // Removing each listener drops the listener's reference to the activity through target, and
    // the view field is then cleared.
    viewIbPassNewClear.setOnClickListener(null);
    viewIbPassNewClear = null;
    viewIbOriClear.setOnClickListener(null);
    viewIbOriClear = null;
    viewIbNewClear.setOnClickListener(null);
    viewIbNewClear = null;
    viewIbSetPassNewClear.setOnClickListener(null);
    viewIbSetPassNewClear = null;
    viewIbSetPassOkClear.setOnClickListener(null);
    viewIbSetPassOkClear = null;
    viewSetPassSee.setOnClickListener(null);
    viewSetPassSee = null;
    viewIvChangePassSee.setOnClickListener(null);
    viewIvChangePassSee = null;
    viewLlSetPassBack.setOnClickListener(null);
    viewLlSetPassBack = null;
    viewBtnSetPassSubmit.setOnClickListener(null);
    viewBtnSetPassSubmit = null;
    viewBtnChangePassSubmit.setOnClickListener(null);
    viewBtnChangePassSubmit = null;
  }
}
