/*
 * Declares the HTTP endpoints for the news home as annotated methods, each returning a Call of a
 * data wrapper around its response type. They cover recommended follows, the daily interest cards,
 * dynamic praise, uploading chosen interest cards, and the follow-tab red point.
 */
package com.quavolix.news.ui.news_home.mountain;

import com.quavolix.news.ui.news_home.model.FollowTabRedPointResponseModel;
import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.quavolix.news.ui.news_home.model.RecommendFollowResponseModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.PUT;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The GET methods send the map as query parameters, while the PUT and POST methods send it as the
 * request body.
 */
public interface NewsApiService {
    /**
     * 推荐关注
     */
    @GET("follow_recommended")
    Call<LingganDataWrapper<RecommendFollowResponseModel>> getRecommendedFollows(@QueryMap HashMap<String, Object> params);

    /**
     * 领取兴趣牌
     */
    @GET("index_daily_card")
    Call<LingganDataWrapper<ArrayList<HobbyModel>>> getDailyCard(@QueryMap HashMap<String, Object> params);

    /**
     * 动态点赞
     */
    @PUT("v2/dynamic_praise")
    Call<LingganDataWrapper<Object>> putDynamicPraise(@Body HashMap<String, Object> params);

    /**
     * 上传选择兴趣牌列表
     */
    @POST("v2/user_interest_card")
    Call<LingganDataWrapper<Object>> postInterestCard(@Body HashMap<String, Object> params);

    /**
     * 获取tab红点
     */
    @GET("focus_red_point")
    Call<LingganDataWrapper<FollowTabRedPointResponseModel>> getFocusRedPoint(@QueryMap HashMap<String, Object> params);
}
