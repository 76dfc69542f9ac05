/*
 * Holds one day-keyed entry: a day number with a string key and a string value, each filled
 * through its own setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class BscanRemoteDO implements Serializable {
    private int day;
    private String key;
    private String value;

    public void setDay(int day) {
        this.day = day;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
