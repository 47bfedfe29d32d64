/*
 * Connects BindPhoneActivity's view fields to the views in its layout, routes clicks on seven
 * views to the activity's OnClick method, and undoes both in unbind. The constructor looks up each
 * view by id under a source root, casts it to the field's type and stores it on the target. Views
 * that also take clicks are kept in the view7f… fields so unbind can later detach their listeners.
 * The constructor must run before the activity touches any of these fields, and unbind can succeed
 * only once, because a second call throws.
 */
package com.valbevan.rebate.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private BindPhoneActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose for their views.
   */
  private View view7f09016e;

  private View view7f090176;

  private View view7f09016d;

  private View view7f0903b0;

  private View view7f0901a1;

  private View view7f0901f2;

  private View view7f09009e;

  /**
   * Searches the activity's window decor view, so setContentView must already have run or the
   * required lookups fail.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is looked up under source; a required lookup that finds nothing throws here, so a
   * layout missing any of these views fails at bind time rather than on first use.
   */
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tv_bind_title = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tv_bind_title'", TextView.class);
    target.et_bind_num = Utils.findRequiredViewAsType(source, R.id.et_bind_num, "field 'et_bind_num'", EditText.class);
    target.et_bind_code = Utils.findRequiredViewAsType(source, R.id.et_bind_code, "field 'et_bind_code'", EditText.class);
    // The field name and the layout id differ here (et_pic_code versus et_pic_bind_code); renaming
    // either side needs this line changed too.
    target.et_pic_code = Utils.findRequiredViewAsType(source, R.id.et_pic_bind_code, "field 'et_pic_code'", EditText.class);
    // Clickable views are fetched once as a plain View so the same object can be cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.ib_bind_num_clear, "field 'ib_bind_num_clear' and method 'OnClick'");
    target.ib_bind_num_clear = Utils.castView(view, R.id.ib_bind_num_clear, "field 'ib_bind_num_clear'", ImageButton.class);
    view7f09016e = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; each listener passes the clicked
    // view on so OnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pic_bind_clear, "field 'ib_bind_pic_clear' and method 'OnClick'");
    target.ib_bind_pic_clear = Utils.castView(view, R.id.ib_pic_bind_clear, "field 'ib_bind_pic_clear'", ImageButton.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_bind_code_clear, "field 'ib_bind_code_clear' and method 'OnClick'");
    target.ib_bind_code_clear = Utils.castView(view, R.id.ib_bind_code_clear, "field 'ib_bind_code_clear'", ImageButton.class);
    view7f09016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_sms, "field 'tv_bind_sms' and method 'OnClick'");
    target.tv_bind_sms = Utils.castView(view, R.id.tv_bind_sms, "field 'tv_bind_sms'", TextView.class);
    view7f0903b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_bind_user = Utils.findRequiredViewAsType(source, R.id.tv_bind_user, "field 'tv_bind_user'", TextView.class);
    target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bind_pic_code, "field 'iv_pic_code' and method 'OnClick'");
    target.iv_pic_code = Utils.castView(view, R.id.iv_bind_pic_code, "field 'iv_pic_code'", ImageView.class);
    view7f0901a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_bind_begin = Utils.findRequiredViewAsType(source, R.id.ll_bind_begin, "field 'll_bind_begin'", LinearLayout.class);
    target.ll_bind_finish = Utils.findRequiredViewAsType(source, R.id.ll_bind_finish, "field 'll_bind_finish'", LinearLayout.class);
    // The back row and the submit button have no activity field, only a click route, so only the
    // listener reference is kept.
    view = Utils.findRequiredView(source, R.id.ll_bind_back, "method 'OnClick'");
    view7f0901f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_submit, "method 'OnClick'");
    view7f09009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is nulled right after this check, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references to its views lets the view tree be released once the
    // activity is gone.
    target.tv_bind_title = null;
    target.et_bind_num = null;
    target.et_bind_code = null;
    target.et_pic_code = null;
    target.ib_bind_num_clear = null;
    target.ib_bind_pic_clear = null;
    target.ib_bind_code_clear = null;
    target.tv_bind_sms = null;
    target.tv_bind_user = null;
    target.tv_bind_phone = null;
    target.iv_pic_code = null;
    target.ll_bind_begin = null;
    target.ll_bind_finish = null;

    // Each anonymous listener captured target, so clearing the listeners removes the last link
    // from the views back to the activity.
    view7f09016e.setOnClickListener(null);
    view7f09016e = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f09016d.setOnClickListener(null);
    view7f09016d = null;
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
    view7f0901f2.setOnClickListener(null);
    view7f0901f2 = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
  }
}
