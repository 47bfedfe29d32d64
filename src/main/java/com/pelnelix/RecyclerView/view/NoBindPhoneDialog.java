/*
 * Builds a dialog from a fixed layout and fills its title, body text and button label from the
 * constructor arguments. The close icon dismisses it, a touch outside cancels it, and the button
 * forwards to whatever listener setBtnListener stored.
 */
package com.pelnelix.RecyclerView.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class NoBindPhoneDialog extends Dialog {

    /**
     * Read when the button is clicked, so setBtnListener may be called after construction; it
     * stays null until then.
     */
    private View.OnClickListener btnListener;

    public NoBindPhoneDialog(Context context, String title, String content, String btnText) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.view_no_bind_phone);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(title);
        ImageView mClose = (ImageView) findViewById(R.id.iv_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView mContent = (TextView) findViewById(R.id.tv_content);
        mContent.setText(content);
        Button mButton = (Button) findViewById(R.id.button);
        mButton.setText(btnText);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicking the button does nothing and the dialog stays
                // open.
                if (btnListener != null) {
                    btnListener.onClick(v);
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }


    public void setBtnListener(View.OnClickListener onClickListener) {
        btnListener = onClickListener;
    }
}
