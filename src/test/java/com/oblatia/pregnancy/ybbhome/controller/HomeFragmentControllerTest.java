package com.oblatia.pregnancy.ybbhome.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pregnant home's day tabs (HeaderTabAdapter) name each page's day of the pregnancy as weeks and days.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentControllerTest {

    @Test
    public void aPregnantTabNamesItsDayAsWeeksAndDaysAndThePagesWrapRound() {
        HomeFragmentController controller = new HomeFragmentController();
        // Page 0 is the pregnancy's first day; a whole week has no day part.
        assertEquals("0周+1天", controller.formatWeekAndDay(0, 280));
        assertEquals("1周", controller.formatWeekAndDay(6, 280));
        assertEquals("2周+3天", controller.formatWeekAndDay(16, 280));
        // Past the last page the days start again; no page count stands for 280.
        assertEquals("0周+1天", controller.formatWeekAndDay(280, 0));
        assertEquals("40周", controller.formatWeekAndDay(279, 280));
    }
}
