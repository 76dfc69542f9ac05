package com.oblatia.pregnancy.plugin.ui.widget.video.event;

/**
 * Posted when the mother's week pager shows another page: the position of the page now shown.
 */
public class PageSelectedEvent {
    public final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }
}
