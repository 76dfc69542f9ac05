/*
 * Names five integer state codes, 0 to 4, for idle, started, paused, stopped and error.
 */
package com.oblatia.monitor.store;

public interface FrameStatus {
    int STATE_IDLE = 0;
    int STATE_STARTED = 1;
    int STATE_PAUSED = 2;
    int STATE_STOPPED = 3;
    int STATE_ERROR = 4;
}
