/*
 * Carries a single int value in a public, mutable field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 数值
 */
public class IntValueEvent {
    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
