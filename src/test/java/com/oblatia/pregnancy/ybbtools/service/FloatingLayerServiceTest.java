package com.oblatia.pregnancy.ybbtools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;
import com.oblatia.pregnancy.ybbtools.event.FetalMovementHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import dagger.Lazy;

/**
 * The fetal-movement counter's hour ending (the counter screen's and the floating counter's timer
 * both end it this way): the finished session leads the day's list, and the day's last record
 * carries the 12-hour forecast from the finished sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingLayerServiceTest {

    @After
    public void clearSession() {
        FloatingLayerService.taiDongList.clear();
        FloatingLayerService.currentTaiDong = null;
    }

    private static TaiDongDO session(int minutesAgo, int movements) {
        TaiDongDO record = new TaiDongDO();
        record.setCalendar(System.currentTimeMillis() - minutesAgo * 60_000L);
        record.setCount_taidong(movements);
        return record;
    }

    @Test
    public void theEndedHourLeadsTheListAndTheDaysLastRecordForecastsTwelveHours() {
        TaiDongDO earlier = session(180, 4);
        TaiDongDO ended = session(61, 6);
        FloatingLayerService.taiDongList.add(earlier);
        FloatingLayerService.currentTaiDong = ended;

        FloatingLayerService.recordCompletedTaiDong(new TaiDongController());

        assertNull(FloatingLayerService.currentTaiDong);
        assertEquals(2, FloatingLayerService.taiDongList.size());
        assertSame(ended, FloatingLayerService.taiDongList.get(0));
        assertTrue(ended.getBshowDate());
        assertFalse(earlier.getBshowDate());
        // (6 + 4) / 2 movements an hour, for 12 hours.
        assertTrue(earlier.isShowYuceData());
        assertEquals(60, earlier.getYuceTaidong());
        assertFalse(ended.isShowYuceData());
        assertEquals(0, ended.getYuceTaidong());
    }

    /**
     * The service starts again in the same process after the counted session's hour has passed:
     * the day's newest record is no longer the session in progress (left so, the timer would end
     * and add it a second time).
     */
    @Test
    public void aSessionOlderThanAnHourIsNoLongerInProgressWhenTheServiceStartsAgain() throws Exception {
        TaiDongDO counted = session(90, 3);
        FloatingLayerService.currentTaiDong = counted;
        FloatingLayerService service = new FloatingLayerService();
        Field controller = FloatingLayerService.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(service, (Lazy<TaiDongController>) TaiDongController::new);
        FloatingLayerService.disabled = true;
        try {
            service.onEventMainThread(new FetalMovementHolder(
                    new ArrayList<>(Collections.singletonList(counted)), FetalMovementHolder.STATE_THREE));
        } finally {
            FloatingLayerService.disabled = false;
        }

        assertNull(FloatingLayerService.currentTaiDong);
        assertSame(counted, FloatingLayerService.taiDongList.get(0));
    }
}
