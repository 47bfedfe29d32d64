/*
 * Text-entry dialog built entirely in the constructor from a title, hint, length cap, phone-input
 * flag and two button labels. The keyboard is requested 500 ms after construction, and both
 * buttons only forward to the listener without dismissing, so the listener reads getTag, clears
 * with setTag and closes the dialog as needed. A listener must be set before either button is
 * pressed.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevan.rebate.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditContentDialog extends Dialog {
    private EditText mEtNickname;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    public EditContentDialog(Context context, String title, String editHint, int editMaxLength, boolean isPhone, String leftText, String rightText) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_edit_content);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(title);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mEtNickname.setHint(editHint);
        mEtNickname.setFocusable(true);
        mEtNickname.setFocusableInTouchMode(true);
        mEtNickname.requestFocus();
        // Select-all on focus lets typing replace any existing text.
        mEtNickname.setSelectAllOnFocus(true);
        // The 500 ms delay counts from construction, not from show, and runs on a Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtNickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtNickname, 0);
            }
        }, 500);
        // Without isPhone the input type stays as the layout defines it.
        if (isPhone) {
            mEtNickname.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mEtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editMaxLength)});
        TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvCancel.setText(leftText);
        mTvOk.setText(rightText);
        mTvCancel.setOnClickListener(new clickListener());
        mTvOk.setOnClickListener(new clickListener());
        this.setCanceledOnTouchOutside(false);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    clickListenerInterface.doLeft();
                    break;
                case R.id.tv_ok:
                    clickListenerInterface.doRight();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Trimmed field text; whitespace-only input comes back empty.
     */
    public String getTag() {
        return mEtNickname.getText().toString().trim();
    }

    /**
     * Clears the field; no value is passed in.
     */
    public void setTag() {
        mEtNickname.setText("");
    }
}
