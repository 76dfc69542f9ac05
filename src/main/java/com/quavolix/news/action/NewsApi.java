/*
 * Declares the news module's request endpoints as annotated methods, each returning a Call of
 * HttpResult. Every method pairs an @API key with @APIv2 and names each argument's wire field
 * through @GetParams or @PostParams. Only the recommendation and special-list queries use
 * @GetParams; the writes use @PostParams, covering collecting, favoriting, sharing, statistics,
 * and posting, deleting and praising reviews. Several methods share one key and differ only in
 * which extra fields they post: three review-post variants, two favorite variants and three
 * account-share variants. The annotated field name, not the Java parameter name, is what gets
 * sent, so reportShareStatistics posts recipesId as recipes_id.
 */
package com.quavolix.news.action;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.APIv2;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.call.Call;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 资讯
 */
public interface NewsApi {

    /**
     * 获取资讯相关推荐
     */
    @API("GET_NEWS_RECOMMEND")
    @APIv2
    Call<HttpResult> getRecommendNews(@GetParams("news_id") int newsId,
                                             @GetParams("is_feeds") int isFeeds);

    /**
     * 获取专题列表
     */
    @API("NEWS_SPECIAL")
    @APIv2
    Call<HttpResult> getSpecialNews(@GetParams("special_id") String specialId,
                                           @GetParams("catid") String catId,
                                           @GetParams("last") String last,
                                           @GetParams("direction") String direction,
                                           @GetParams("size") int size);

    /**
     * 分享统计
     */
    @API("NEWS_SHARE_STATICS")
    @APIv2
    Call<HttpResult> reportShareStatistics(@PostParams("recipes_id") int recipesId,
                                                  @PostParams("share") String type);

    /**
     * 资讯收藏
     */
    @API("NEWS_USER_COLLECT")
    @APIv2
    Call<HttpResult> collectNews(@PostParams("info_id") int newsId,
                                        @PostParams("status") int status,
                                        @PostParams("type") int type);

    /**
     * 视频统计
     */
    @API("NEWS_VIDEO_STATICS")
    @APIv2
    Call<HttpResult> reportVideoStatistics(@PostParams("news_id") int newsId, @PostParams("type") int type);


    /**
     * 分享到美柚账号。
     *
     * @param newsId
     * @return
     */
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    Call<HttpResult> shareToAccount(@PostParams("news_id") int newsId);


    /**
     * 收藏/取消收藏
     *
     * @param newsId
     * @return
     */
    @API("NEWS_FAVORITE")
    @APIv2
    Call<HttpResult> setFavorite(@PostParams("news_id") int newsId,
                                        @PostParams("is_favorite") int isFavorite);

    // 平台分享
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    Call<HttpResult> shareToAccountWithType(@PostParams("news_id") int newsId,
                                                   @PostParams("to_type") int toType,
                                                   @PostParams("type") int type);

    /**
     * 写评论/回复评论
     *
     * @param newsId
     * @param reviewId
     * @param referencedId
     * @param content
     * @return
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    Call<HttpResult> postReview(@PostParams("news_id") int newsId,
                                       @PostParams("review_id") int reviewId,
                                       @PostParams("referenced_id") int referencedId,
                                       @PostParams("content") String content);

    /**
     * @param newsId
     * @param reviewId
     * @param referencedId
     * @param content
     * @param type
     * @return
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    Call<HttpResult> postReviewWithType(@PostParams("news_id") int newsId,
                                               @PostParams("review_id") int reviewId,
                                               @PostParams("referenced_id") int referencedId,
                                               @PostParams("content") String content,
                                               @PostParams("type") int type);

    /**
     * 删除评论/回复
     *
     * @param newsId      資訊ID
     * @param reviewId    评论 ID
     * @param subReviewId 回复 ID
     * @return
     */
    @API("NEWS_REVIEW_DELETE")
    @APIv2
    Call<HttpResult> deleteReview(@PostParams("news_id") int newsId,
                                         @PostParams("review_id") int reviewId,
                                         @PostParams("sub_review_id") int subReviewId);

    /**
     * 赞/取消赞
     *
     * @param newsId
     * @param reviewId
     * @param subReviewId
     * @param ownerUserId
     * @param isPraise
     * @return
     */
    @API("NEWS_REVIEW_PRAISE")
    @APIv2
    Call<HttpResult> praiseReview(@PostParams("news_id") int newsId,
                                         @PostParams("review_id") int reviewId,
                                         @PostParams("sub_review_id") int subReviewId,
                                         @PostParams("owner_user_id") int ownerUserId,
                                         @PostParams("is_praise") int isPraise);


    //带有位置埋点信息
    @API("NEWS_FAVORITE")
    @APIv2
    Call<HttpResult> setFavoriteWithPosition(@PostParams("news_id") int newsId,
                                                    @PostParams("is_favorite") int isFavorite,
                                                    @PostParams("position") int position,
                                                    @PostParams("type") int type);

    /**
     * A third method on the review-post key. It posts the same news_id, review_id, referenced_id
     * and content fields as postReview, plus position and type, so one endpoint receives different
     * optional fields depending on which variant the caller picks. All ids here are plain ints, so
     * the compiler cannot catch a swapped reviewId and referencedId.
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    Call<HttpResult> postReviewWithPosition(@PostParams("news_id") int newsId,
                                                   @PostParams("review_id") int reviewId,
                                                   @PostParams("referenced_id") int referencedId,
                                                   @PostParams("content") String content,
                                                   @PostParams("position") int position,
                                                   @PostParams("type") int type);

    /**
     * A third method on the account-share key, adding position to the news_id, to_type and type
     * fields of shareToAccountWithType. Its trailing ints come in the order type then position.
     * That is the reverse of setFavoriteWithPosition and postReviewWithPosition, which take
     * position before type. A call copied between them still compiles but posts each value under
     * the other field.
     */
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    Call<HttpResult> shareToAccountWithPosition(@PostParams("news_id") int newsId,
                                                       @PostParams("to_type") int toType,
                                                       @PostParams("type") int type,
                                                       @PostParams("position") int position);

}
