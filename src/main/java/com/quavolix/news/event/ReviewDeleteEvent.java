package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.quavolix.news.base.NetEvent;

/**
 * The answer to deleting a review: the news, the floor (0 a review of the news, else the reply's
 * review), the deleted review and the time of the request.
 */
public class ReviewDeleteEvent<T> extends NetEvent<T> {
    private final int newsId;
    private final int floor;
    private final int reviewId;
    private final long timestamp;

    public ReviewDeleteEvent(HttpResult result, Class<T> cls, int newsId, int floor, int reviewId, long timestamp) {
        super(result, cls, timestamp);
        this.newsId = newsId;
        this.floor = floor;
        this.reviewId = reviewId;
        this.timestamp = timestamp;
    }

    public int getNewsId() {
        return newsId;
    }

    /** The time of the request: a page takes the answers to its own requests. */
    public long getTopicId() {
        return timestamp;
    }

    public int getFloor() {
        return floor;
    }

    /** 0 when a review of the news itself is deleted, 1 when a reply under a review is. */
    public int getType() {
        return floor == 0 ? 0 : 1;
    }

    public int getReviewId() {
        return reviewId;
    }

    public int getReplyId() {
        return reviewId;
    }

    public int getTargetId() {
        return floor == 0 ? reviewId : floor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSourceId() {
        return timestamp;
    }
}
