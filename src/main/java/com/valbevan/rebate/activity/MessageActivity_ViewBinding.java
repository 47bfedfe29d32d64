/*
 * Connects MessageActivity to its layout. The constructor looks up rv_msg_list and both buttons in
 * the given root view, and forwards each button click through a debouncing listener to
 * target.onClick. unbind removes the listeners and nulls every reference it set.
 */
package com.valbevan.rebate.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View llCleanMsg;

  private View llMsgListBack;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // The root is the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.rv_msg_list = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'rv_msg_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_clean_msg, "method 'onClick'");
    llCleanMsg = view;
    // The debouncing listener filters rapid repeat taps before the click reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_list_back, "method 'onClick'");
    llMsgListBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_msg_list = null;

    llCleanMsg.setOnClickListener(null);
    llCleanMsg = null;
    llMsgListBack.setOnClickListener(null);
    llMsgListBack = null;
  }
}
