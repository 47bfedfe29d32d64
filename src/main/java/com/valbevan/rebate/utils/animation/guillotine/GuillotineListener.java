/*
 * Two callbacks, one for the opened state and one for the closed state.
 */
package com.valbevan.rebate.utils.animation.guillotine;

public interface GuillotineListener {
    void onGuillotineOpened();

    void onGuillotineClosed();
}
