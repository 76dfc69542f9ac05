/*
 * Arbitrates snackbars through one current slot and one pending slot, each holding a weakly
 * referenced callback and a duration code. A new request replaces the pending record and asks the
 * current callback to dismiss itself. When the view layer then reports back through onDismissed,
 * the pending record is promoted and told to show. Timeouts are posted to a main-thread Handler
 * keyed by the record, and on expiry they ask that record's callback to dismiss. Slot changes
 * happen under one lock.
 */
package com.oblatia.framework.ui.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class SnackbarQueue {

    private static final int DURATION_SHORT = 1500;
    private static final int DURATION_LONG = 2750;
    private static SnackbarQueue instance;
    private static final int MSG_TIMEOUT = 0;

    private SnackbarRecord currentRecord;
    private SnackbarRecord nextRecord;
    private final Object lock = new Object();
    /**
     * Messages carry the record as obj, and that same object is the token
     * removeCallbacksAndMessages uses to cancel one record's timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case MSG_TIMEOUT:
                            handleTimeout((SnackbarRecord) message.obj);
                            return true;
                    }
                    return false;
                }
            });

    static SnackbarQueue getInstance() {
        if (instance == null) {
            instance = new SnackbarQueue();
        }
        return instance;
    }

    private SnackbarQueue() {
    }

    /**
     * Showing the callback that is already current only updates its duration and restarts its
     * timer. Otherwise the request becomes the pending record and the current one is asked to
     * dismiss with event 4. The pending record is shown at once only when there is no current
     * record, or when the current record's callback has been garbage-collected.
     */
    public void show(int duration, Callback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                currentRecord.duration = duration;
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (isNextRecord(callback)) {
                nextRecord.duration = duration;
            } else {
                nextRecord = new SnackbarRecord(duration, callback);
            }

            if (currentRecord != null &&
                    notifyDismiss(currentRecord, 4)) {
                return;
            } else {
                currentRecord = null;
                showNext();
            }
        }
    }

    /**
     * Leaves both slots as they are and only forwards the event to the matching callback.
     */
    public void dismissWithDelay(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                notifyDismiss(currentRecord, event);
            } else if (isNextRecord(callback)) {
                notifyDismiss(nextRecord, event);
            }
        }
    }

    /**
     * Has to be called after the current snackbar has finished hiding. Apart from show, this is
     * the only place that promotes the pending record.
     */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Starts the timeout for the current record instead of dismissing it at once. A record with
     * duration -2 gets no timer.
     */
    public void dismiss(Callback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public boolean isCurrent(Callback callback) {
        synchronized (lock) {
            return isCurrentRecord(callback);
        }
    }

    public boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrentRecord(callback) || isNextRecord(callback);
        }
    }

    /**
     * If the promoted callback has been collected, the current slot is left empty and nothing is
     * shown. The pending slot is already cleared by that point.
     */
    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            Callback callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.onShown();
            } else {
                currentRecord = null;
            }
        }
    }

    /**
     * Returns false when the callback has been collected. show reads that as meaning there is
     * nothing to wait for.
     */
    private boolean notifyDismiss(SnackbarRecord record, int event) {
        Callback callback = record.callbackRef.get();
        if (callback != null) {
            callback.onDismissed(event);
            return true;
        } else {
            return false;
        }
    }

    private boolean isCurrentRecord(Callback callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNextRecord(Callback callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }

    interface Callback {
        void onShown();
        void onDismissed(int event);
    }

    private void scheduleTimeout(SnackbarRecord r) {
        // Duration codes: -2 never times out, -1 becomes 1500 ms, and any positive value is taken
        // as milliseconds. Anything else, such as 0 or -3, falls back to 2750 ms.
        if (r.duration == -2) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        int durationMs = DURATION_LONG;
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == -1) {
            durationMs = DURATION_SHORT;
        }
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
    }

    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // Ignores timeouts whose record has already left both slots. Live ones are dismissed
            // with event 2.
            if (currentRecord == record || nextRecord == record) {
                notifyDismiss(record, 2);
            }
        }
    }

    private static class SnackbarRecord {

        /**
         * A weak reference, so a queued record does not keep its callback alive. matches compares
         * by identity and never matches null.
         */
        private final WeakReference<Callback> callbackRef;
        private int duration;

        SnackbarRecord(int duration, Callback callback) {
            this.callbackRef = new WeakReference<Callback>(callback);
            this.duration = duration;
        }

        boolean matches(Callback callback) {
            return callback != null && callbackRef.get() == callback;
        }

    }

}
