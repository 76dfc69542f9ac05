/*
 * Holds two ints, periodCircle and periodDuration, with getters only, so this class cannot change
 * them.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class UserInfoDO implements Serializable {
    private int periodCircle;
    private int periodDuration;

    public int getPeriodCircle() {
        return periodCircle;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }
}
