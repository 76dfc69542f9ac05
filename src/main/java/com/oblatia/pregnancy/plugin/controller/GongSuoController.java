package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.manager.GongSuoManager;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * Controller(宫缩计数): the contraction records of the user, newest first, with the texts their rows
 * show (start, length, interval since the one before, the day above its first record).
 */
public class GongSuoController extends PregnancyToolBaseController {

    @Inject
    Lazy<GongSuoManager> manager;

    @Inject
    public GongSuoController() {
    }

    /** The records a page shows: those since yesterday (the counter) or all of them (the history). */
    public static class GongSuoListEvent {
        public static final int TYPE_PARTIAL = 1;
        public static final int TYPE_ALL = 2;

        public final int type;
        public final List<GongSuoDO> list;

        public GongSuoListEvent(int type, List<GongSuoDO> list) {
            this.type = type;
            this.list = list;
        }
    }

    /** Reads the user's kept records and announces them for the page of the given type. */
    public void loadCache(final int type) {
        submitLocalTask("loadGongSuoCache", new Runnable() {
            @Override
            public void run() {
                List<GongSuoDO> records = manager.get().getRecords(getUserId());
                publishList(type == GongSuoListEvent.TYPE_PARTIAL ? filterFromYesterday(records) : records, type);
            }
        });
    }

    /**
     * Starts a contraction now, or ends the one that is running; the counter's records are announced
     * again.
     */
    public void toggleGongSuo() {
        final long userId = getUserId();
        submitLocalTask("toggleGongSuo", new Runnable() {
            @Override
            public void run() {
                List<GongSuoDO> records = manager.get().getRecords(userId);
                long now = System.currentTimeMillis();
                GongSuoDO running = getRunning(records);
                if (running != null) {
                    running.setCalendarEnd(now);
                } else {
                    GongSuoDO record = new GongSuoDO();
                    record.setCalendarStart(now);
                    records.add(record);
                }
                manager.get().saveRecords(userId, records);
                publishList(filterFromYesterday(records), GongSuoListEvent.TYPE_PARTIAL);
            }
        });
    }

    /** The contraction that began and has not ended yet, or null. */
    public GongSuoDO getRunning(List<GongSuoDO> records) {
        for (GongSuoDO record : records) {
            if (record.getCalendarStart() > 0 && record.getCalendarEnd() == 0) {
                return record;
            }
        }
        return null;
    }

    public void deleteGongSuo(final GongSuoDO record) {
        final long userId = getUserId();
        submitLocalTask("deleteGongSuo", new Runnable() {
            @Override
            public void run() {
                manager.get().deleteRecord(userId, record);
            }
        });
    }

    /** Announces the records, newest first, with their row texts worked out again. */
    public void publishList(List<GongSuoDO> records, int type) {
        EventBus.getDefault().post(new GongSuoListEvent(type, arrange(records)));
    }

    /** The records that began yesterday or today. */
    public List<GongSuoDO> filterFromYesterday(List<GongSuoDO> records) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        List<GongSuoDO> result = new ArrayList<GongSuoDO>();
        for (GongSuoDO record : records) {
            if (record.getCalendarStart() >= yesterday.getTimeInMillis()) {
                result.add(record);
            }
        }
        return result;
    }

    private List<GongSuoDO> arrange(List<GongSuoDO> records) {
        List<GongSuoDO> sorted = new ArrayList<GongSuoDO>(records);
        Collections.sort(sorted, new Comparator<GongSuoDO>() {
            @Override
            public int compare(GongSuoDO a, GongSuoDO b) {
                return Long.compare(b.getCalendarStart(), a.getCalendarStart());
            }
        });
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        String lastDay = null;
        for (int i = 0; i < sorted.size(); i++) {
            GongSuoDO record = sorted.get(i);
            String recordDay = day.format(record.getCalendarStart());
            record.setTopTimeStr(recordDay.equals(lastDay) ? null : recordDay);
            lastDay = recordDay;
            record.setStartTime(time.format(record.getCalendarStart()));
            record.setDurationStr(record.getCalendarEnd() > record.getCalendarStart()
                    ? formatSeconds((record.getCalendarEnd() - record.getCalendarStart()) / 1000L) : "--");
            if (i + 1 < sorted.size()) {
                int interval = (int) ((record.getCalendarStart() - sorted.get(i + 1).getCalendarStart()) / 1000L);
                record.setIntervalNum(interval);
                record.setIntervalStr(formatSeconds(interval));
            } else {
                // The first contraction has no interval; it shows as long, not as a warning.
                record.setIntervalNum(Integer.MAX_VALUE);
                record.setIntervalStr("--");
            }
        }
        return sorted;
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    private static String formatSeconds(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
