package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/** A review's page: the review and the replies under it; no_talking 1 when the user may not reply. */
public class NewsReviewDetailModel implements Serializable {
    public NewsReviewModel news_review;
    public List<NewsReviewModel> news_sub_review;
    public int no_talking;

    public boolean isNoTalking() {
        return no_talking == 1;
    }
}
