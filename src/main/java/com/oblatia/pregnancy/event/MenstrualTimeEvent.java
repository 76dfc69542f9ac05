/*
 * Carries a kind code with either one menstrual time record or a list of them, depending on which
 * constructor is used. Only the field matching that constructor is set and the other stays null,
 * so a reader checks which one is present before use.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.MenstrualTimeDO;

import java.util.List;

public class MenstrualTimeEvent {
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;

    public int kind = 0;
    public List<MenstrualTimeDO> menstrualTimes = null;
    public MenstrualTimeDO menstrualTime = null;

    public MenstrualTimeEvent(int kind, MenstrualTimeDO menstrualTimeDO) {
        this.menstrualTime = menstrualTimeDO;
        this.kind = kind;
    }

    public MenstrualTimeEvent(int kind, List<MenstrualTimeDO> menstrualTimes) {
        this.menstrualTimes = menstrualTimes;
        this.kind = kind;
    }
}
