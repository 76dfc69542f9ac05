/*
 * Polls a condition on a Handler until it holds, time runs out or the caller stops it, and tells a
 * PollListener which happened. start posts this runnable and a separate timeout task. Each run
 * tests the condition on target and either finishes or re-posts itself after intervalMillis.
 * Success, timeout and stop each remove both pending callbacks, so the other task does not fire
 * afterwards.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.os.Handler;
import android.os.Looper;

public class ConditionPoller implements Runnable {
    private Handler handler;
    private long intervalMillis;
    private PollCondition condition;
    private Object target;
    private long timeoutMillis;
    private PollListener listener;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelCallbacks();
            if (listener != null) listener.onTimeout();
        }
    };

    /**
     * @param handler        默认为主线程Handler
     * @param intervalMillis 轮询间隔
     * @param timeoutMillis  超时间隔
     */
    public ConditionPoller(PollCondition condition, Object target, Handler handler, long intervalMillis, long timeoutMillis) {
        this.condition = condition;
        this.target = target;
        this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
    }

    public ConditionPoller setListener(PollListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The timeout counts from this call. With an interval of 500 and a timeout of 3000, a
     * non-immediate start tests the condition roughly six times before the timeout fires.
     */
    public void start(boolean isImmediately) {
        if (isImmediately) {
            handler.post(this);
        } else {
            handler.postDelayed(this, intervalMillis);
        }
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * Reports onCancel on every call, even if polling has already ended.
     */
    public void stop() {
        cancelCallbacks();
        if (listener != null) listener.onCancel();
    }

    private void cancelCallbacks() {
        handler.removeCallbacks(this);
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void run() {
        // A null condition never passes, so only the timeout or stop ends polling.
        if (condition != null && condition.test(target)) {
            cancelCallbacks();
            if (listener != null) listener.onSuccess();
        } else {
            handler.postDelayed(this, intervalMillis);
        }
    }

    public interface PollCondition {
        boolean test(Object object);
    }

    public interface PollListener {
        void onSuccess();

        void onTimeout();

        void onCancel();
    }
}
