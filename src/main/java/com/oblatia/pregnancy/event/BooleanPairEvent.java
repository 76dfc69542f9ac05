/*
 * Carries two booleans; the one-argument constructor sets only flagA and leaves flagB at false.
 */
package com.oblatia.pregnancy.event;

public class BooleanPairEvent {
    public boolean flagA = false;
    public boolean flagB = false;

    public BooleanPairEvent(boolean flag) {
        this.flagA = flag;
    }

    public BooleanPairEvent(boolean flagA, boolean flagB) {
        this.flagA = flagA;
        this.flagB = flagB;
    }
}
