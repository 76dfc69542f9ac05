package com.quavolix.news.ui.news_home.event;

/** Posted when the server handed a news home channel a non-empty list. */
public class NewsHomeCommunitySucEntry {
    public final String tag;
    public final int catid;

    public NewsHomeCommunitySucEntry(String tag, int catid) {
        this.tag = tag;
        this.catid = catid;
    }
}
