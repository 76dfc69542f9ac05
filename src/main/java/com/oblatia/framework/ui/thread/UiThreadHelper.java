package com.oblatia.framework.ui.thread;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public class UiThreadHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(final Function0<Unit> block) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    block.invoke();
                }
            });
        }
    }
}
