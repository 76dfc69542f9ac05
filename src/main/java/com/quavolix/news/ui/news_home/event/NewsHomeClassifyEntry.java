package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;

import java.util.List;

/** Posted with the channels (classifies) that a news home answer carried. */
public class NewsHomeClassifyEntry {
    public final String tag;
    public final List<NewsHomeClassifyModel> classifyList;

    public NewsHomeClassifyEntry(String tag, List<NewsHomeClassifyModel> classifyList) {
        this.tag = tag;
        this.classifyList = classifyList;
    }
}
