/*
 * Read-only wrapper for one int, which only the constructor sets.
 */
package com.oblatia.message.bean;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
