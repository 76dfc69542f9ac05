/*
 * Carries a load state, either STATE_ON (1) or STATE_OFF (2), plus a numeric code.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 加载状态事件
 */
public class LoadStateEvent {

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    public int state;
    public int code;

    public LoadStateEvent(int state, int code) {
        this.state = state;
        this.code = code;
    }

    /**
     * Leaves code at zero when no code is given.
     */
    public LoadStateEvent(int state) {
        this.state = state;
    }
}
