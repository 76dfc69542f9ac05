package com.quavolix.news.ui.news_home.api;

import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news home's interest tags (NewsHomeHobbyManager): the data server keeps the tags a user
 * picks and hands out the talks of a card; the friends server takes the praise of a post.
 */
public interface NewsHomeHobbyApi {
    /** The tags the user picked ("tag_id"). */
    @POST("/v2/hobby_tags") Call<LingganDataWrapper<Object>> queryHobbyData(@Body HashMap<String, Object> params);

    /** The talks of an interest card ("card_id"). */
    @GET("/v2/hobby_talks") Call<LingganDataWrapper<ArrayList<HobbyModel>>> queryHobbyModels(@QueryMap HashMap<String, Object> params);

    /** The praise of a friend's post ("dynamic_id"). */
    @POST("/v2/dynamic_praise") Call<LingganDataWrapper<Object>> queryFriendHobbies(@Body HashMap<String, Object> params);
}
