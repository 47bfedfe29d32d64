/*
 * Connects WXBindPhoneActivity to its views. The constructor looks up the three input views and
 * the send button by id, failing if any is missing or of the wrong type. It then attaches
 * debouncing click listeners to the five clickable views, all of which forward to the activity's
 * onClick. unbind reverses this by nulling the activity's fields and detaching every listener.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class WXBindPhoneActivity_ViewBinding implements Unbinder {
  private WXBindPhoneActivity target;

  /**
   * These view fields are kept only so unbind can detach the click listeners later.
   */
  private View view7f0900a6;

  private View view7f0900a4;

  private View view7f09009d;

  private View view7f0903ac;

  private View view7f0903af;

  /**
   * Searches from the window's decor view, so it must run after setContentView, as onCreate does.
   */
  public WXBindPhoneActivity_ViewBinding(WXBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXBindPhoneActivity_ViewBinding(final WXBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone_bind = Utils.findRequiredViewAsType(source, R.id.et_phone_bind, "field 'et_phone_bind'", EditText.class);
    target.et_code_bind = Utils.findRequiredViewAsType(source, R.id.et_code_bind, "field 'et_code_bind'", EditText.class);
    target.cb_bind = Utils.findRequiredViewAsType(source, R.id.cb_bind, "field 'cb_bind'", CheckBox.class);
    // The send button is both a bound field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'onClick'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", TextView.class);
    view7f0900a6 = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_bind_back, "method 'onClick'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_phone, "method 'onClick'");
    view7f09009d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_info, "method 'onClick'");
    view7f0903ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_privacy, "method 'onClick'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WXBindPhoneActivity target = this.target;
    // target also serves as the bound flag: null means unbind already ran, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone_bind = null;
    target.et_code_bind = null;
    target.cb_bind = null;
    target.btn_send_code = null;

    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f09009d.setOnClickListener(null);
    view7f09009d = null;
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
  }
}
