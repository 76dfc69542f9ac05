package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: holder for an int value
 */
public class ValueHolder {

    /**
     * Private and set once. There is no setter, so the value is fixed after construction.
     */
    private int value;

    public int getValue() {
        return value;
    }

    public ValueHolder(int value) {
        this.value = value;
    }
}
