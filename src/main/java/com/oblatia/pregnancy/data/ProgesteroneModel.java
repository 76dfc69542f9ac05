/*
 * Wraps one ProgesteroneEntity in its data field, which has a getter and no setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ProgesteroneModel implements Serializable {
    private ProgesteroneEntity data;

    public ProgesteroneEntity getData() {
        return data;
    }
}
