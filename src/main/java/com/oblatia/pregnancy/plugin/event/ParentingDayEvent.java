package com.oblatia.pregnancy.plugin.event;

/** Posted when the user punches in a parenting class: the parenting day it belongs to. */
public class ParentingDayEvent {
    public final int parentingDay;

    public ParentingDayEvent(int parentingDay) {
        this.parentingDay = parentingDay;
    }
}
