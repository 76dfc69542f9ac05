package com.oblatia.seeyoubaby.host;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Runs a test's UI calls on the main looper's thread in either looper mode: directly when the test
 * thread is that thread (PAUSED), else posted to it and awaited (INSTRUMENTATION_TEST, where the app's
 * crash guard keeps a nested loop running on the main thread).
 */
public final class OnMain {
    private OnMain() {
    }

    public static <T> T get(Supplier<T> call) {
        if (Looper.getMainLooper().isCurrentThread()) {
            return call.get();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Asynchronous, so that a view's pending traversal barrier (drawn only when the host lets
        // frame time pass) does not hold the call back.
        Handler.createAsync(Looper.getMainLooper()).post(() -> {
            try {
                result.set(call.get());
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the main thread did not run the call within 60 s");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error.get() instanceof RuntimeException) {
            throw (RuntimeException) error.get();
        }
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public static void run(Runnable call) {
        get(() -> {
            call.run();
            return null;
        });
    }
}
