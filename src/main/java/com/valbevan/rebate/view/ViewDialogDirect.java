/*
 * Displays a logo, a content line and a rebate line with the amount shown in red between two grey
 * fragments. It also starts three frame animations on image backgrounds. Callers set the logo URL
 * and the content text after construction.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valbevan.rebate.R;

public class ViewDialogDirect extends Dialog {

    private TextView tvContent;
    private ImageView logo;

    public ViewDialogDirect(Context context, String str) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_direct);
        logo = (ImageView) findViewById(R.id.dialog_iv_logo);
        tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvRebate = (TextView) findViewById(R.id.tv_rebate);
        // str is placed raw inside the red font tag. An amount such as "50" therefore appears in
        // red, between the two grey phrases.
        tvRebate.setText(Html.fromHtml("<font color='#333333'>最高获</font><font color='#F64141'> " + str + "</font><font color='#333333'>中民积分</font>"));
        final ImageView ivDirect= (ImageView) findViewById(R.id.imageView2);
        // Posting runs the start in a later UI-thread pass. The cast requires each background to
        // be an AnimationDrawable, or it throws ClassCastException.
        ivDirect.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)ivDirect.getBackground()).start();
            }
        });
        final ImageView ivDirect1= (ImageView) findViewById(R.id.imageView3);
        ivDirect.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)ivDirect1.getBackground()).start();
            }
        });
        final ImageView ivDirect2= (ImageView) findViewById(R.id.imageView4);
        ivDirect.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)ivDirect2.getBackground()).start();
            }
        });
    }

    public void setLogoUrl(String url) {
        // Glide shows the loading image while the URL loads and also if the load fails.
        Glide.with(getContext()).load(url).error(R.mipmap.loading).placeholder(R.mipmap.loading).into(logo);
    }

    public void setContent(String content) {
        // Sets the content line directly as plain text, without the HTML formatting used for the
        // rebate line.
        tvContent.setText(content);
    }


}
