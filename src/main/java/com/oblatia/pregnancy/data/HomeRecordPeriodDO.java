/*
 * Adds one int, showType, readable but not settable from Java, to IHomeData's fields.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeRecordPeriodDO extends IHomeData implements Serializable {
    private int showType;

    public int getShowType() {
        return showType;
    }
}
