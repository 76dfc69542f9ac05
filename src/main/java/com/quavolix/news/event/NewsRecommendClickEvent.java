package com.quavolix.news.event;

import com.quavolix.news.model.NewsDetailRecommendModel;

/** An item recommended under a video was tapped: the video page plays it in place. */
public class NewsRecommendClickEvent {
    private final NewsDetailRecommendModel recommendModel;

    public NewsRecommendClickEvent(NewsDetailRecommendModel recommendModel) {
        this.recommendModel = recommendModel;
    }

    public NewsDetailRecommendModel getRecommendModel() {
        return recommendModel;
    }
}
