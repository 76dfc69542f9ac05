/*
 * Wraps one antenatal care user data object, stored as given in a public mutable field.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

/**
 * 单个孕检面板
 */
public class AntenatalCareHolder {

    public AntenatalCareHolder(AntenatalCareUserDataDO careUserData) {
        this.careUserData = careUserData;
    }

    public AntenatalCareUserDataDO careUserData;
}
