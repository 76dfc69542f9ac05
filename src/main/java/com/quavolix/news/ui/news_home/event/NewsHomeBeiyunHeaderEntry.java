package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderModel;

/** Posted with the header of the pre-pregnancy news home tab. */
public class NewsHomeBeiyunHeaderEntry {
    public final String tag;
    public final int tabIndex;
    public final NewsHomeBeiyunHeaderModel model;

    public NewsHomeBeiyunHeaderEntry(String tag, int tabIndex, NewsHomeBeiyunHeaderModel model) {
        this.tag = tag;
        this.tabIndex = tabIndex;
        this.model = model;
    }
}
