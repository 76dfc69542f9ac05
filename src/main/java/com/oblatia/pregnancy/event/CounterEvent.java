/*
 * Carries a position; counter is static, so every instance shares it, and it starts at 1.
 */
package com.oblatia.pregnancy.event;

public class CounterEvent {
    public static int counter = 1;
    public int position = 0;
    public int valueB = 0;
    public int valueC = 0;

    public CounterEvent(int position) {
        this.position = position;
    }
}
