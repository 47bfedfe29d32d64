// Stand-in for the pickerview library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the picked time when the confirm button is pressed. v is the view that was passed to
 * TimePickerView.show(View).
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
