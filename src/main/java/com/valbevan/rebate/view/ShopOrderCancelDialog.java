/*
 * Shows a modal dialog with the given message text, closed by either the finish button or the
 * close icon. Everything is set up in the constructor, so the dialog is ready to show once it is
 * created.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class ShopOrderCancelDialog extends Dialog {

    public  ShopOrderCancelDialog(Context context,String content) {
        // The ViewDialog style supplies the dialog's window appearance; the layout below then
        // provides its content.
        super(context, R.style.ViewDialog);
        setContentView(R.layout.view_shop_order_cancel);
        TextView mTvSuccess = (TextView) findViewById(R.id.tv_text);
        ImageView mClose = (ImageView) findViewById(R.id.iv_close);
        Button mFinish = (Button) findViewById(R.id.btn_finish);

        mTvSuccess.setText(content);

        mFinish.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        mClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        // A tap outside the dialog also dismisses it, so it can be closed without using either
        // button.
        setCanceledOnTouchOutside(true);
    }
}
