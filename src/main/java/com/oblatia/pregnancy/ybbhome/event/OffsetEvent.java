/*
 * Carries a from position and a to position. DEFAULT_VALUE is one, public static and not final.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 位置偏移事件
 */
public class OffsetEvent {

    public static int DEFAULT_VALUE = 1;

    public int fromPosition;
    public int toPosition;

    public OffsetEvent(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }
}
