/*
 * Schedules or cancels retries at an interval and exposes a retry count.
 */
package com.oblatia.pushsdk;

public interface RetryScheduler {
    void schedule(long interval, boolean isImmediately);

    void cancel();

    int getRetryCount();
}
