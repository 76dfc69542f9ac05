/*
 * Holds one PandHDO under yhEntity, with a getter and no setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class YHModel implements Serializable {
    private PandHDO yhEntity;

    public PandHDO getYhEntity() {
        return yhEntity;
    }
}
