package com.quavolix.news.event;

/** A review was praised or its praise taken back on one page; the others show the same. */
public class ReviewPraiseEvent {
    private final int reviewId;
    private final boolean praise;

    public ReviewPraiseEvent(int reviewId, boolean praise) {
        this.reviewId = reviewId;
        this.praise = praise;
    }

    public int getReviewId() {
        return reviewId;
    }

    public boolean isPraise() {
        return praise;
    }
}
