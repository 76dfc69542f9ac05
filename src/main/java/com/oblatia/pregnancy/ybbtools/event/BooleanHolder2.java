/*
 * Wraps a single boolean flag, set by the constructor and publicly mutable.
 */
package com.oblatia.pregnancy.ybbtools.event;

public class BooleanHolder2 {

    public BooleanHolder2(boolean flag) {
        this.flag = flag;
    }

    public boolean flag;
}
