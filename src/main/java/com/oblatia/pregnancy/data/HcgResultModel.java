/*
 * Read-only wrapper of one YuntongResultEntity in data, with no setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HcgResultModel implements Serializable {
    private YuntongResultEntity data;

    public YuntongResultEntity getData() {
        return data;
    }
}
