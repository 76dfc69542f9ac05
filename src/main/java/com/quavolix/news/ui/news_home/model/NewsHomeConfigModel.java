package com.quavolix.news.ui.news_home.model;

/**
 * How the news home lays out its feed: the cell style, the picture kind, whether items carry the
 * "not interested" button, and the icon kind. 0 in each is the plain default.
 */
public class NewsHomeConfigModel {
    private int homeShowStyle;
    private int feedsImageType;
    private int feedbackButton;
    private int feedsIconViewType;

    public static NewsHomeConfigModel build() {
        return new NewsHomeConfigModel();
    }

    public int getHomeShowStyle() {
        return homeShowStyle;
    }

    public int getFeedsImageType() {
        return feedsImageType;
    }

    public int getFeedbackButton() {
        return feedbackButton;
    }

    public int getFeedsIconViewType() {
        return feedsIconViewType;
    }
}
