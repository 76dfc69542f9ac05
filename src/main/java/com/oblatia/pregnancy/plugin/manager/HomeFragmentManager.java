package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;

import java.util.Calendar;

/** The home's data in the mother mode: the parenting day of today. */
public class HomeFragmentManager {

    /** Today's parenting day: the baby's birthday is day 1; with no birthday, day 1. */
    public static int getCurrentParentingDay() {
        Calendar birthday = ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getBabyBirthday();
        if (birthday == null) {
            return 1;
        }
        return DateUtils2.daysBetween(birthday, Calendar.getInstance()) + 1;
    }
}
