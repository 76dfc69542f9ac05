package com.quavolix.news.event;

/**
 * For the news video playing full screen: types 1 and 3 pause it (once, until a reset), types 0 and
 * 2 reset that.
 */
public class NewsVideoEvent {
    public final int type;

    public NewsVideoEvent(int type) {
        this.type = type;
    }
}
