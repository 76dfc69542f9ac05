package com.oblatia.pregnancy.ybbtools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
