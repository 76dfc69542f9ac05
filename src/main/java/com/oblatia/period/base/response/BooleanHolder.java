/*
 * Wraps a mutable boolean so callers can share and change one flag.
 */
package com.oblatia.period.base.response;

/**
 * 辅助类，用于修改 boolean
 */
public class BooleanHolder {
    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
