/*
 * Builds a fixed-layout dialog whose title and two button labels come from the constructor, and
 * forwards each button click to whichever listener is set at that moment. The click handlers read
 * the field when clicked, so the listener can be set or replaced after construction; with none
 * set, clicks do nothing.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * 评价发表成功的提示：标题和左右两个按钮。
 * The buttons only report to the ClickListenerInterface; closing the dialog is up to the caller.
 */
public class ShopEvaluationEditSubmitDialog extends Dialog {

    /**
     * Null until setClicklistener is called; it is checked on every click rather than once.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    public ShopEvaluationEditSubmitDialog(Context context, String title, String buttonLeftText, String buttonRightText) {
        // The content view is set before the findViewById calls below, since they search this
        // layout.
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_shop_evaluation_edit_submit);
        ((TextView) findViewById(R.id.tv_submit_title)).setText(title);
        TextView left = (TextView) findViewById(R.id.tv_submit_left);
        TextView right = (TextView) findViewById(R.id.tv_submit_right);
        left.setText(buttonLeftText);
        right.setText(buttonRightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doLeft();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doRight();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns both buttons into no-ops.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
