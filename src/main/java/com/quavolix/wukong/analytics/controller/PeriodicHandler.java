/*
 * Main-looper handler that runs the exposure check every 100 ms. MSG_START marks it running and
 * posts the first tick one interval later. Each tick runs checkExposures and then either posts the
 * next tick or, when ExposureUtil.shouldResetExposure is true, clears running and all pending
 * messages so scheduleCheck can start it again. MSG_PAUSE has no case in the switch, so such a
 * message has no effect.
 */
package com.quavolix.wukong.analytics.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavolix.wukong.analytics.exposure.ExposureUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定时检查曝光的Handler
 */
public class PeriodicHandler extends Handler {

    public static final int MSG_START = 0;
    public static final int MSG_PAUSE = 1;
    public static final int MSG_TICK = 2;

    private final int intervalMs;
    private AtomicBoolean running = new AtomicBoolean(false);

    public PeriodicHandler(Looper looper) {
        super(looper);

        intervalMs = 100;
    }

    public boolean isRunning() {
        return running.get();
    }

    public void setRunning(boolean running) {
        this.running.set(running);
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:

                Message msgTick = new Message();
                msgTick.what = MSG_TICK;
                running.set(true);
                sendMessageDelayed(msgTick, intervalMs);

                break;
            case MSG_TICK:
                BiController.getInstance().checkExposures();
                if (ExposureUtil.shouldResetExposure()) {
                    running.set(false);
                    removeCallbacksAndMessages(null);
                } else {
                    sendEmptyMessageDelayed(MSG_TICK, intervalMs);
                }
                break;
        }
    }
}
