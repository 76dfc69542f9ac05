package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.MenstrualTimeDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of menstrual times
 */
public class MenstrualListHolder {
    /**
     * Public list, stored by reference. It may be null or empty.
     */
    public List<MenstrualTimeDO> periods;
    public MenstrualListHolder(List<MenstrualTimeDO> periods) {
        this.periods = periods;
    }
}
