/*
 * A confirmation dialog built entirely in its constructor: it inflates dialog_ui_alert_view with
 * the ViewDialog style, fills the title, message and button texts, and wires both buttons to the
 * listener field.
 */
package com.pelnelix.ShopCard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * 确认对话框：标题、提示内容、左右两个按钮。
 * The buttons only report to the ClickListenerInterface (read at click time, so it may be set
 * after show()); closing the dialog is up to the caller.
 */
public class UIAlertView extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    /**
     * The layout must contain tv_alert_title, tv_alert_message, tv_alert_left and tv_alert_right,
     * and each is cast to TextView.
     */
    public UIAlertView(Context context, String title, String message, String buttonLeftText, String buttonRightText) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_ui_alert_view);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        ((TextView) findViewById(R.id.tv_alert_message)).setText(message);
        TextView left = (TextView) findViewById(R.id.tv_alert_left);
        TextView right = (TextView) findViewById(R.id.tv_alert_right);
        left.setText(buttonLeftText);
        right.setText(buttonRightText);
        // Both handlers read the field at click time; with no listener set a click does nothing,
        // and the dialog stays open either way.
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
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
