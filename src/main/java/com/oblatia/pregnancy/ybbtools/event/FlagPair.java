/*
 * Pairs an int position with an enabled flag, both final and fixed at construction.
 */
package com.oblatia.pregnancy.ybbtools.event;

/**
 * 用于传递一个带flag的数值
 */
public class FlagPair{

    public FlagPair(int position, boolean enabled) {
        this.position = position;
        this.enabled = enabled;
    }

    public final int position;
    public final boolean enabled;
}
