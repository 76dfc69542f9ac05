/*
 * Declares the news HTTP endpoints for details, reviews, recommendations, favorites, praise,
 * sharing and bookshelf sync as annotated methods, from which the HTTP library builds an
 * implementation; each method returns a Call that the caller enqueues. Methods typed with
 * LingganDataWrapper give back a parsed code, message and data, while those typed with
 * ResponseBody hand back the raw body. The Query, Field, Path, Header and Body annotations decide
 * where each argument goes in the request.
 */
package com.quavolix.news.api;

import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.ShortVideoRecommendModelWrap;
import com.quavolix.news.model.NewsBookshelfModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.DELETE;
import com.oblatia.sdk.common.http.mountain.http.Field;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Header;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.PUT;
import com.oblatia.sdk.common.http.mountain.http.Path;
import com.oblatia.sdk.common.http.mountain.http.Query;

import java.util.HashMap;

import okhttp3.ResponseBody;

public interface NewNewsApi {
    @GET("v2/news_detail") Call<LingganDataWrapper<NewsDetailModel>> getNewsDetail(@Query("news_id") int id);

    @POST("/v2/news_favorite") Call<ResponseBody> favoriteNews(@Field("news_id") int id, @Field("is_favorite") int isFavroite);

    @POST("v2/news_review_delete") Call<LingganDataWrapper<Object>> deleteReview(@Field("news_id") int news_id, @Field("review_id") int review_id, @Field("sub_review_id") int sub_review_id);

    @GET("v2/news_recommend") Call<LingganDataWrapper<ShortVideoRecommendModelWrap>> getRecommendNews(@Query("news_id") int id, @Query("last_news_id") int last_news_id, @Query("is_feeds") int is_feeds, @Query("page") int page);

    @POST("/v2/news_review_praise") Call<ResponseBody> praiseReview(@Field("news_id") int id, @Field("review_id") int review_id, @Field("sub_review_id") int sub_review_id, @Field("owner_user_id") int owner_user_id, @Field("is_praise") int isPraise);

    /**
     * The last, goto, size and load_direction values together describe the paging window, and
     * load_direction is passed on as a raw string with no checking here.
     */
    @GET("v2/news_sub_review_list") Call<LingganDataWrapper<NewsReviewDetailModel>> getSubReviewList(@Query("review_id") int id, @Query("last") int last, @Query("goto") int gotoPosition, @Query("size") int size, @Query("load_direction") String loadDirection);

    @POST("v2/news_review_post") Call<ResponseBody> postReview(@Field("news_id") int news_id, @Field("review_id") int review_id, @Field("referenced_id") int referenced_id, @Field("content") String conetnt);

    @POST("v2/news_complaint") Call<ResponseBody> complainReview(@Field("news_id") int news_id, @Field("review_id") int review_id, @Field("sub_review_id") int sub_review_id, @Field("reason_id") String reason_id, @Field("owner_user_id") int owner_user_id);

    /**
     * The news id is sent under the key recipes_id, not news_id.
     */
    @POST("v2/news_share_statics") Call<ResponseBody> reportNewsShare(@Field("recipes_id") int id, @Field("share") String share);

    /**
     * The whole NewsBookshelfModel becomes the request body of a PUT.
     */
    @PUT("v2/bookshelf") Call<LingganDataWrapper<Object>> updateBookshelf(@Body NewsBookshelfModel newsBookshelfModel);

    /**
     * unfavoriteTopic uses this same path with DELETE; in both, the String id fills the {id}
     * segment, and VideoFeedsController builds it with "" + talkModel.id.
     */
    @PUT("users/me/favorite-topics/{id}") Call<LingganDataWrapper<Object>> favoriteTopic(@Path("id") String id);

    /**
     * Every filter except position is a String, so callers must convert numeric values before
     * making the call.
     */
    @GET("/user-recommended") Call<LingganDataWrapper<Object>> getUserRecommended(
            @Query("mode") String mode,
            @Query("category_id") String category_id,
            @Query("video_feed") String video_feed,
            @Query("feeds_type") String feeds_type,
            @Query("news") String news,
            @Query("last_id") String last_id,
            @Query("item_id") String item_id,
            @Query("size") String size,
            @Query("img_type") String img_type,
            @Query("position") int position
    );

    /**
     * The map is sent as the request body as is; togglePraise fills it with topic_id, forum_id,
     * is_praise and, when a publisher exists, owner_id.
     */
    @POST("v2/user_praise_topic") Call<LingganDataWrapper<Object>> praiseTopic(@Body HashMap<String, Object> map);

    @POST("news_share") Call<ResponseBody> shareNews(@Field("news_id") int id);

    @POST("v2/news_statistics") Call<ResponseBody> countNewsStatistics(@Field("news_id") int news_id, @Field("type") int type);

    /**
     * Although this is a POST, every argument travels as a query parameter rather than as a form
     * field.
     */
    @POST("v2/user_share") Call<LingganDataWrapper<Object>> shareUser(@Query("target_id") int id, @Query("to_type") int toType, @Query("type") int type);

    /**
     * The owner user id is sent under the query key uid.
     */
    @GET("v2/news_review_list") Call<LingganDataWrapper<NewsDetailReviewListModel>> getReviewList(@Query("news_id") int id, @Query("last") int last, @Query("size") int size, @Query("uid") int owner_user_id);

    @DELETE("users/me/favorite-topics/{id}") Call<LingganDataWrapper<Object>> unfavoriteTopic(@Path("id") String id);

    /**
     * As with praiseTopic, the praise payload is a free-form map used as the body.
     */
    @POST("v2/news_praise") Call<LingganDataWrapper<Object>> praiseNews(@Body HashMap<String, Object> map);

    /**
     * The device id goes in the Authorization-Virtual header, and the response is left as an
     * untyped Object.
     */
    @POST("v2/bookshelf_merge") Call<Object> mergeBookshelf(@Header("Authorization-Virtual") String deviceId);
}
