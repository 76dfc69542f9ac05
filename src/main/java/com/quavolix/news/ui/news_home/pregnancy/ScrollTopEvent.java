/*
 * Event naming the classifyId whose feed scrolls back to its first row when the event is received.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import com.quavolix.news.base.TimedEvent;

public class ScrollTopEvent extends TimedEvent {
    public int classifyId;

    public ScrollTopEvent(int classifyId) {
        this.classifyId = classifyId;
    }
}
