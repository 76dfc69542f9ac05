/*
 * Carries one boolean, and the constructor always overwrites its false default.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * 本地布尔值变化
 */

public class BoolFlagEvent {

    public boolean flag = false;

    public BoolFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
