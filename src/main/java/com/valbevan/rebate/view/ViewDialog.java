/*
 * Provides a general prompt dialog built on one layout: a title, a text line, a container for a
 * custom view, an OK and cancel pair, and a second single OK button. The constructor chosen
 * decides whether the cancel button and its divider are shown. Callers then set the text, the
 * content view and the button listeners. Every click goes through onClick, which calls the
 * matching listener if one is set and then dismisses. reShow and setEnable disable and re-enable
 * the cancel button around showing the dialog.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class ViewDialog extends Dialog implements android.view.View.OnClickListener {


    private LinearLayout layoutContainer;
    private TextView btnOK, btnCancle, dialog_title, dialog_text;
    /**
     * The left listener belongs to the cancel button. The right listener serves both dialog_ok and
     * dialog_ok1.
     */
    private View.OnClickListener leftBtnListener, rightBtnListener;
    private View dialog_vline;
    private LinearLayout dialog_btn;
    private TextView dialog_ok01;

    /**
     * isShow shows or hides the cancel button and its divider together. Tapping outside does
     * nothing here, but this constructor leaves the dialog cancelable by back.
     */
    public ViewDialog(Context context, boolean isShow) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog);
        btnOK = (TextView) findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) findViewById(R.id.dialog_container);
        dialog_vline = findViewById(R.id.dialog_vline);
        dialog_vline.setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
        btnCancle = (TextView) findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText("温馨提示");
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Only this constructor looks up dialog_btn and dialog_ok1, so setVisible works only on
     * dialogs built through it. setCancelable(false) also stops back from closing the dialog.
     */
    public ViewDialog(Context context, boolean isShow, String title) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog);
        dialog_btn = (LinearLayout) findViewById(R.id.dialog_btn);
        dialog_ok01 = (TextView) findViewById(R.id.dialog_ok1);
        btnOK = (TextView) findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) findViewById(R.id.dialog_container);
        dialog_vline = findViewById(R.id.dialog_vline);
        dialog_vline.setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
        btnCancle = (TextView) findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        this.setCancelable(false);
        dialog_ok01.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    /**
     * The cancel button and divider are always hidden, leaving OK as the only button.
     */
    public ViewDialog(Context context) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog);
        btnOK = (TextView) findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) findViewById(R.id.dialog_container);
        dialog_vline = findViewById(R.id.dialog_vline);
        dialog_vline.setVisibility(android.view.View.GONE);
        btnCancle = (TextView) findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(android.view.View.GONE);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_title.setText("\ufffd\ufffd\u0730\ufffd\ufffd\u02be");
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }
    /**
     * Swaps the two-button row for the single dialog_ok1 button, whose click goes to the right
     * listener.
     */
    public void setVisible(){
        dialog_btn.setVisibility(View.GONE);
        dialog_ok01.setVisibility(View.VISIBLE);
    }

    public void setContentText(int temp) {
        // Unlike the String version, this one always sets the text and never changes its
        // visibility.
        dialog_text.setText(getContext().getString(temp));
    }

    public void setContentText(String temp) {
        // Both null and empty text hide the text view. Otherwise the view is made visible again,
        // in case an earlier call hid it.
        if ("".equals(temp) || temp == null) {
            dialog_text.setVisibility(View.GONE);
        } else {
            dialog_text.setVisibility(View.VISIBLE);
            dialog_text.setText(temp);
        }
    }

    public void setContainerLayout(View v) {
        // Clearing the container first means only one custom view is shown at a time.
        layoutContainer.removeAllViews();
        // addView throws IllegalStateException if the child still has a parent, so the view is
        // detached from any earlier parent first.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        layoutContainer.addView(v);
    }

    public void setContainerLayout(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root, the inflated layout's own layout_ attributes are not applied, and
        // addView gives it default params.
        setContainerLayout(inflater.inflate(layoutResID, null));
    }

    public void setLeftBtnListener(String text, android.view.View.OnClickListener l) {
        // The text and listener belong to the cancel button; the listener runs on click, just
        // before the dialog dismisses itself.
        btnCancle.setText(text);
        leftBtnListener = l;
    }

    public void setLeftBtnListener(int resId, android.view.View.OnClickListener l) {
        btnCancle.setText(getContext().getString(resId));
        leftBtnListener = l;
    }

    public void setRightBtnListener(String text, android.view.View.OnClickListener l) {
        // Sets the text of the main OK button only. The listener also fires for dialog_ok1.
        btnOK.setText(text);
        rightBtnListener = l;
    }

    public void setRightBtnListener(int resId, android.view.View.OnClickListener l) {
        btnOK.setText(getContext().getString(resId));
        rightBtnListener = l;
    }

    @Override
    public void onClick(android.view.View v) {
        // The matching listener runs first and can still use the dialog. The dismiss below then
        // runs whether or not a listener was set.
        switch (v.getId()) {
            case R.id.dialog_ok:
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(v);
                }
                break;
            case R.id.dialog_cancle:
                if (leftBtnListener != null) {
                    leftBtnListener.onClick(v);
                }
                break;
            case R.id.dialog_ok1:
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(v);
                }
                break;
        }
        dismiss();
    }

    /**
     * Consumes a back key event whose repeat count is 0, so a single back press does nothing.
     * Repeated events and other keys return false and get the default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (event.getRepeatCount() == 0) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Shows the dialog with cancel disabled, so the user can only confirm until setEnable is
     * called.
     */
    public void reShow() {
        btnCancle.setEnabled(false);
        show();
    }

    public void setEnable() {
        btnCancle.setEnabled(true);
    }

    public void setCustomerTitle(String title) {
        dialog_title.setText(title);
    }
}
