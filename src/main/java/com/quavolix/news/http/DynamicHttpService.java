/*
 * Declares news HTTP requests as annotated interface methods, where @API names the endpoint key
 * and @PostParams or @GetParams map each argument to a POST or GET field. Each method only
 * describes a request and returns an HttpCall<HttpResult> for the caller to run. Several methods
 * share one key and differ only in the extra fields they send: NEWS_FAVORITE, NEWS_REVIEW_POST and
 * NEWS_MEIYOUACCOUNT_SHARE each have variants adding type and/or position. Field names come from
 * the annotations, not the Java parameter names. For example, reportShareStatics sends its news id
 * as recipes_id, and loadRecommendNews sends its second argument as is_feeds.
 */
package com.quavolix.news.http;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.APIv2;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.HttpCall;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 动态地址接口
 */
public interface DynamicHttpService {
    /**
     * 热点转发到账号
     */
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    HttpCall<HttpResult> shareNewsToAccount(@PostParams("news_id") int news_id);

    /**
     * 热点收藏和取消收藏
     */
    @API("NEWS_FAVORITE")
    @APIv2
    HttpCall<HttpResult> setNewsFavorite(@PostParams("news_id") int newsId, @PostParams("is_favorite") int isFavorite);

    /**
     * 删除热点评论
     */
    @API("NEWS_REVIEW_DELETE")
    @APIv2
    HttpCall<HttpResult> deleteReview(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                      @PostParams("sub_review_id") int subReviewId);

    /**
     * 热点收藏和取消收藏
     */
    @API("NEWS_FAVORITE")
    @APIv2
    HttpCall<HttpResult> setNewsFavoriteWithPosition(@PostParams("news_id") int newsId, @PostParams("is_favorite") int isFavorite,
                                                     @PostParams("position") int position, @PostParams("type") int type);

    /**
     * 点赞或取消点赞评论
     *
     * @param newsId      热点编号
     * @param reviewId    评论编号
     * @param subReviewId 子评论编号
     * @param ownerUserId 评论所有人ID
     */
    @API("NEWS_REVIEW_PRAISE")
    @APIv2
    HttpCall<HttpResult> praiseReview(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                      @PostParams("sub_review_id") int subReviewId, @PostParams("owner_user_id") int ownerUserId,
                                      @PostParams("is_praise") int isPraise);

    /**
     * 评论热点
     *
     * @param newsId       热点编号
     * @param reviewId     评论编号（对评论进行评论时要传）
     * @param refUserId    获得回复通知用户的编号
     * @param content      评论内容
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    HttpCall<HttpResult> postReview(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                    @PostParams("referenced_id") int refUserId, @PostParams("content") String content);

    /**
     * 评论热点
     *
     * @param newsId       热点编号
     * @param reviewId     评论编号（对评论进行评论时要传）
     * @param refUserId    获得回复通知用户的编号
     * @param content      评论内容
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    HttpCall<HttpResult> postReviewWithType(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                            @PostParams("referenced_id") int refUserId, @PostParams("content") String content,
                                            @PostParams("type") int type);

    /**
     * 评论热点
     *
     * @param newsId       热点编号
     * @param reviewId     评论编号（对评论进行评论时要传）
     * @param refUserId    获得回复通知用户的编号
     * @param content      评论内容
     */
    @API("NEWS_REVIEW_POST")
    @APIv2
    HttpCall<HttpResult> postReviewWithPosition(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                                @PostParams("referenced_id") int refUserId, @PostParams("content") String content,
                                                @PostParams("position") int position, @PostParams("type") int type);

    /**
     * 热点分享上报
     *
     * @param news_id 热点 ID
     */
    @API("NEWS_SHARE_STATICS")
    @APIv2
    HttpCall<HttpResult> reportShareStatics(@PostParams("recipes_id") int news_id, @PostParams("share") String share);

    /**
     * 热点专辑接口
     */
    @API("NEWS_SPECIAL")
    @APIv2
    HttpCall<HttpResult> loadSpecialNews(@GetParams("special_id") String specialId, @GetParams("catid") String catid, @GetParams("last") String last,
                                         @GetParams("direction") String direction, @GetParams("size") int size);

    /**
     * 视频上报
     */
    @API("NEWS_VIDEO_STATICS")
    @APIv2
    HttpCall<HttpResult> reportVideoStatics(@PostParams("news_id") int news_id, @PostParams("type") int type);


    /**
     * Posts to the same NEWS_MEIYOUACCOUNT_SHARE key as shareNewsToAccount but adds to_type and
     * type; shareNewsToTypeWithPosition below also adds position, so the three share methods
     * differ only in which optional fields they send.
     */
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    HttpCall<HttpResult> shareNewsToType(@PostParams("news_id") int news_id, @PostParams("to_type") int to_type,
                                         @PostParams("type") int type);


    /**
     * 热点转发到账号
     */
    @API("NEWS_MEIYOUACCOUNT_SHARE")
    @APIv2
    HttpCall<HttpResult> shareNewsToTypeWithPosition(@PostParams("news_id") int newsId, @PostParams("to_type") int toType,
                                                     @PostParams("type") int type, @PostParams("position") int position);

    /**
     * 用户收藏
     *
     * @param infoId 收藏ID
     */
    @API("NEWS_USER_COLLECT")
    @APIv2
    HttpCall<HttpResult> userCollect(@PostParams("info_id") int infoId, @PostParams("status") int status, @PostParams("type") int type);

    /**
     * 文章荐读
     *
     * @param id        文章id
     * @param is_8btime 是否是胎教
     */
    @API("GET_NEWS_RECOMMEND")
    @APIv2
    HttpCall<HttpResult> loadRecommendNews(@GetParams("news_id") int id, @GetParams("is_feeds") int is_8btime);
}
