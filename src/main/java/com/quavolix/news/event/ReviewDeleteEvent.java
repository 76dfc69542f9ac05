package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.quavolix.news.base.NetEvent;

/**
 * The answer to deleting a review: the news, the reply deleted (the request's sub_review_id; 0 when
 * the review itself is), the review and the time of the request.
 */
public class ReviewDeleteEvent<T> extends NetEvent<T> {
    private final int newsId;
    private final int subReviewId;
    private final int reviewId;
    private final long timestamp;

    public ReviewDeleteEvent(HttpResult result, Class<T> cls, int newsId, int subReviewId, int reviewId, long timestamp) {
        super(result, cls, timestamp);
        this.newsId = newsId;
        this.subReviewId = subReviewId;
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

    /** The review a deleted reply was under; 0 when a review of the news itself is deleted. */
    public int getFloor() {
        return subReviewId == 0 ? 0 : reviewId;
    }

    /** 0 when a review of the news itself is deleted, 1 when a reply under a review is. */
    public int getType() {
        return subReviewId == 0 ? 0 : 1;
    }

    /** The deleted review or reply. */
    public int getReviewId() {
        return subReviewId == 0 ? reviewId : subReviewId;
    }

    public int getReplyId() {
        return subReviewId;
    }

    public int getTargetId() {
        return getReviewId();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSourceId() {
        return timestamp;
    }
}
