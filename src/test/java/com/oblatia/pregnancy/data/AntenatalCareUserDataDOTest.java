package com.oblatia.pregnancy.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** When an antenatal check falls and when its reminder rings, as the check list and the reminders compute them. */
public class AntenatalCareUserDataDOTest {
    private static final Calendar DUE_DATE = new GregorianCalendar(2027, Calendar.MARCH, 1);
    /** Suggested days of the first checks, counted from the pregnancy's first day (as the check list keeps them). */
    private static final List<Integer> CHECK_DAYS = Arrays.asList(84, 112, 140, 168, 196, 210, 224);

    @Test
    public void anUncheckedVisitFallsOnItsSuggestedDayAndAMarkedOneOnTheDayTheUserSet() {
        AntenatalCareUserDataDO visit = new AntenatalCareUserDataDO();
        visit.setGcid(7);
        long suggested = visit.computeAntenatalCareTimeMs(DUE_DATE, CHECK_DAYS);
        // The seventh check is day 224 of the pregnancy (week 32), counted from the due date less 280 days.
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 4, 23, 59).getTimeInMillis(), suggested);
        assertEquals(224, visit.computeAntenatalCareDay(DUE_DATE, CHECK_DAYS));

        long checked = new GregorianCalendar(2027, Calendar.JANUARY, 6, 9, 30).getTimeInMillis();
        visit.setGravidity_check_time(checked / 1000);
        assertEquals(checked, visit.computeAntenatalCareTimeMs(DUE_DATE, CHECK_DAYS));
        assertEquals(226, visit.computeAntenatalCareDay(DUE_DATE, CHECK_DAYS));
    }

    @Test
    public void theReminderRingsTheSetDaysAheadAtTheSetHourAndMinutes() {
        AntenatalCareUserDataDO visit = new AntenatalCareUserDataDO();
        visit.setGcid(7);
        visit.setRemind_advance_day(2);
        visit.setRemind_advance_hour(8);
        visit.setRemind_advance_millis(30);
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 2, 8, 30).getTimeInMillis(),
                visit.computeNoticeTimeMs(DUE_DATE, CHECK_DAYS));

        visit.setGcid(0);
        assertEquals(0, visit.computeNoticeTimeMs(DUE_DATE, CHECK_DAYS));
    }
}
