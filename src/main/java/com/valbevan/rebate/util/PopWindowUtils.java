/*
 * Shows one small text tip below an anchor view and closes it after 3000 ms. The open popup and
 * its timer live in the static fields windowTip and mHandler, so there is at most one tip at a
 * time. hideDesTip clears both, and showWebDesPopWindow calls it first.
 */
package com.valbevan.rebate.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class PopWindowUtils {
    private static PopupWindow windowTip;
    private static Handler mHandler;

    public static void showWebDesPopWindow(Context mContext, View view, String text) {
        View contentView = View.inflate(mContext, R.layout.pop_descride, null);
        // Any previous popup and its pending timer are cleared before the field is replaced.
        hideDesTip();
        windowTip = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        windowTip.setOutsideTouchable(false);
        windowTip.setFocusable(false);
        TextView textView = contentView.findViewById(R.id.tv_pop_descride);
        textView.setText(text);
        windowTip.showAsDropDown(view);
        // A new Handler is made per call. Its 3000 ms timer dismisses whatever windowTip holds
        // when it fires.
        mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (windowTip != null) {
                windowTip.dismiss();
                windowTip = null;
            }
        }, 3000);

    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on the last Handler, so an old
     * timer cannot close a newer tip.
     */
    public static void hideDesTip() {
        if (windowTip != null) {
            windowTip.dismiss();
            windowTip = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The parameter shadows the static field, so only the popup passed in is dismissed, and
     * windowTip is left untouched.
     */
    public static void hideNetTip(PopupWindow windowTip) {
        if (windowTip != null) {
            windowTip.dismiss();
        }
    }

}
