package com.oblatia.seeyoubaby.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs a video view's play, seek and pause commands on the main thread one after another, in the
 * order they were issued; release drops the commands not yet run.
 */
public class VideoPlayController {

    public interface PlayControllerTask {
        void execute();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();

    public void addTask(final PlayControllerTask task) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, token, SystemClock.uptimeMillis());
    }

    public void release() {
        handler.removeCallbacksAndMessages(token);
    }
}
