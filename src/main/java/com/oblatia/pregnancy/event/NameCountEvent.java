/*
 * Pairs a name string with an int count, both set by the constructor.
 */
package com.oblatia.pregnancy.event;

public class NameCountEvent {
    public String name = "";
    public int count = 0;

    public NameCountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
