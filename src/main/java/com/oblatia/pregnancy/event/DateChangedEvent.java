package com.oblatia.pregnancy.event;

/**
 * An antenatal check's date changed (posted by the tools' check detail, read by the home's care
 * card): the check (careTime, its number), its new date, and the weeks it focuses on.
 */
public class DateChangedEvent {
    public long dateMillis;
    public String weekFocus;
    public int careTime;

    public DateChangedEvent(long dateMillis, String weekFocus, int careTime) {
        this.dateMillis = dateMillis;
        this.weekFocus = weekFocus;
        this.careTime = careTime;
    }
}
