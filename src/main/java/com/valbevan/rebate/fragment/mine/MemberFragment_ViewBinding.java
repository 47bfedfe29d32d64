/*
 * Connects MemberFragment to its inflated layout. The constructor finds each required view under
 * source and stores 26 of them in the fragment's fields. It also gives 14 views a debounced click
 * listener that passes the tapped view to target.onclick, which then has to tell the views apart
 * itself. Each view with a listener is also kept in a field here, so unbind can detach its
 * listener later. The constructor runs once, after the layout exists and before the fragment reads
 * these fields; unbind runs once, when the views go away, and leaves every bound fragment field
 * null.
 */
package com.valbevan.rebate.fragment.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;
import com.valbevan.rebate.view.CircleImageView;
import com.valbevan.rebate.view.bannerviewpager.BannerViewPager;
import com.valbevan.rebate.view.bannerviewpager.indicator.DotIndicator;

//会员页面
public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, so a second unbind call finds
   * null and throws instead of clearing twice.
   */
  private MemberFragment target;

  /**
   * Each view field below holds one view that got a click listener, so that unbind can remove the
   * listener. Views bound only for clicks, such as iv_user_setting and ll_user_order_a to
   * ll_user_order_e, have no fragment field, so these fields are their only reference here.
   */
  private View view2131296730;

  private View view2131297370;

  private View view2131297371;

  private View view2131296778;

  private View view2131296697;

  private View view2131296731;

  private View view2131296732;

  private View view2131296830;

  private View view2131296821;

  private View view2131296825;

  private View view2131296826;

  private View view2131296827;

  private View view2131296828;

  private View view2131296829;

  /**
   * source is the root to search. Every lookup is required, so a layout that lacks one of these
   * ids, or holds a view of another type, fails here with an exception whose message uses the
   * quoted description, rather than leaving a null field behind.
   */
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then used twice: it is cast into the fragment field and it gets
    // a listener. The description names both uses, so a lookup error says what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head' and method 'onclick'");
    target.iv_user_head = Utils.castView(view, R.id.iv_user_head, "field 'iv_user_head'", CircleImageView.class);
    view2131296730 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onclick once. Every listener in this constructor forwards to the same onclick,
    // passing the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Display-only views are type-checked and stored but get no listener. They therefore have no
    // view field here, and unbind only nulls the fragment field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_user_numId, "field 'tv_num'", TextView.class);
    target.tv_user_jf = Utils.findRequiredViewAsType(source, R.id.tv_user_jf, "field 'tv_user_jf'", TextView.class);
    target.tv_user_health_num = Utils.findRequiredViewAsType(source, R.id.tv_user_health_num, "field 'tv_user_health_num'", TextView.class);
    target.tv_u_health_pick_btn = Utils.findRequiredViewAsType(source, R.id.tv_u_health_pick_btn, "field 'tv_u_health_pick_btn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_all_order, "field 'tv_user_all_order' and method 'onclick'");
    target.tv_user_all_order = Utils.castView(view, R.id.tv_user_all_order, "field 'tv_user_all_order'", TextView.class);
    view2131297370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The five tv_user_order_red_a to _e fields are separate views from the ll_user_order_a to _e
    // containers bound near the end. Those containers only get listeners and are never stored in
    // the fragment.
    target.tv_user_order_red_a = Utils.findRequiredViewAsType(source, R.id.tv_user_order_red_a, "field 'tv_user_order_red_a'", TextView.class);
    target.tv_user_order_red_b = Utils.findRequiredViewAsType(source, R.id.tv_user_order_red_b, "field 'tv_user_order_red_b'", TextView.class);
    target.tv_user_order_red_c = Utils.findRequiredViewAsType(source, R.id.tv_user_order_red_c, "field 'tv_user_order_red_c'", TextView.class);
    target.tv_user_order_red_d = Utils.findRequiredViewAsType(source, R.id.tv_user_order_red_d, "field 'tv_user_order_red_d'", TextView.class);
    target.tv_user_order_red_e = Utils.findRequiredViewAsType(source, R.id.tv_user_order_red_e, "field 'tv_user_order_red_e'", TextView.class);
    target.tv_jf_dismiss = Utils.findRequiredViewAsType(source, R.id.tv_jf_dismiss, "field 'tv_jf_dismiss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_center_login, "field 'tv_user_center_login' and method 'onclick'");
    target.tv_user_center_login = Utils.castView(view, R.id.tv_user_center_login, "field 'tv_user_center_login'", TextView.class);
    view2131297371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ll_user_login_head = Utils.findRequiredViewAsType(source, R.id.ll_user_login_head, "field 'll_user_login_head'", LinearLayout.class);
    // ll_jf_dismiss and iv_jf_close are both stored and clickable, so each follows the same find,
    // cast, keep and listen steps as iv_user_head.
    view = Utils.findRequiredView(source, R.id.ll_jf_dismiss, "field 'll_jf_dismiss' and method 'onclick'");
    target.ll_jf_dismiss = Utils.castView(view, R.id.ll_jf_dismiss, "field 'll_jf_dismiss'", LinearLayout.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jf_close, "field 'iv_jf_close' and method 'onclick'");
    target.iv_jf_close = Utils.castView(view, R.id.iv_jf_close, "field 'iv_jf_close'", ImageView.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_msg, "field 'iv_user_msg' and method 'onclick'");
    target.iv_user_msg = Utils.castView(view, R.id.iv_user_msg, "field 'iv_user_msg'", ImageView.class);
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The lists and banner parts are only looked up and stored. Nothing here sets an adapter, adds
    // items or starts the banner.
    target.rv_user_menu_b = Utils.findRequiredViewAsType(source, R.id.rv_user_menu_b, "field 'rv_user_menu_b'", RecyclerView.class);
    target.rv_user_menu_a = Utils.findRequiredViewAsType(source, R.id.rv_user_menu_a, "field 'rv_user_menu_a'", RecyclerView.class);
    target.rv_user_menu_c = Utils.findRequiredViewAsType(source, R.id.rv_user_menu_c, "field 'rv_user_menu_c'", RecyclerView.class);
    target.rl_top_list = Utils.findRequiredViewAsType(source, R.id.rl_top_list, "field 'rl_top_list'", RelativeLayout.class);
    target.rl_user_invite = Utils.findRequiredViewAsType(source, R.id.rl_user_invite, "field 'rl_user_invite'", RelativeLayout.class);
    target.fl_banner_user = Utils.findRequiredViewAsType(source, R.id.fl_banner_user, "field 'fl_banner_user'", FrameLayout.class);
    target.banner_vp = Utils.findRequiredViewAsType(source, R.id.banner_vp, "field 'banner_vp'", BannerViewPager.class);
    target.dotView = Utils.findRequiredViewAsType(source, R.id.dotView, "field 'dotView'", DotIndicator.class);
    // From here on, views are found only for their click listener, as the "method" description
    // shows. castView is skipped, and the plain View type is enough to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_user_setting, "method 'onclick'");
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_zm_jf, "method 'onclick'");
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_health, "method 'onclick'");
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_order_a, "method 'onclick'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_order_b, "method 'onclick'");
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_order_c, "method 'onclick'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_order_d, "method 'onclick'");
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_order_e, "method 'onclick'");
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Reverses the constructor. It clears the target reference first so a repeated call fails fast,
   * then nulls every fragment field so the fragment stops holding views that may be destroyed, and
   * finally removes each listener.
   */
  @Override
  public void unbind() {
    MemberFragment target = this.target;
    // This throw is the only guard against a double unbind. If it were removed, the second call
    // would fail with a NullPointerException on the first fragment field assignment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_head = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_user_jf = null;
    target.tv_user_health_num = null;
    target.tv_u_health_pick_btn = null;
    target.tv_user_all_order = null;
    target.tv_user_order_red_a = null;
    target.tv_user_order_red_b = null;
    target.tv_user_order_red_c = null;
    target.tv_user_order_red_d = null;
    target.tv_user_order_red_e = null;
    target.tv_jf_dismiss = null;
    target.tv_user_center_login = null;
    target.ll_user_login_head = null;
    target.ll_jf_dismiss = null;
    target.iv_jf_close = null;
    target.iv_user_msg = null;
    target.rv_user_menu_b = null;
    target.rv_user_menu_a = null;
    target.rv_user_menu_c = null;
    target.rl_top_list = null;
    target.rl_user_invite = null;
    target.fl_banner_user = null;
    target.banner_vp = null;
    target.dotView = null;

    // Every anonymous listener captures the final target parameter, so a view that kept its
    // listener would keep the fragment reachable. Each listener is removed before its reference is
    // dropped, because after the null assignment this binding could no longer reach the view.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131297370.setOnClickListener(null);
    view2131297370 = null;
    view2131297371.setOnClickListener(null);
    view2131297371 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
  }
}
