/*
 * Holds one boolean, set by the constructor and read as a public field.
 */
package com.oblatia.pregnancy.event;

public class FlagEvent {
    public boolean flag = false;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
