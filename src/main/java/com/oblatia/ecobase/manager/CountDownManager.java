package com.oblatia.ecobase.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * The one clock of a shop page's countdowns: once started it tells its observers (the countdown
 * views) each second, on the main thread, until it is released.
 */
public class CountDownManager extends Observable {

    private static final long SECOND = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setChanged();
            notifyObservers();
            if (running) {
                handler.postDelayed(this, SECOND);
            }
        }
    };

    /** Starts the ticks; a running clock keeps its pace. */
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, SECOND);
        }
    }

    /** Stops the ticks. */
    public void release() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
