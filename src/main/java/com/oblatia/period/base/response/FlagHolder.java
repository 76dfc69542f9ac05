/*
 * Mutable int holder, with FLAG_ON (1) and FLAG_OFF (0) as named values.
 */
package com.oblatia.period.base.response;

public class FlagHolder {
    public int value;

    public FlagHolder(int value) {
        this.value = value;
    }

    public static final int FLAG_ON = 1;

    public static final int FLAG_OFF = 0;

}
