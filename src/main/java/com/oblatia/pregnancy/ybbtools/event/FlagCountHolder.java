/*
 * Immutable event payload pairing a boolean flag with an int count; the constructor takes the flag
 * first, then the count.
 */
package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: flag with a count
 */
public class FlagCountHolder {

    private int count;
    private boolean flag;

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }

    public FlagCountHolder(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
