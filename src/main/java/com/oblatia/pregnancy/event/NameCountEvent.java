package com.oblatia.pregnancy.event;

/**
 * Pairs a name with a count.
 */
public class NameCountEvent {
    public String name = "";
    public int count = 0;

    public NameCountEvent(String str, int i) {
        this.name = str;
        this.count = i;
    }
}
