/*
 * Handles user actions on news items from one shared helper: collecting and uncollecting, praising
 * reviews, reporting plays and shares, and building share payloads. The collect entry points first
 * check login through the inherited checkLogin and record a labeled event. They then run the
 * favorite request in a network task. The plain variants toast and broadcast a NewsCollectEvent,
 * while the callback variants show a dialog and hand the resulting state back on the UI thread.
 * The statistics calls are fire-and-forget tasks whose responses are not read, and a per-news
 * scroll offset map lives in the singleton for as long as that instance is kept.
 */
package com.quavolix.news.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.quavolix.news.R;
import com.quavolix.news.action.NewsApi;
import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.util.BlockUtils;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.period.base.helper.FavoriteTipHelper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;
import java.util.Map;

public class NewsActionHelper extends NewsReviewController {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Scroll offsets keyed by news id. No method here removes entries, so one value is kept per
     * saved news id for the life of the singleton.
     */
    private SparseIntArray scrollPositions;
    private static NewsActionHelper instance = null;

    private NewsActionHelper() {
        scrollPositions = new SparseIntArray();
    }

    /**
     * Lazily creates the single instance on first call, locking on the class only while the field
     * is still null so later calls return without synchronizing.
     */
    public static NewsActionHelper getInstance() {
        if (instance == null) {
            synchronized (NewsActionHelper.class) {
                if (instance == null) {
                    instance = new NewsActionHelper();
                }
            }
        }
        return instance;
    }

    public int getScrollPosition(int newsId) {
        // SparseIntArray.get returns 0 for an id that was never saved, so an article opened for
        // the first time starts at the top.
        int y = scrollPositions.get(newsId);
        return y;
    }

    public void saveScrollPosition(int newsId, int scrollY) {
        // Negative offsets are stored as 0, so a restore never targets a position above the top.
        // For example, -15 from an overscroll is saved as 0.
        int y = scrollY >= 0 ? scrollY : 0;
        // append overwrites the value when the id is already present, so a second save for the
        // same id replaces the first. It is cheapest when ids arrive in increasing order.
        scrollPositions.append(newsId,y );
    }

