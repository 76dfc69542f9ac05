/*
 * Event payload carrying a single int index, stored as given without checks.
 */
package com.oblatia.pregnancy.ybbtools.event;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
