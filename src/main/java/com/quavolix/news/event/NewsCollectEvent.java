package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.quavolix.news.base.NetEvent;

/**
 * A news item was collected or un-collected: the answer of the request (result), or, made by a
 * page with no request (result null), the state that page now shows. fromCollect and fromDetail
 * tell which page made such a local event.
 */
public class NewsCollectEvent<T> extends NetEvent<T> {
    private final boolean collect;
    private final int newsId;
    public boolean isSuccess;
    public boolean isFavoriteChanged;
    public boolean fromCollect;
    public boolean fromDetail;

    public NewsCollectEvent(HttpResult result, Class<T> cls, long eventTime, boolean collect, int newsId) {
        super(result, cls, eventTime);
        this.collect = collect;
        this.newsId = newsId;
        if (result == null) {
            success = true;
        }
        isSuccess = success;
        isFavoriteChanged = success;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getVideoId() {
        return newsId;
    }

    public int getTargetId() {
        return newsId;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isCollected() {
        return collect;
    }

    public boolean isFavorite() {
        return collect;
    }
}