    /**
     * 点击收藏
     *
     * @param newsId     资讯ID
     * @param isCollect  是否为收藏
     * @param source_tag 点击收藏的标示
     * @return
     */
    public boolean collectNews(final Activity activity, final int newsId, final boolean isCollect, final long collectId, String source_tag) {
        // checkLogin is inherited. When it fails, nothing is recorded or sent and the caller gets
        // false. Otherwise true is returned as soon as the request is queued, before its outcome
        // is known.
        if (checkLogin(activity)) {
            // 添加埋点统计
            EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, source_tag);

            // collectId is forwarded as the eventTime of the request and no callback is given, so
            // the result reaches listeners only through the posted NewsCollectEvent and the module
            // facade.
            NewsActionHelper.getInstance().doCollectNews(activity, newsId, isCollect, collectId, null);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 点击收藏
     *
     * @param newsId     资讯ID
     * @param isCollect  是否为收藏
     * @param source_tag 点击收藏的标示
     * @return
     */
    public boolean collectNewsWithPage(final Activity activity, final int newsId, final boolean isCollect, final long collectId, String source_tag, int page, int position) {
        // Same flow as collectNews, with page and position forwarded to the positioned favorite
        // request.
        if (checkLogin(activity)) {
            // 添加埋点统计
            EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, source_tag);

            NewsActionHelper.getInstance().doCollectNewsWithPage(activity, newsId, isCollect, collectId, null, page, position);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 点击收藏回调
     *
     * @param newsId     资讯id
     * @param isCollect  是否收藏
     * @param source_tag 点击收藏标示
     * @param callback   回调
     * @return
     */
    public boolean collectNewsWithCallback(final Activity activity, final int newsId, final boolean isCollect,
                                           String source_tag, final ResultCallback callback) {
        // A failed login check returns false before any event is recorded. Otherwise the request
        // runs behind a dialog and callback later receives the final collect state.
        if (checkLogin(activity)) {
            // 添加埋点统计
            EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, source_tag);

            NewsActionHelper.getInstance().showCollectResult(activity, newsId, isCollect, callback);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 点击收藏回调
     *
     * @param newsId     资讯id
     * @param isCollect  是否收藏
     * @param source_tag 点击收藏标示
     * @param callback   回调
     * @return
     */
    public boolean collectNewsWithCallbackPage(final Activity activity, final int newsId, final boolean isCollect,
                                               String source_tag, final ResultCallback callback, int page, int position) {
        // Same flow as collectNewsWithCallback, with page and position forwarded to the positioned
        // favorite request.
        if (checkLogin(activity)) {
            // 添加埋点统计
            EventLogger.getInstance().recordEvent(activity, "", EventLogger.CODE_EVENT_WITH_LABEL, source_tag);

            NewsActionHelper.getInstance().showCollectResultWithPage(activity, newsId, isCollect, callback, page, position);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 发送收藏请求
     *
     * @param activity
     * @param newsId
     * @param isCollect
     * @param eventTime
     */
    public void doCollectNews(final Activity activity, final int newsId, final boolean isCollect, final long eventTime, final ResultCallback callback) {
        // The task body reads the response, picks a toast text and then notifies listeners, in
        // that order.
        submitNetworkTask("collect-news", new HttpTaskBase() {
            @Override
            public void run() {
                // The API encodes the action as 1 for collect and 2 for cancel. For example,
                // isCollect false sends 2.
                HttpResult result = callRequester(NewsApi.class).setFavorite(newsId, isCollect ? 1 : 2).execute();
                NewsCollectEvent mpe = new NewsCollectEvent(result, Object.class, eventTime, isCollect, newsId);
                String shortMsg = null;
                // In debug mode the collect and cancel texts come from different string resources
                // than in release, and only the release collect path consults FavoriteTipHelper.
                boolean isDegug = CommonConfig.isDebugMode();
                if (mpe.isSuccess) {
                    if (isCollect) {
                        if (isDegug) {
                            shortMsg = activity.getString(R.string.news_has_collect);
                        } else {
                            shortMsg = activity.getString(R.string.collect_news_success);
                            // When showFirstFavoriteTip reports true, the message becomes empty
                            // and the empty check below skips the toast.
                            boolean showFirstFavoriteTip = FavoriteTipHelper.getInstance().showFirstFavoriteTip(activity);
                            if (showFirstFavoriteTip) {
                                shortMsg = "";
                            }
                        }
                    } else {
                        if (!isDegug) {
                            shortMsg = activity.getString(R.string.not_collect_news_success);
                        } else {
                            shortMsg = activity.getString(R.string.news_has_cancel_collect);
                        }
                    }
                    // The callback fires only on success. It is called directly inside the task
                    // body rather than posted to the UI thread.
                    if (callback != null) {
                        callback.onResult(isCollect);
                    }
                } else {
                    // A fallback failure text is picked only when the event carries no error
                    // message. Otherwise shortMsg stays null and this method shows no toast.
                    if (StringUtils.isEmpty(mpe.errorMessage)) {
                        if (isCollect) {
                            shortMsg = activity.getString(R.string.collect_news_failed);
                        } else {
                            shortMsg = activity.getString(R.string.not_collect_news_failed);
                        }
                    }
                }

                if (!StringUtils.isEmpty(shortMsg)) {
                    ToastUtils.showToast(activity, shortMsg);
                }
                // Both notifications run after every request, success or failure, so listeners
                // must read isSuccess rather than assume the state changed.
                postEvent(mpe);
                NewsModuleFacade.getInstance().sendCollectEvent(mpe.isSuccess, mpe.isCollect(), mpe.getNewsId());
            }
        });
    }

    /**
     * Mirrors doCollectNews but sends page and position with the favorite request and has no
     * debug-only texts.
     */
    public void doCollectNewsWithPage(final Activity activity, final int newsId, final boolean isCollect, final long eventTime, final ResultCallback callback, final int page, final int position) {
        submitNetworkTask("collect-news", new HttpTaskBase() {
            @Override
            public void run() {

                HttpResult result = callRequester(NewsApi.class).setFavoriteWithPosition(newsId, isCollect ? 1 : 2, page, position).execute();
                NewsCollectEvent mpe = new NewsCollectEvent(result, Object.class, eventTime, isCollect, newsId);
                String shortMsg = null;
                if (mpe.isSuccess) {
                    if (isCollect) {
                        shortMsg = activity.getString(R.string.collect_news_success);
                        boolean showFirstFavoriteTip = FavoriteTipHelper.getInstance().showFirstFavoriteTip(activity);
                        if (showFirstFavoriteTip) {
                            shortMsg = "";
                        }
                    } else {
                        shortMsg = activity.getString(R.string.not_collect_news_success);
                    }
                    if (callback != null) {
                        callback.onResult(isCollect);
                    }
                } else {
                    if (StringUtils.isEmpty(mpe.errorMessage)) {
                        if (isCollect) {
                            shortMsg = activity.getString(R.string.collect_news_failed);
                        } else {
                            shortMsg = activity.getString(R.string.not_collect_news_failed);
                        }
                    }
                }
                if (!StringUtils.isEmpty(shortMsg)) {
                    ToastUtils.showToast(activity, shortMsg);
                }
                postEvent(mpe);
                NewsModuleFacade.getInstance().sendCollectEvent(mpe.isSuccess, mpe.isCollect(), mpe.getNewsId());
            }
        });
    }

    /**
     * 发送收藏请求 通过回调进行处理后续事件
     *
     * @param activity
     * @param newsId
     * @param isCollect
     * @param callback
     */
    private void showCollectResult(final Activity activity, final int newsId, final boolean isCollect, final ResultCallback callback) {
        // The task runs under a progress dialog showing the refreshing string. Unlike
        // doCollectNews, no NewsCollectEvent is posted and the facade is not notified; only the
        // toast and the callback report the outcome.
        submitWithDialog(activity, activity.getString(R.string.cube_ptr_refreshing),
                "news", "collect-news", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpResult result = callRequester(NewsApi.class).setFavorite(newsId, isCollect ? 1 : 2).execute();
                        String shortMsg;
                        final boolean resultCollect;
                        if (result.isSuccess()) {
                            resultCollect = isCollect;
                            if (isCollect) {
                                shortMsg = activity.getString(R.string.collect_news_success);
                            } else {
                                shortMsg = activity.getString(R.string.not_collect_news_success);
                            }
                        } else {
                            // On failure the reported state is the opposite of the request, which
                            // is the state before the tap. For example, a failed collect
                            // (isCollect true) hands false to the callback so the caller can
                            // revert its view.
                            resultCollect = !isCollect;
                            shortMsg = result.getErrorMessage();
                            // A blank server message, including whitespace only, falls back to the
                            // local failure text, so this path always has a text to toast.
                            if (StringUtils.isBlank(shortMsg)) {
                                if (isCollect) {
                                    shortMsg = activity.getString(R.string.collect_news_failed);
                                } else {
                                    shortMsg = activity.getString(R.string.not_collect_news_failed);
                                }
                            }
                        }
                        ToastUtils.showToast(activity, shortMsg);
                        // The callback is posted to the activity's UI thread, so it may touch
                        // views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(resultCollect);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same as showCollectResult, with page and position sent to the positioned favorite request.
     */
    private void showCollectResultWithPage(final Activity activity, final int newsId, final boolean isCollect, final ResultCallback callback, final int page, final int position) {
        submitWithDialog(activity, activity.getString(R.string.cube_ptr_refreshing),
                "news", "collect-news", new HttpTaskBase() {
                    @Override
                    public void run() {
                        HttpResult result = callRequester(NewsApi.class).setFavoriteWithPosition(newsId, isCollect ? 1 : 2, page, position).execute();
                        String shortMsg;
                        final boolean resultCollect;
                        if (result.isSuccess()) {
                            resultCollect = isCollect;
                            if (isCollect) {
                                shortMsg = activity.getString(R.string.collect_news_success);
                            } else {
                                shortMsg = activity.getString(R.string.not_collect_news_success);
                            }
                        } else {
                            resultCollect = !isCollect;
                            shortMsg = result.getErrorMessage();
                            if (StringUtils.isBlank(shortMsg)) {
                                if (isCollect) {
                                    shortMsg = activity.getString(R.string.collect_news_failed);
                                } else {
                                    shortMsg = activity.getString(R.string.not_collect_news_failed);
                                }
                            }
                        }
                        ToastUtils.showToast(activity, shortMsg);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(resultCollect);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 上报资讯分享事件
     *
     * @param newsId    资讯id
     * @param shareType 分享类型
     */
    /** The user may not reply while barred from posting (BlockUtils). */
    public boolean isReplyForbidden(Activity activity) {
        return BlockUtils.isBlocked(activity);
    }

    /** Sharing to the user's own talk needs a user who may post. */
    public boolean canShareToTalk(Context context) {
        return !BlockUtils.isBlocked(context);
    }

    /**
     * Uses the same blocked-user check as canShareToTalk.
     */
    public boolean canShare(Context context) {
        return canShareToTalk(context);
    }

    /** Collecting and the like need a signed-in user who may post. */
    public boolean checkCanOperate(Context context) {
        return checkLogin(context) && !BlockUtils.isBlocked(context);
    }

    /** Reports a play of the video of news videoId (type: how it started). */
    public void postVideoPlay(final int videoId, final int type) {
        // The task name includes the video id, e.g. postVideoPlay42 for video 42. The response is
        // not read.
        submitNetworkTask("postVideoPlay" + videoId, new HttpTaskBase() {
            @Override
            public void run() {
                callRequester(NewsApi.class).reportVideoStatistics(videoId, type).execute();
            }
        });
    }

    /** Praises (or takes back the praise of) a review or, with subReviewId, one of its replies. */
    public void praiseReview(final int newsId, final int reviewId, final int subReviewId, final int ownerUserId, final boolean isPraise) {
        // Praise is sent as 1 and withdrawal as 0, unlike the 1/2 pair of the favorite request.
        // The task name joins both ids, e.g. praiseReview12_0 for review 12 with subReviewId 0.
        submitNetworkTask("praiseReview" + reviewId + "_" + subReviewId, new HttpTaskBase() {
            @Override
            public void run() {
                callRequester(NewsApi.class).praiseReview(newsId, reviewId, subReviewId, ownerUserId, isPraise ? 1 : 0).execute();
            }
        });
    }

    /**
     * Reports a share of newsId with the given share type string, and the response is ignored.
     */
    public void postShareStatistics(final int newsId, final String shareType) {
        submitNetworkTask("postPewsShareStatics", new HttpTaskBase() {
            @Override
            public void run() {
                callRequester(NewsApi.class).reportShareStatistics(newsId, shareType).execute();
            }
        });
    }

    public static BaseShareInfo getNewsShareInfo(NewsDetailShareBodyModel shareModel) {
        // Builds the common payload, then replaces the location value that buildNewsShareInfo set.
        BaseShareInfo shareInfo = buildNewsShareInfo(shareModel);
        shareInfo.setLocation("015");
        return shareInfo;
    }

    public static BaseShareInfo buildNewsShareInfo(NewsDetailShareBodyModel shareModel) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setLocation("014");
        // A null model yields an info that carries only the location.
        if (shareModel == null) {
            return shareInfo;
        }
        shareInfo.setTitle(shareModel.title);
        // TextUtils.isEmpty covers both null and empty content, and either one gets a fixed
        // default sentence.
        if (TextUtils.isEmpty(shareModel.content)) {
            shareInfo.setContent("分享了一个资讯");
        } else {
            shareInfo.setContent(shareModel.content);
        }
        // A null or empty share_url becomes an empty string, so setUrl never receives null.
        String shareUrl = shareModel.share_url;
        if (StringUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        shareInfo.setFrom(AppContext.getContext().getResources().getString(R.string.app_name));

        shareInfo.setUrl(shareUrl);
        // A missing image address is replaced by a default that depends on debug mode. It is
        // written into shareModel.src, so the caller's model keeps the default afterwards.
        if (StringUtils.isEmpty(shareModel.src)) {
            if (CommonConfig.isDebugMode()) {
                shareModel.src = "http://static.newsapp.example/app/logo.png";
            } else {
                shareModel.src = "http://img.newsapp.example/share.png";
            }
        }
        if (!StringUtils.isEmpty(shareModel.src)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(shareModel.src);
            shareInfo.setShareMediaInfo(shareImage);
        }

        return shareInfo;
    }

    /**
     * 带有默认分享文案的分享info
     *
     * @param shareModel
     * @return
     */
    public static BaseShareInfo buildDefaultShareInfo(NewsDetailShareBodyModel shareModel) {
        // Differs from buildNewsShareInfo in three ways: it uses a default title, an empty content
        // instead of a default sentence, and one default image for every build mode.
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setLocation("014");
        if (shareModel == null) {
            return shareInfo;
        }
        if (TextUtils.isEmpty(shareModel.title)) {
            shareInfo.setTitle("每日资讯");
        } else {
            shareInfo.setTitle(shareModel.title);
        }

        // isBlank also treats whitespace-only content as missing. For example, "  " becomes "".
        if (StringUtils.isBlank(shareModel.content)) {
            shareInfo.setContent("");
        } else {
            shareInfo.setContent(shareModel.content);
        }
        String shareUrl = shareModel.share_url;
        if (StringUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        shareInfo.setFrom(AppContext.getContext().getResources().getString(R.string.app_name));

        shareInfo.setUrl(shareUrl);
        // As in buildNewsShareInfo, the default image is stored back into shareModel.src.
        if (StringUtils.isEmpty(shareModel.src)) {
            shareModel.src = "http://img.newsapp.example/share.png";
        }
        if (!StringUtils.isEmpty(shareModel.src)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(shareModel.src);
            shareInfo.setShareMediaInfo(shareImage);
        }
        return shareInfo;
    }

    /**
     * 展示新鲜事举报之类的页面
     */
    public void reportNews(Context context, int newsId) {
        // The base address is looked up in HostConfig.hosts, and the report page gets the news id
        // as its news_id query parameter. For example, news 7 ends in /report?news_id=7.
        String newsUrl = HostConfig.hosts.get("https://news-node.seeyouyima.com") + "/report?news_id=" + newsId;
        // Opens the page in the web view with a title bar shown and night mode ignored.
        WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(newsUrl).withShowTitleBar(true).withShowTitleBar(true).withIgnoreNight(true)
                .build());
    }

    public void postNewsData(final String data) {
        // Hands the raw data string to the inherited newsHttpManager with a fresh HttpHelper, in a
        // task with an empty name.
        submitNetworkTask("", new HttpTaskBase() {
            @Override
            public void run() {
                newsHttpManager.send(new HttpHelper(), data);
            }
        });
    }

    /**
     * 分享给账号
     *
     * @param newsId newsId 资讯id
     */
    public void postAccountNewsShare(final int newsId, final int itemPosition, final int rowPosition, final int bId) {
        // Reports a share to the account together with the item and row positions and bId. It uses
        // the same task name as postAccountNewsShareById.
        submitNetworkTask("postMeiAccountNewsShare", new HttpTaskBase() {
            @Override
            public void run() {
                callRequester(NewsApi.class).shareToAccountWithPosition(newsId, itemPosition, rowPosition, bId).execute();
            }
        });
    }

    public void postAccountNewsShareById(final int newsId) {
        submitNetworkTask("postMeiAccountNewsShare", new HttpTaskBase() {
            @Override
            public void run() {
                callRequester(NewsApi.class).shareToAccount(newsId).execute();
            }
        });
    }

    public void shareNews(Context context, ShareType type) {
        // Always takes the EventLogger branch, because newStatistics is false.
        shareNewsWithStatistics(context, type, false);
    }

    public void shareNewsWithStatistics(Context context, ShareType type, boolean newStatistics) {
        String tag = "";
        // Each branch compares getShareTypeOrigin values rather than the ShareType objects.
        // Because the origin is read first, type must not be null.
        if (type.getShareTypeOrigin() == ShareType.WX_CIRCLES.getShareTypeOrigin()) {//朋友圈
            tag = "";
        } else if (type.getShareTypeOrigin() == ShareType.QQ_ZONE.getShareTypeOrigin()) {//qq空间
            tag = "";
        } else if (type.getShareTypeOrigin() == ShareType.SINA.getShareTypeOrigin()) {//微博
            tag = "";
        } else if (type.getShareTypeOrigin() == ShareType.WX_FRIENDS.getShareTypeOrigin()) {//微信好友
            tag = "";
        } else if (type.getShareTypeOrigin() == ShareType.QQ_FRIENDS.getShareTypeOrigin()) {//QQ好友
            tag = "";
        } else if (type.getShareTypeOrigin() == ShareType.SHARE_TALK.getShareTypeOrigin()) {
            tag = "";
        }
        // newStatistics picks the tracker. When true, a one-entry map under the key fenxiang goes
        // through EventTracker with the application context. When false, a labeled event is
        // recorded through EventLogger with the given context.
        if (newStatistics) {
            HashMap<String, String> map = new HashMap<String, String>(1);
            map.put("fenxiang", tag);
            EventTracker.trackEventMap(
                    AppContext.getContext(),
                    "",
                    (Map) map);
        } else {
            // 添加埋点统计
            EventLogger.getInstance().recordEvent(context, "", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        }

    }
}
