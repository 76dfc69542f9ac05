/*
 * Holds one int count, set in the constructor and read or replaced through the getter and setter.
 */
package com.oblatia.app.common.event;

@Deprecated
public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
