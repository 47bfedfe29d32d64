/*
 * Quantity-entry dialog that keeps a numeric field between 1 and a cap derived from purchase limit
 * and stock. setData stores the current count, limit and stock, writes the count into the field
 * and opens the keyboard after 500 ms; the text watcher clamps every edit and toasts the reason.
 * Cancel restores the stored count and calls doLeft; OK hides the keyboard, then either restores
 * and dismisses on blank input or calls doRight, leaving dismissal to the listener. A listener
 * must be set before the buttons are pressed, as both clicks call it directly.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;

import java.util.Timer;
import java.util.TimerTask;

public class CardNumDialog extends Dialog {
    private EditText mEtNickname;

    private ClickListenerInterface clickListenerInterface;
    private Context mContext;
    /**
     * Count written back into the field on cancel and on a blank OK.
     */
    private int buyNum;
    /**
     * Zero means no purchase limit; the watcher then caps by stock, at most 100.
     */
    private int limitNum;
    private int StoreNum;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    /**
     * Digits-only field whose length is capped at editMaxLength; with select-all on focus, typing
     * replaces the shown count.
     */
    public CardNumDialog(Context context, String title, int editMaxLength) {
        super(context, R.style.ViewDialog);
        mContext = context;
        setContentView(R.layout.dialog_edit_content);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(title);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mEtNickname.setFocusable(true);
        mEtNickname.setFocusableInTouchMode(true);
        mEtNickname.requestFocus();
        mEtNickname.setSelectAllOnFocus(true);
        mEtNickname.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editMaxLength)});
        mEtNickname.addTextChangedListener(textWatcher);
        TextView mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvCancel.setOnClickListener(new clickListener());
        mTvOk.setOnClickListener(new clickListener());
        this.setCanceledOnTouchOutside(false);
    }

    public void setData(int buyNum, int limitNum, int StoreNum) {
        this.buyNum = buyNum;
        this.limitNum = limitNum;
        this.StoreNum = StoreNum;
        // setText runs the watcher, so a stored count above the cap is clamped at once.
        mEtNickname.setText(String.valueOf(buyNum));
        // The keyboard request runs 500 ms later on a Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtNickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtNickname, 0);
            }
        }, 500);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * 限制输入数量不超过库存或限购数，最小为1
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String addMessage;
            int maxCount;
            if (s.length() > 0) {
                int addCurNum = Integer.parseInt(s.toString());
                if (addCurNum > 0) {
                    // Cap selection, e.g. limit 0 and stock 200 give 100 with no toast; limit 0
                    // and stock 30 give 30; limit 5 and stock 30 give 5; limit 50 and stock 30
                    // give 30.
                    if (limitNum == 0) {
                        if (StoreNum >= 100) {
                            addMessage = "";
                            maxCount = 100;
                        } else {
                            addMessage = String.format("库存仅剩%s件", StoreNum);
                            maxCount = StoreNum;
                        }
                    } else {
                        if (limitNum > StoreNum) {
                            addMessage = String.format("库存仅剩%s件", StoreNum);
                            maxCount = StoreNum;
                        } else {
                            addMessage = String.format("限购%s件", limitNum);
                            maxCount = limitNum;
                        }
                    }
                    // The cap never drops below the minimum of 1.
                    maxCount = Math.max(maxCount, 1);
                    if (addCurNum > maxCount) {
                        // Replacing the text re-enters onTextChanged with the cap, which passes
                        // the check, so clamping stops after one round; typing 45 against stock 30
                        // shows 30 and the stock toast.
                        mEtNickname.setText(String.valueOf(maxCount));
                        if (!"".equals(addMessage))
                            ToastUtil.showShort(mContext, addMessage);
                    }
                } else {
                    // Zero, such as 0 or 00, becomes 1; empty text is left alone above so the
                    // field can be cleared.
                    mEtNickname.setText("1");
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Keeps the caret at the end after a programmatic replacement.
                mEtNickname.setSelection(mEtNickname.getText().length());
            }
        }
    };

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mEtNickname.setText(String.valueOf(buyNum));
                    inputManagerHide();
                    clickListenerInterface.doLeft();
                    break;
                case R.id.tv_ok:
                    inputManagerHide();
                    // Blank input restores the stored count and closes the dialog without calling
                    // doRight.
                    if ("".equals(getTag())) {
                        mEtNickname.setText(String.valueOf(buyNum));
                        dismiss();
                    } else {
                        clickListenerInterface.doRight();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    private void inputManagerHide() {
        // No decor view yet means no window token, so there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Trimmed field text; the OK handler treats an empty result as blank input.
     */
    public String getTag() {
        return mEtNickname.getText().toString().trim();
    }

}
