package com.quavolix.news.api;

import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.sdk.common.http.RequestSpec;
import com.oblatia.sdk.core.StringUtils;

/**
 * Request descriptors of the news home: a host key of the app's host table (HostConfig), a path,
 * and the http method (0 GET, 1 POST).
 */
public enum NewsAPI implements RequestSpec {
    GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD("SERVER_NEWS", "/v2/news_home", 0),
    GET_CUSTOM_NAVIGATION("SERVER_NEWS", "/v2/my_category", 0),
    POST_CUSTOM_NAVIGATION("SERVER_NEWS", "/v2/my_category", 1),
    GET_MORE_SAMLL_VIDEO_FROM_CARD("SERVER_NEWS", "/v2/small_video_card", 0),
    GET_PRE_PREGNANCY_HOME("SERVER_NEWS", "/v2/pre_pregnancy_home", 0),
    GET_COMMUNITY_SHARE("SERVER_COMMUNITY", "/v2/community_share", 0),
    GET_FEEDBACK("SERVER_COMMUNITY", "/v2/negative_feedback", 1),
    POST_USER_FOLLOW("SERVER_NEWS", "/v2/user_follow", 1);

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
