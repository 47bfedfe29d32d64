/*
 * Shows a centred dialog with a spinner layout and one line of message text; the two-argument
 * constructor uses the ViewDialog style.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * 加载中对话框：转圈加上一行提示文字。
 * Callers keep one instance in a field, cancel any earlier one and create a new dialog for every
 * request, then show it; dismiss or cancel closes it.
 */
public class ViewProgressDialog extends Dialog {
    private TextView tvMsg;

    public ViewProgressDialog(Context context, String strMessage) {
        this(context, R.style.ViewDialog, strMessage);
    }

    /**
     * The content view must be set before the lookup. Back closes the dialog, outside touches do
     * not.
     */
    public ViewProgressDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(R.layout.dialog_progress);
        // Changes the window's attributes object in place, before the dialog is shown.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        // Guards against a layout without that id; the message is then simply not shown.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        setCanceledOnTouchOutside(false);
    }
}
