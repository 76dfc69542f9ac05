/*
 * Carries an integer action code together with the antenatal care user record it refers to; the
 * constructor fills both public fields.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

public class AntenatalActionEvent {
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public int action = 0;
    public AntenatalCareUserDataDO userData = null;

    public AntenatalActionEvent(int action, AntenatalCareUserDataDO antenatalCareUserDataDO) {
        this.action = action;
        this.userData = antenatalCareUserDataDO;
    }
}
