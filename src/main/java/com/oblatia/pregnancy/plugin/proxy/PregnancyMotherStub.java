package com.oblatia.pregnancy.plugin.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the mother home asks of the baby's records: one day of the baby's life as BabyInfo JSON,
 * and the height and weight recorded for a day. PregnancyMotherImp answers it.
 */
@ProtocolShadow("PregnancyMother")
public interface PregnancyMotherStub {
    /** The baby on the given day of its life (0 the birthday), as BabyInfo JSON. */
    String getBabyDataByCalendar(int day);

    /** Records the height (cm), weight (kg) and head size of the given day; time in seconds. */
    void saveBabyGrowthInfo(int day, long time, String height, String weight, String headSize);
}
