package com.oblatia.pregnancy.ybbhome.event;

/** The home's data changed (type 4: a period was recorded): the pages reload their day. */
public class HomeRefreshEvent {
    public final int type;

    public HomeRefreshEvent(int type) {
        this.type = type;
    }
}
