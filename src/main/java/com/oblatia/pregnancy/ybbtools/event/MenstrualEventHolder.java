/*
 * Event payload carrying either one menstrual time record or a list of them, tagged with an int
 * type. The constructor used decides which of the two fields is set; the other stays null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.MenstrualTimeDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: event holder for a menstrual time or a list of them
 */
public class MenstrualEventHolder {

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Both constructors overwrite this default with their type argument.
     */
    public int type = TYPE_ZERO;
    public MenstrualTimeDO period;
    public List<MenstrualTimeDO> periods;

    public MenstrualEventHolder(int type, MenstrualTimeDO period) {
        this.period = period;
        this.type = type;
    }

    public MenstrualEventHolder(int type, List<MenstrualTimeDO> periods) {
        this.periods = periods;
        this.type = type;
    }
}
