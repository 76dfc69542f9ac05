package com.oblatia.pregnancy.ybbhome.event;

/**
 * An operation on the home page, by type: 4 back to the top and refresh, 11 back to today's page,
 * 12 pick a day to show.
 */
public class CommonEvent {

    public int type;

    public CommonEvent(int type) {
        this.type = type;
    }
}
