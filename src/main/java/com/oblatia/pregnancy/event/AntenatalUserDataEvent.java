/*
 * Holds a single antenatal care user record, passed to the constructor and kept as a public field.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

public class AntenatalUserDataEvent {
    public AntenatalCareUserDataDO userData = null;

    public AntenatalUserDataEvent(AntenatalCareUserDataDO antenatalCareUserDataDO) {
        this.userData = antenatalCareUserDataDO;
    }
}
