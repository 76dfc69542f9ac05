/*
 * Holds a list of antenatal care user records; the constructor keeps the list reference it is
 * given without copying it.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

import java.util.List;

public class AntenatalUserListEvent {
    public List<AntenatalCareUserDataDO> userDataList = null;

    public AntenatalUserListEvent(List<AntenatalCareUserDataDO> userDataList) {
        this.userDataList = userDataList;
    }
}
