/*
 * Shows a countdown as text and drives it with an Android CountDownTimer whose ticks call
 * updateShow. start records the absolute end time on the elapsed-realtime clock, so detaching only
 * cancels the timer, and reattaching calls start again with whatever time is left. The tick
 * interval is 10 ms when milliseconds are shown and 1000 ms otherwise. The three display flags are
 * read once from XML attributes and are final.
 */
package com.pelnelix.RecyclerView.view.countDownView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valbevan.rebate.R;

import java.util.Locale;

/**
 * 倒计时显示：[天]时:分:秒[:毫秒]。
 * Units that are not shown fold into the next one shown: without days 1 day 2 h reads 26 h, and
 * without hours too it reads 1560 min. Milliseconds show as two digits (hundredths). The text
 * size and colour are the TextView's own attributes.
 */
public class CountdownView extends TextView {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;
    private static final long SECOND = 1000L;

    private final boolean isShowDay;
    private final boolean isShowHour;
    private final boolean isShowMillisecond;
    private CountDownTimer mTimer;
    private long mEndTime;
    private OnCountdownEndListener mOnCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        isShowDay = a.getBoolean(R.styleable.CountdownView_CountdownView_isShowDay, false);
        isShowHour = a.getBoolean(R.styleable.CountdownView_CountdownView_isShowHour, true);
        isShowMillisecond = a.getBoolean(R.styleable.CountdownView_CountdownView_isShowMillisecond, false);
        a.recycle();
        // Start from an all-zero display so the view has text before start is called.
        allShowZero();
    }

    /**
     * 开始倒计时 millisInFuture 毫秒；结束时显示全零并回调 OnCountdownEndListener。
     * A running countdown is replaced.
     */
    public void start(long millisInFuture) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        updateShow(millisInFuture);
        // The elapsed-realtime clock keeps counting in deep sleep and ignores wall-clock changes,
        // so the remaining time worked out on reattach stays correct.
        mEndTime = SystemClock.elapsedRealtime() + millisInFuture;
        mTimer = new CountDownTimer(millisInFuture, isShowMillisecond ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so onAttachedToWindow will not restart a
                // finished countdown, and the listener may call start again.
                mTimer = null;
                allShowZero();
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer != null) {
            // mTimer is still set when the countdown was cancelled on detach without finishing.
            // Example: started with 60000 ms, detached after 10 s and reattached 20 s later, it
            // restarts with 30000 ms; if the end passed while detached, it restarts with 0.
            start(Math.max(0, mEndTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    public void allShowZero() {
        updateShow(0);
    }

    /**
     * 显示剩余 ms 毫秒（不启动计时）。
     */
    public void updateShow(long ms) {
        // Each shown unit takes its share and passes on the remainder, and a hidden unit is never
        // split off. Example: 93,784,567 ms with hours but no days gives 26:03:04, and with
        // milliseconds on, :56 is added (567 / 10).
        long rest = ms;
        StringBuilder text = new StringBuilder();
        if (isShowDay) {
            text.append(rest / DAY).append('天');
            rest %= DAY;
        }
        if (isShowHour) {
            text.append(twoDigits(rest / HOUR)).append(':');
            rest %= HOUR;
        }
        text.append(twoDigits(rest / MINUTE)).append(':');
        rest %= MINUTE;
        text.append(twoDigits(rest / SECOND));
        rest %= SECOND;
        if (isShowMillisecond) {
            text.append(':').append(twoDigits(rest / 10));
        }
        setText(text);
    }

    private static String twoDigits(long value) {
        // Pads to at least two digits and never cuts, so 26 hours stays 26 and 1560 minutes prints
        // in full; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d", value);
    }
}
