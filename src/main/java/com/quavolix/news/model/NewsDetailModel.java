package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/** A news item's detail page: the item, its publisher, its share text and the items recommended under it. */
public class NewsDetailModel implements Serializable {
    public int news_type;
    public boolean is_favorite;
    public String cust;
    public NewsDetailContentModel news_detail;
    public NewsReviewPublisherModel publisher;
    public NewsDetailShareBodyModel share_body;
    public List<NewsDetailRecommendModel> news_recommend;
}
