/*
 * Pairs a string key with an int count, both public fields.
 */
package com.oblatia.pregnancy.event;

public class KeyCountEvent {
    public String key = "";
    public int count = 0;

    public KeyCountEvent(String key, int count) {
        this.count = count;
        this.key = key;
    }
}
