/*
 * Connects UserInfoActivity's bound view fields and its OnClick method to the layout, and tears
 * that wiring down again. The constructor looks up each view by id and fails if one is absent. It
 * gives the five clickable rows a listener that forwards to target.OnClick. unbind reverses all of
 * this and may run only once.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;
import com.valbevan.rebate.view.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private UserInfoActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View view7f090236;

  private View view7f0902d7;

  private View view7f090222;

  private View view7f090220;

  private View view7f090226;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit root, views are searched from the window's decor view, which holds the
    // whole content view.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.iv_set_user_img = Utils.findRequiredViewAsType(source, R.id.iv_set_user_img, "field 'iv_set_user_img'", CircleImageView.class);
    target.tv_set_user = Utils.findRequiredViewAsType(source, R.id.tv_set_user, "field 'tv_set_user'", TextView.class);
    target.tv_set_nickname = Utils.findRequiredViewAsType(source, R.id.tv_set_nickname, "field 'tv_set_nickname'", TextView.class);
    target.tv_set_birth = Utils.findRequiredViewAsType(source, R.id.tv_set_birth, "field 'tv_set_birth'", TextView.class);
    target.tv_set_reName = Utils.findRequiredViewAsType(source, R.id.tv_set_reName, "field 'tv_set_reName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info_back, "method 'OnClick'");
    view7f090236 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does
    // not open two dialogs or pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_user_img, "method 'OnClick'");
    view7f0902d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_nickname, "method 'OnClick'");
    view7f090222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_birth, "method 'OnClick'");
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_reName, "method 'OnClick'");
    view7f090226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call throws rather than work on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_set_user_img = null;
    target.tv_set_user = null;
    target.tv_set_nickname = null;
    target.tv_set_birth = null;
    target.tv_set_reName = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view7f090236.setOnClickListener(null);
    view7f090236 = null;
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
    view7f090222.setOnClickListener(null);
    view7f090222 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
