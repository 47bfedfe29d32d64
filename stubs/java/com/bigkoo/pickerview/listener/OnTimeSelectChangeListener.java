// Stand-in for the pickerview library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Told the time shown by the wheels each time one of them turns.
 */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
