package com.obvalin.beside.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class BesideCountDownTimer {
    private static final int MSG = 1;
    private static final int CANCLE_MSG = 2;
    /**
     * Total duration of the countdown in millis.
     */
    private final long mMillisInFuture;
    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;
    private long mStopTimeInFuture;


    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the timer, and every tick, finish and cancel callback runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This is the same lock that start() holds, so a tick never interleaves with a
            // restart.
            synchronized (BesideCountDownTimer.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (msg.what == CANCLE_MSG) {
                    // Reports the elapsed time, not the remaining time. For example, 10000 ms
                    // total with 3000 ms left gives 7000.
                    onCancle(mMillisInFuture - millisLeft);
                    
                } else {
                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // Read before onTick so that the callback's own run time is taken off the
                        // next delay.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: use a later start time so it ticks nicely at the right absolute intervals
                        while (delay < 0) delay += mCountdownInterval;

                        // With a 1000 ms interval, a 300 ms onTick gives a 700 ms delay. A 2300 ms
                        // onTick gives -1300, which is raised to 700, skipping the missed ticks.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };

    public BesideCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // Only pending ticks are dropped. The cancel message goes through the same queue, so
        // onCancle runs on the handler thread after any message already being handled.
        mHandler.removeMessages(MSG);
        Message msg = mHandler.obtainMessage(CANCLE_MSG);
        mHandler.sendMessage(msg);
    }

    /**
     * Start the countdown.
     */
    public synchronized final BesideCountDownTimer start() {
        // onStart always runs first. A duration of zero or less then calls onFinish at once on the
        // caller's thread, with no onTick.
        onStart();
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            // elapsedRealtime is unaffected by wall-clock changes and keeps counting through deep
            // sleep.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // Sent with no delay, so the first onTick arrives almost at once with nearly the full
            // duration.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);


    /**
     * Callback fired when the countdown is cancelled.
     *
     * @param millis The amount of time elapsed since the start.
     */
    public abstract void onCancle(long millis);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public void onStart() {}
}
