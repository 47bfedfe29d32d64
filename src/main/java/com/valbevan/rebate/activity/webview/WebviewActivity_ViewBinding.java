/*
 * Binds the WebviewActivity layout's views onto the activity's fields and routes taps on the back
 * icon and the return text to the activity's onViewClicked. The one-argument constructor searches
 * from the window's decor view, so it only finds the views after the activity has set its content
 * view. Each required lookup throws if its id is missing or the view has the wrong type. unbind
 * clears every field and both click listeners, and it may succeed only once.
 */
package com.valbevan.rebate.activity.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.rebate.R;

public class WebviewActivity_ViewBinding implements Unbinder {
    private WebviewActivity target;
    /**
     * Holds the bound view itself so unbind can still detach its click listener after the activity
     * field has been nulled.
     */
    private View ivBackView;
    private View tvReturnView;

    public WebviewActivity_ViewBinding(WebviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
        this.target = target;

        // Reused for both clickable views: each is found untyped, cast into the activity field,
        // kept in its own field, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Both listeners call the same onViewClicked, so the activity must tell the back icon and
        // the return text apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlWvHead = Utils.findRequiredViewAsType(source, R.id.rl_wv_head, "field 'rlWvHead'", RelativeLayout.class);
        target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onViewClicked'");
        target.tvReturn = Utils.castView(view, R.id.tv_return, "field 'tvReturn'", TextView.class);
        tvReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebviewActivity target = this.target;
        // Moving target into a local and clearing the field first makes a second unbind throw here
        // instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rlWvHead = null;
        target.wv = null;
        target.tvReturn = null;
        target.pb = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvReturnView.setOnClickListener(null);
        tvReturnView = null;
    }
}
