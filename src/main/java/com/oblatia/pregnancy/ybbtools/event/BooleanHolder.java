package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: boolean flag
 */
public class BooleanHolder {
    /**
     * Public and mutable after construction.
     */
    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
