package com.quavolix.news.ui.constants;

/**
 * The kinds of news item, as the news_type number that the feed and detail endpoints send. The
 * video detail reports its own items as news_type 4; the other numbers are this app's choice.
 */
public enum NewsType {
    NEWS_TXT_IMAGE(1),
    NEWS_IMAGE(2),
    NEWS_TYPE_H5_ACTIVITIES(3),
    NEWS_VIDEO(4),
    TOPIC_VIDEO(5),
    NEWS_TYPE_AUDIO(6),
    NEWS_TYPE_SHORT_VIDEO(7),
    NEWS_TYPE_WEITOUTIAO(8);

    private final int newsType;

    NewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsType() {
        return newsType;
    }
}
