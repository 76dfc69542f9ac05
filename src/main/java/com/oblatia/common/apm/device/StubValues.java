/*
 * Static helpers that each return zero, one as an int and two as a long.
 */
package com.oblatia.common.apm.device;

public class StubValues {

    public static int getZeroInt() {
        return 0;
    }

    public static long getZeroLong() {
        return 0L;
    }

    public static long getZeroTimestamp() {
        return 0L;
    }

}
