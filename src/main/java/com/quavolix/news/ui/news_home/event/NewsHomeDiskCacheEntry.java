package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

/** Posted when a news home channel's list was read back from the disk cache. */
public class NewsHomeDiskCacheEntry {
    public final String tag;
    public final int catid;
    public final RecommendTopicResponeModel model;

    public NewsHomeDiskCacheEntry(String tag, int catid, RecommendTopicResponeModel model) {
        this.tag = tag;
        this.catid = catid;
        this.model = model;
    }
}
