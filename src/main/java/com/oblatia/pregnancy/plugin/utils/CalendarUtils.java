package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;

import java.util.Calendar;

/** The home's dates of the user. */
public class CalendarUtils {

    /** The baby's birthday; today when the user has given none, so that the mother pages still count days. */
    public static Calendar getBirthdayCalendar() {
        Calendar birthday = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getBabyBirthday();
        return birthday == null ? Calendar.getInstance() : birthday;
    }

    /** Whether the user is in the mother mode: "true" or "false". */
    public static String getIsMom() {
        return String.valueOf(RoleModeUtil.getRoleMode() == 3);
    }

    /** The id of the baby the user looked at last. */
    public static int getBabyId() {
        return BabyCirclePrefs.getInstance(AppContext.getContext()).getLastVisitedBabyId();
    }
}
