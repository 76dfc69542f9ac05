package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

/** Posted with the recommended topics loaded for a channel. */
public class NewsHomeRecommendTopicEntry {
    public final int catid;
    public final RecommendTopicResponeModel model;

    public NewsHomeRecommendTopicEntry(int catid, RecommendTopicResponeModel model) {
        this.catid = catid;
        this.model = model;
    }
}
