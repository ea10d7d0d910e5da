/*
 * Runs countdown timers keyed by an int id through one process-wide TimerManager. Each
 * CountdownTimer schedules itself with Handler messages and measures the time left against an
 * elapsedRealtime deadline. It calls onTick until that deadline passes, then calls onFinish.
 * startTimer wraps a TimerListener in a new CountdownTimer, cancels any timer under the same id
 * and stores the new one. startTimerWithCallback fixes the interval at 100 ms and forwards only
 * the finish.
 */
package com.sensetime.ssidmobile.sdk;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

public class TimerManager {
    /**
     * Holds the latest timer started for each id; cancelTimerById leaves the entry in place, and
     * only cancelAll empties it.
     */
    private SparseArray<CountdownTimer> timers;

    public static abstract class CountdownTimer {

        private final long millisInFuture;

        private final long countdownInterval;

        /**
         * Absolute deadline on the elapsedRealtime clock, set by start, so the time left stays
         * correct even when messages arrive late.
         */
        private long stopTimeInFuture;

        private boolean cancelled = false;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates the
         * timer, so timers must be built on a thread with a Looper, and the callbacks run on that
         * thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Locking on the timer pairs with the synchronized cancel and start, so a cancel
                // from another thread waits for this tick to finish and then removes the message
                // it scheduled.
                synchronized (CountdownTimer.this) {
                    if (!CountdownTimer.this.cancelled) {
                        long remaining = CountdownTimer.this.stopTimeInFuture - SystemClock.elapsedRealtime();
                        if (remaining <= 0) {
                            CountdownTimer.this.onFinish();
                        } else {
                            long tickStart = SystemClock.elapsedRealtime();
                            CountdownTimer.this.onTick(remaining);
                            long tickDuration = SystemClock.elapsedRealtime() - tickStart;
                            long delay = 0;
                            if (remaining < CountdownTimer.this.countdownInterval) {
                                // Last tick: wait only until the timer ends
                                long untilFinish = remaining - tickDuration;
                                // If onTick took longer than the time left, delay stays 0, so the
                                // next message fires at once and calls onFinish.
                                if (untilFinish >= 0) {
                                    delay = untilFinish;
                                }
                            } else {
                                // Skip ticks that were missed while onTick ran
                                long untilNextTick = CountdownTimer.this.countdownInterval - tickDuration;
                                // With an interval of 100 ms and an onTick that took 250 ms,
                                // untilNextTick starts at -150, then becomes -50, then 50, so the
                                // next tick comes 50 ms later.
                                while (untilNextTick < 0) {
                                    untilNextTick += CountdownTimer.this.countdownInterval;
                                }
                                delay = untilNextTick;
                            }
                            sendMessageDelayed(obtainMessage(1), delay);
                        }
                    }
                }
            }
        };

        public CountdownTimer(long millisInFuture, long countdownInterval) {
            this.millisInFuture = millisInFuture;
            this.countdownInterval = countdownInterval;
        }

        public final synchronized void cancel() {
            this.cancelled = true;
            this.handler.removeMessages(1);
        }

        public abstract void onFinish();

        public abstract void onTick(long millisUntilFinished);

        /**
         * A non-positive duration calls onFinish synchronously with no ticks. Otherwise the first
         * message is sent with no delay, so the first onTick arrives almost at once with nearly
         * the full duration left.
         */
        public final synchronized CountdownTimer start() {
            this.cancelled = false;
            if (this.millisInFuture <= 0) {
                onFinish();
                return this;
            }
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
            this.handler.sendMessage(this.handler.obtainMessage(1));
            return this;
        }
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    private static abstract class SingletonHolder {
        private static TimerManager sInstance = new TimerManager();

        private SingletonHolder() {
        }
    }

    public interface TimerCallback {
        void onFinished();
    }

    public interface TimerListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    private TimerManager() {
        this.timers = new SparseArray<>();
    }

    private void cancelTimer(CountdownTimer countdownTimer) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public static TimerManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public void cancelAll() {
        for (int index = 0; index < this.timers.size(); index++) {
            cancelTimer(this.timers.get(this.timers.keyAt(index)));
        }
        this.timers.clear();
    }

    public void cancelTimerById(int id) {
        cancelTimer(this.timers.get(id));
    }

    /**
     * A null listener returns without touching the timers, so any earlier timer with that id keeps
     * running. The timer is started before it is stored, so with a zero duration onFinish runs
     * before the put.
     */
    public void startTimer(final int id, long millisInFuture, long countdownInterval, final TimerListener timerListener) {
        if (timerListener != null) {
            cancelTimer(this.timers.get(id));
            CountdownTimer countdownTimer = new CountdownTimer(millisInFuture, countdownInterval) {
                @Override
                public void onFinish() {
                    if (timerListener != null) {
                        timerListener.onFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (timerListener != null) {
                        timerListener.onTick(millisUntilFinished);
                    }
                }
            };
            countdownTimer.start();
            this.timers.put(id, countdownTimer);
        }
    }

    public void startTimerWithCallback(int id, long millisInFuture, final TimerCallback timerCallback) {
        if (timerCallback != null) {
            startTimer(id, millisInFuture, 100L, new TimerListener() {
                @Override
                public void onFinish() {
                    if (timerCallback != null) {
                        timerCallback.onFinished();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            });
        }
    }
}
