/*
 * Maps animation time to a bouncing value: starting from 0, it reaches 1 at input 0.1875, is back
 * at 0 by 0.375, and finishes at 0 when input is 1.
 */
package com.valbevan.rebate.utils.animation.guillotine;

import android.animation.TimeInterpolator;

public class ActionBarInterpolator implements TimeInterpolator {

	private static final float FIRST_BOUNCE_PART = 0.375f;
	private static final float SECOND_BOUNCE_PART = 5.0f / 8.0f;


	// Three parabolic segments producing a bounce
	@SuppressWarnings("UnnecessaryLocalVariable")
	@Override
	public float getInterpolation(float input) {
		if (input < FIRST_BOUNCE_PART) {
			final float inputPow2 = input*input;
			return -28.4444f * inputPow2 + 10.66667f * input ;
		} else if (input < SECOND_BOUNCE_PART) {
			final float inputPow2 = input*input;
			return 21.33312f * inputPow2 - 21.33312f * input + 4.99995f;
		} else {
			final float inputPow2 = input*input;
			return -9.481481f * inputPow2 + 15.40741f * input - 5.925926f;
		}
	}
}
