/*
 * Two-button dialog built on the dialog_credit layout. Setters fill in the title, the content and
 * the button texts, and store one listener per button. A click on either button runs that button's
 * listener, if one is set, and then dismisses the dialog.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.DensityUtil;

public class CreditDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnCancle;
    private TextView btnOK;

    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;
    private Context mContext;

    public CreditDialog(Context context) {
        // Views are looked up right after setContentView, so every setter can be called as soon as
        // the constructor returns.
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_credit);
        mContext = context;

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnCancle = (TextView) findViewById(R.id.dialog_cancle);
        btnOK = (TextView) findViewById(R.id.dialog_ok);

        btnCancle.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setLeftBtnListener(String text, View.OnClickListener listener) {
        btnCancle.setText(text);
        leftBtnListener = listener;
    }

    public void setRightBtnListener(String text, View.OnClickListener listener) {
        btnOK.setText(text);
        rightBtnListener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void noTitle() {
        tvTitle.setVisibility(View.GONE);
        // The cast requires tv_content's parent in dialog_credit to be a LinearLayout. With the
        // title hidden, the content gets a 30 dp top margin, converted to pixels by DensityUtil.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(mContext, 30);
        tvContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(view);
                }
                break;
            case R.id.dialog_cancle:
                if (leftBtnListener != null) {
                    leftBtnListener.onClick(view);
                }
                break;
        }
        // The dialog is dismissed after the listener returns, and also when no listener was set.
        dismiss();
    }
}
