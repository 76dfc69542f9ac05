package com.quavolix.news.api;

import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.sdk.common.http.RequestSpec;
import com.oblatia.sdk.core.StringUtils;

/**
 * Request descriptors of the news module: a host key of the app's host table (HostConfig), a path,
 * and the http method (0 GET, 1 POST). The module's requester (NewsBaseNetwork) finds action/NewsApi's
 * {@code @API} names among them; the review paths are those of api/NewNewsApi.
 */
public enum NewsAPI implements RequestSpec {
    GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD("SERVER_NEWS", "/v2/news_home", 0),
    GET_CUSTOM_NAVIGATION("SERVER_NEWS", "/v2/my_category", 0),
    POST_CUSTOM_NAVIGATION("SERVER_NEWS", "/v2/my_category", 1),
    GET_MORE_SAMLL_VIDEO_FROM_CARD("SERVER_NEWS", "/v2/small_video_card", 0),
    GET_PRE_PREGNANCY_HOME("SERVER_NEWS", "/v2/pre_pregnancy_home", 0),
    GET_COMMUNITY_SHARE("SERVER_COMMUNITY", "/v2/community_share", 0),
    GET_FEEDBACK("SERVER_COMMUNITY", "/v2/negative_feedback", 1),
    POST_USER_FOLLOW("SERVER_NEWS", "/v2/user_follow", 1),
    NEWS_REVIEW_POST("SERVER_NEWS", "/v2/news_review_post", 1),
    NEWS_REVIEW_DELETE("SERVER_NEWS", "/v2/news_review_delete", 1),
    NEWS_REVIEW_PRAISE("SERVER_NEWS", "/v2/news_review_praise", 1),
    NEWS_COMPLAINT("SERVER_NEWS", "/v2/news_complaint", 1),
    NEWS_SPECIAL("SERVER_NEWS", "/v2/news_special", 0),
    NEWS_USER_COLLECT("SERVER_NEWS", "/v2/user_collect", 1),
    POST_NEWS_DATA("SERVER_NEWS", "/v2/news_data", 1);

    private final ApiBase api;

    NewsAPI(String hostKey, String path, int method) {
        this.api = new ApiBase(hostKey, path, method);
    }

    @Override
    public int getMethod() {
        return api.getMethod();
    }

    @Override
    public String getUrl() {
        return api.getUrl();
    }

    @Override
    public boolean equals(String s) {
        return StringUtils.equals(s, name());
    }
}
