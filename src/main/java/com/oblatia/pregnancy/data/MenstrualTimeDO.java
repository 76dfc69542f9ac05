package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One recorded period: its start, the ovulation test strips counted for it, and whether it is
 * uploaded (stateUpload). The id is the server's, empty until the record is uploaded.
 */
public class MenstrualTimeDO implements Serializable {
    private String id;
    private long startTime;
    private int ovulatePagerNum;
    private int stateUpload;

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOvulatePagerNum(int ovulatePagerNum) {
        this.ovulatePagerNum = ovulatePagerNum;
    }

    public void setStateUpload(int stateUpload) {
        this.stateUpload = stateUpload;
    }

    /** The period's first day, at midnight. */
    public Calendar getLastPeriodFormatCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
