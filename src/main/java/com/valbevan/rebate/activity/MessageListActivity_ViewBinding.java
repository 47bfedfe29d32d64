/*
 * Connects MessageListActivity to its layout. The constructor finds the title TextView and the
 * three RecyclerViews in the root view and assigns them to the activity's fields. It also routes
 * clicks on the back control through a debouncing listener to target.OnClick. unbind may be called
 * only once; it removes that listener and nulls every reference it set.
 */
package com.valbevan.rebate.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View llMsgDetailBack;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // The decor view is used as the root, so setContentView must already have run, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain all four views.
    target.tv_msg_list_title = Utils.findRequiredViewAsType(source, R.id.tv_msg_list_title, "field 'tv_msg_list_title'", TextView.class);
    target.rv_msg_order = Utils.findRequiredViewAsType(source, R.id.rv_msg_order, "field 'rv_msg_order'", RecyclerView.class);
    target.rv_msg_active = Utils.findRequiredViewAsType(source, R.id.rv_msg_active, "field 'rv_msg_active'", RecyclerView.class);
    target.rv_msg_sys = Utils.findRequiredViewAsType(source, R.id.rv_msg_sys, "field 'rv_msg_sys'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg_detail_back, "method 'OnClick'");
    llMsgDetailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // target is cleared on the first call, so repeating unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_msg_list_title = null;
    target.rv_msg_order = null;
    target.rv_msg_active = null;
    target.rv_msg_sys = null;

    // Removing the listener keeps the back control from calling into the activity after unbinding.
    llMsgDetailBack.setOnClickListener(null);
    llMsgDetailBack = null;
  }
}
