package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.quavolix.news.base.NetEvent;

/**
 * The answer to posting a review or a reply: the new reply (data) with the news, its type, the
 * review it answers (0 for a review of the news itself) and the time of the request, which pages
 * compare with their own to take only their answers.
 */
public class ReplyAddedEvent<T> extends NetEvent<T> {
    private final int newsId;
    private final int newsType;
    private final int parentId;
    private final long sourceId;

    public ReplyAddedEvent(HttpResult result, Class<T> cls, int newsId, int newsType, int parentId, long sourceId) {
        super(result, cls, sourceId);
        this.newsId = newsId;
        this.newsType = newsType;
        this.parentId = parentId;
        this.sourceId = sourceId;
    }

    public int getNewsId() {
        return newsId;
    }

    /** The time of the request: a page takes the answers to its own requests. */
    public long getTopicId() {
        return sourceId;
    }

    public int getNewsType() {
        return newsType;
    }

    public int getParentId() {
        return parentId;
    }

    public long getSourceId() {
        return sourceId;
    }
}
