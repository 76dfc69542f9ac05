/*
 * One row of the contraction counter: ready-made strings for start time, top time, duration and
 * interval, the interval as an int, and start and end in ms. The strings and the numbers are set
 * separately, so nothing here keeps a string in step with its number.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class GongSuoDO implements Serializable {
    /**
     * startTime is display text, separate from the calendarStart value in ms.
     */
    private String startTime;
    private String topTimeStr;
    private String durationStr;
    private String intervalStr;
    /**
     * intervalNum holds the interval as an int beside intervalStr; it stays 0 until setIntervalNum
     * is called.
     */
    private int intervalNum;
    /** When the contraction began, ms (0: the counter's help row). */
    private long calendarStart;
    /** When it ended, ms. */
    private long calendarEnd;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTopTimeStr() {
        return topTimeStr;
    }

    public void setTopTimeStr(String topTimeStr) {
        this.topTimeStr = topTimeStr;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public String getIntervalStr() {
        return intervalStr;
    }

    public void setIntervalStr(String intervalStr) {
        this.intervalStr = intervalStr;
    }

    public int getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(int intervalNum) {
        this.intervalNum = intervalNum;
    }

    public long getCalendarStart() {
        return calendarStart;
    }

    public void setCalendarStart(long calendarStart) {
        this.calendarStart = calendarStart;
    }

    public long getCalendarEnd() {
        return calendarEnd;
    }

    public void setCalendarEnd(long calendarEnd) {
        this.calendarEnd = calendarEnd;
    }
}
