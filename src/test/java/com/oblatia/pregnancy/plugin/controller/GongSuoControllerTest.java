/*
 * Tests the contraction counter controller with a real GongSuoManager and the EventBus. announced
 * registers a one-shot listener, runs an action and returns the list that the controller posts.
 * The first test toggles twice to start and then end a record. A second controller with its own
 * manager then reads the record back with loadCache, deletes it and re-reads until it is gone. The
 * second test builds records at fixed times, filters them from yesterday and publishes them, then
 * checks the order and the computed interval, duration, start and day-header strings.
 */
package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.GongSuoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * The contraction counter: a contraction is started and ended with the counter's button, kept for the
 * user and read back on the next visit; the history deletes it. The counter's rows: since yesterday,
 * newest first, the interval since the one before and the day above each day's first.
 */
@RunWith(RobolectricTestRunner.class)
public class GongSuoControllerTest {

    /**
     * The listener keeps only the event's list, and its latch of one releases the test at the
     * first announcement.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private List<GongSuoDO> list;

        public void onEvent(GongSuoController.GongSuoListEvent event) {
            list = event.list;
            received.countDown();
        }
    }

    @Before
    public void setUp() {
        // Every test starts from an initialized PregnancyToolApp, which the managers run on.
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Each controller gets a manager of its own, and the lambda hands back that same manager every
     * time it is asked. This way the history controller's read-back cannot come from the counter's
     * manager instance.
     */
    private static GongSuoController controller() {
        final GongSuoManager manager = new GongSuoManager();
        GongSuoController controller = new GongSuoController();
        controller.manager = () -> manager;
        return controller;
    }

    /**
     * The listener is registered before the action runs and unregistered in finally, and the wait
     * for the first announcement is capped at 30 seconds.
     */
    private static List<GongSuoDO> announced(Runnable action) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            action.run();
            assertTrue("the records were announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.list;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aContractionIsTimedKeptAndDeleted() throws Exception {
        GongSuoController counter = controller();
        List<GongSuoDO> started = announced(counter::toggleGongSuo);
        assertEquals(1, started.size());
        assertNotNull("the contraction runs", counter.getRunning(started));

        // The second toggle ends the running record instead of adding one, so the list still holds
        // one record, now with no running entry.
        List<GongSuoDO> ended = announced(counter::toggleGongSuo);
        assertEquals(1, ended.size());
        assertNull("the contraction ended", counter.getRunning(ended));

        GongSuoController history = controller();
        List<GongSuoDO> kept = announced(() -> history.loadCache(GongSuoController.GongSuoListEvent.TYPE_ALL));
        assertEquals("kept for the next visit", 1, kept.size());
        assertEquals(ended.get(0).getCalendarStart(), kept.get(0).getCalendarStart());
        assertEquals(ended.get(0).getCalendarEnd(), kept.get(0).getCalendarEnd());

        history.deleteGongSuo(kept.get(0));
        // the delete and the next read are tasks of their own: the history reads again until the delete is through
        List<GongSuoDO> left = kept;
        // The loop re-reads up to 100 times, 100 ms apart, and stops at the first empty list.
        for (int i = 0; i < 100 && !left.isEmpty(); i++) {
            Thread.sleep(100);
            left = announced(() -> history.loadCache(GongSuoController.GongSuoListEvent.TYPE_ALL));
        }
        assertEquals("deleted from the history", 0, left.size());
    }

    /**
     * Seconds and milliseconds are zeroed, so intervals between records are whole minutes. The
     * long literal keeps the product in long arithmetic: 60 seconds gives an end time 60000 ms
     * after the start.
     */
    private static GongSuoDO contraction(int daysAgo, int hour, int minute, int seconds) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        GongSuoDO record = new GongSuoDO();
        record.setCalendarStart(start.getTimeInMillis());
        record.setCalendarEnd(start.getTimeInMillis() + seconds * 1000L);
        return record;
    }

    @Test
    public void theCounterShowsSinceYesterdayWithIntervalsAndOneDayLineADay() throws Exception {
        GongSuoController counter = controller();
        GongSuoDO old = contraction(3, 10, 0, 40);
        GongSuoDO yesterday = contraction(1, 10, 0, 45);
        GongSuoDO first = contraction(0, 12, 0, 60);
        GongSuoDO second = contraction(0, 12, 4, 50);
        // The records are passed in shuffled order as a modifiable copy. The one from three days
        // ago is dropped, leaving yesterday's record and today's two.
        List<GongSuoDO> recent = counter.filterFromYesterday(new ArrayList<>(Arrays.asList(old, second, yesterday, first)));
        assertEquals(3, recent.size());

        List<GongSuoDO> rows = announced(() -> counter.publishList(recent, GongSuoController.GongSuoListEvent.TYPE_PARTIAL));
        assertEquals(Arrays.asList(second, first, yesterday), rows);
        // The interval runs from start to start: 12:00:00 to 12:04:00 is 240 s, shown as "04:00".
        // Measured from the earlier record's end, it would be 180 s.
        assertEquals(240, second.getIntervalNum());
        assertEquals("04:00", second.getIntervalStr());
        assertEquals("00:50", second.getDurationStr());
        assertEquals("12:04:00", second.getStartTime());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(first.getCalendarStart());
        // Only the newest record of each day carries the date line, so today's earlier record has
        // none while yesterday's record has its own.
        assertEquals(today, second.getTopTimeStr());
        assertNull("one day line a day", first.getTopTimeStr());
        assertNotNull(yesterday.getTopTimeStr());
        // Yesterday's record is the oldest in the list and has no earlier one, so its interval
        // shows "--".
        assertEquals("the first one has no interval", "--", yesterday.getIntervalStr());
    }
}
