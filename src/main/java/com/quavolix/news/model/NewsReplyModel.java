package com.quavolix.news.model;

import java.io.Serializable;

/** The answer to posting a review or a reply: the review as stored. */
public class NewsReplyModel implements Serializable {
    public NewsReviewModel review;
}
