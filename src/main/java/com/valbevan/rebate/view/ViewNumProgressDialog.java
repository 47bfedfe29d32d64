/*
 * Modal, centred dialog that cannot be cancelled and shows a message above a round progress bar,
 * which callers update by number.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelnelix.RecyclerView.view.MyRoundProgressBar;
import com.valbevan.rebate.R;

public class ViewNumProgressDialog extends Dialog {
    private TextView tvMsg;
    private MyRoundProgressBar progressBar;

    public ViewNumProgressDialog(Context context, String strMessage) {
        this(context, R.style.ViewDialog, strMessage);
    }

    public ViewNumProgressDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(R.layout.dialog_num_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        progressBar = (MyRoundProgressBar) this.findViewById(R.id.progressbar);

        // The message is set only when the layout provides that text view.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        // Neither back press nor an outside touch closes the dialog, so its owner must dismiss it.
        this.setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Forwards the value unchanged to the round progress bar.
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Replaces the message text; this String overload sits beside Dialog's setTitle(CharSequence)
     * and does not change the window title.
     */
    public void setTitle(String title ) {
        tvMsg.setText(title);
    }
}
