/*
 * Replaces SystemClock.sleep so that a background thread sleeps in real time while the main thread
 * keeps Robolectric's paused clock, as the class comment describes.
 */
package com.valbevan.rebate;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock makes SystemClock.sleep return at once, having moved the fake clock on. A
 * background thread that sleeps between posts to the main thread (the mall banner's turning
 * thread sleeps 4 s between pages) then floods the main looper, and idling it never ends. On the
 * host, a background thread's sleep takes real time, as on a device; the main thread keeps the
 * fake clock.
 */
@Implements(SystemClock.class)
public class ShadowBackgroundSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // A thread without a looper gets null from myLooper, so it also takes the real-sleep path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, Robolectric's paused-clock sleep is used, which moves the clock
            // on and returns.
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the sleeping thread can still see it; the sleep
            // then ends early.
            Thread.currentThread().interrupt();
        }
    }
}
