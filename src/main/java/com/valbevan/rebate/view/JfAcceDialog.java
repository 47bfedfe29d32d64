/*
 * Single-message dialog that shows the given content and closes only through its one button, since
 * outside touches do not cancel it.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class JfAcceDialog extends Dialog {


    public JfAcceDialog(Context context, String content) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_jf_acce);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvGet = (TextView) findViewById(R.id.tv_get);
        // The button only dismisses; no result is reported back.
        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvContent.setText(content);
        this.setCanceledOnTouchOutside(false);
    }

}
