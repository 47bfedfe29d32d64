/*
 * Shows a dialog with a Glide-loaded logo, a title and body text, and three looping frame
 * animations. Callers construct it, call setLogoUrl and either setTitleContent or noText, then
 * show it.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valbevan.rebate.R;

public class ViewDialogTBDirect extends Dialog {

    private ImageView logo;
    private TextView tvTitle, tvContent;

    public ViewDialogTBDirect(Context context) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_direct_tb);
        logo = findViewById(R.id.dialog_iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ImageView imageView = findViewById(R.id.imageView2);
        // Posting defers the start until the view is attached. Each background must be an
        // AnimationDrawable, or the cast throws ClassCastException.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) imageView.getBackground()).start();
            }
        });
        ImageView imageView1 = findViewById(R.id.imageView3);
        // All three runnables are queued on imageView, so they run in posting order.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) imageView1.getBackground()).start();
            }
        });
        ImageView imageView2 = findViewById(R.id.imageView4);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) imageView2.getBackground()).start();
            }
        });
    }

    public void setLogoUrl(String logoUrl) {
        // The loading mipmap shows while the image is fetched and stays if the load fails, for
        // example with a null or unreachable URL.
        Glide.with(getContext()).load(logoUrl).error(R.mipmap.loading).placeholder(R.mipmap.loading).into(logo);
    }

    public void setTitleContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * GONE rather than INVISIBLE also frees the layout space of both texts.
     */
    public void noText() {
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
    }

}
