/*
 * Wraps one int count in a public field that callers can change.
 */
package com.oblatia.message.bean;

public class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
