package com.oblatia.pregnancy.plugin.event;

/** The home's reminder of a floor: type 1 the antenatal care check near the day, 2 the vaccine. */
public class ReminderEvent {
    public final int type;
    public final int floor;
    public final Object data;

    public ReminderEvent(int type, int floor, Object data) {
        this.type = type;
        this.floor = floor;
        this.data = data;
    }
}
