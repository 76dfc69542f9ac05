package com.quavolix.news.model;

import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;

import java.io.Serializable;
import java.util.List;

/**
 * The lower part of a news detail page: one page of its reviews (news_review, after the review
 * id the request sends as "last"), the review count and the page's settings (ads, the
 * "not interested" reasons), the publisher, the recommended items and the item's tags.
 */
public class NewsDetailReviewListModel implements Serializable {
    public int news_type;
    public int author_type;
    public int recomm_type;
    public List<NewsReviewModel> news_review;
    public int review_count;
    public int no_talking;
    public boolean is_favorite;
    public boolean is_praise;
    public int praise_count;
    public boolean is_show_ad;
    public boolean is_show_partner_ad;
    public boolean has_search;
    public NewsReviewPublisherModel publisher;
    public NewsDetailShareBodyModel share_body;
    public List<NewsDetailRecommendModel> news_recommend;
    public List<NewsCloseFeedBackModel> label;
    public List<TagModel> tag;

    public boolean isNoTalking() {
        return no_talking == 1;
    }

    /** A tag of the news item. */
    public static class TagModel implements Serializable {
        public int id;
        public String name;
        public String redirect_url;
    }
}
