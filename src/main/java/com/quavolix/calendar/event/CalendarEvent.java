package com.quavolix.calendar.event;

/**
 * What the calendar tells the pregnancy home over the bus: a type (1001 the love rate changed, data
 * its Integer rate; 1011 the records changed, the home reloads) and its data.
 */
public class CalendarEvent {
    public int type;
    public Object data;
}
