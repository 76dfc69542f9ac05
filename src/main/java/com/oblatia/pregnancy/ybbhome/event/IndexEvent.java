/*
 * Carries one index; TYPE_DEFAULT names the value zero.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 位置
 */
public class IndexEvent {

    public static final int TYPE_DEFAULT = 0;

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
