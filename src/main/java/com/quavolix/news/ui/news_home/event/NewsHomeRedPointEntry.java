package com.quavolix.news.ui.news_home.event;

/** Posted when the first answer of the feed asks for the red point on the channel "plus" button. */
public class NewsHomeRedPointEntry {
    public final String tag;

    public NewsHomeRedPointEntry(String tag) {
        this.tag = tag;
    }
}
