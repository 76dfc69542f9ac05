package com.quavolix.news.event;

import com.quavolix.news.model.NewsReviewModel;

/** A reply under a review was tapped on the video detail page: the review and the reply. */
public class NewsReviewEvent {
    private final NewsReviewModel review;
    private final NewsReviewModel subReview;

    public NewsReviewEvent(NewsReviewModel review, NewsReviewModel subReview) {
        this.review = review;
        this.subReview = subReview;
    }

    public NewsReviewModel getReview() {
        return review;
    }

    public NewsReviewModel getSubReview() {
        return subReview;
    }
}
