/*
 * Runs the review actions of the news pages: deleting, posting, praising and reporting reviews,
 * and a picker menu that leads to report, copy or delete. It also sends statistics events. Network
 * work goes through the inherited submitWithDialog or submitNetworkTask, each given an
 * HttpTaskBase whose run calls NewsApi through callRequester, or NewsHttpManager for reports.
 * Delete and post results become events posted with postEvent and also passed on to
 * NewsModuleFacade. checkCanReview gates a review on login and then on nickname. A shared instance
 * comes from getInstance, though the constructor is also public.
 */
package com.quavolix.news.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.action.NewsApi;
import com.quavolix.news.base.NewsBaseNetwork;
import com.quavolix.news.event.ReplyAddedEvent;
import com.quavolix.news.event.ReviewDeleteEvent;
import com.quavolix.news.manager.NewsHttpManager;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.NewsReviewDetailActivity;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.callback.CommonCallBack;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsReviewController extends NewsBaseNetwork {

    private static final String TAG = "";
    public static final String NEWS_TYPE = "news";
    /**
     * Built from the application context for each instance; only reportReview uses it.
     */
    NewsHttpManager newsHttpManager = new NewsHttpManager(AppContext.getContext());

    @SuppressLint("StaticFieldLeak")
    private static NewsReviewController instance;

    /**
     * Set once in the constructor from the MountainClient, so createRequester returns it for any
     * constructed instance.
     */
    private NewsApi newsApi;

    public NewsApi createRequester() {
        return newsApi;
    }

    /**
     * Double-checked creation on the class lock; later calls return the same controller without
     * locking.
     */
    public static NewsReviewController getInstance() {
        if (instance == null) {
            synchronized (NewsReviewController.class) {
                if (instance == null) {
                    instance = new NewsReviewController();
                }
            }
        }
        return instance;
    }

    public NewsReviewController() {
        MountainClient client = MountainClient.getInstance("http://news.example");
        newsApi = client.create3(NewsApi.class);
    }


    /**
     * Returns the facade's needGotoBindPhone result unchanged.
     */
    public boolean isActivityAllowed(Activity activity) {
        return NewsModuleFacade.getInstance().needGotoBindPhone(activity);
    }

    private void promptNickname(Context context) {
        NewsModuleFacade.getInstance().jumpToNickNameActivity(context);
    }

    public boolean checkCanReview(Context context) {
        // Login is checked first and returns early, so a logged-out user never reaches the
        // nickname toast or the nickname page.
        if (!checkLogin(context)) {
            return false;
        }
        if (!checkNickname(context)) {
            return false;
        }
        return true;
    }

    public boolean checkNickname(Context context) {
        // A user whose circle nickname is empty gets a toast and is sent to the nickname page, and
        // the method returns false.
        boolean isEmpty = StringUtils.isEmpty(UserManager.getInstance().getUserCircleNickName(context));
        if (!isEmpty) {
            return true;
        } else {
            //没昵称的
            ToastUtils.showToast(context, R.string.should_have_nickname);
            promptNickname(context);
            return false;
        }
    }

    public void deleteReview(final Activity activity, final int newsId, final int reviewId,
                             final int floor, final long timestamp) {
        final String deleteingReview = activity.getString(R.string.deleting_review);
        // Runs under a progress dialog with the deleting text. A failure with a non-empty server
        // message gets no toast here; the generic failure toast appears only when the message is
        // empty.
        submitWithDialog(activity, deleteingReview, NEWS_TYPE, "delete-news-review", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = callRequester(com.quavolix.news.action.NewsApi.class).deleteReview(newsId, reviewId, floor).execute();
                final ReviewDeleteEvent event = new ReviewDeleteEvent(httpResult, Object.class, newsId, floor, reviewId, timestamp);
                if (event.success) {
                    ToastUtils.showToast(activity, R.string.delete_review_success);
                } else if (StringUtils.isEmpty(event.message)) {
                    ToastUtils.showToast(activity, R.string.delete_review_failed);
                }
                // The event is posted on both success and failure, and the facade gets the same
                // outcome; the long timestamp is cast to int for it.
                postEvent(event);
                NewsModuleFacade.getInstance().sendDeleteReviewEvent(event.success, event.getFloor(), event.getReviewId(), (int) event.getTimestamp(), event.getNewsId());
            }
        });
    }

    public void sendVideoStatistics(int newsId, int videoPosition) {
        // Fire-and-forget report: any exception is printed and dropped, so the caller never learns
        // of a failed request.
        submitNetworkTask("newsVideoStatics", new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    callRequester(com.quavolix.news.action.NewsApi.class).reportVideoStatistics(newsId, videoPosition).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void praiseReview(final int reviewId, final int newsId, final int floor, final int reviewParams, final boolean state) {
        submitNetworkTask("praise-news-review", new HttpTaskBase() {
            @Override
            public void run() {
                // true is sent as 1 and false as 0; the response is ignored and no exception is
                // caught here.
                callRequester(com.quavolix.news.action.NewsApi.class).praiseReview(reviewId, newsId, floor, reviewParams,
                        state ? 1 : 0).execute();
            }
        });
    }

    /**
     * withPage picks the endpoint that also sends page and pagesize.
     */
    public void postReview(final Activity activity, final int newsId, final int newsType, final int reviewId, final String review, final long timestamp,final CommonCallBack callback, final int page, final int pagesize, final boolean withPage) {
        final String postingReview = activity.getString(R.string.posting_review);
        submitWithDialog(activity, postingReview, NEWS_TYPE, "post-news-review", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult;
                if (withPage) {
                    httpResult = callRequester(com.quavolix.news.action.NewsApi.class).postReviewWithPosition(newsId, newsType, reviewId, review, page, pagesize).execute();
                } else {
                   httpResult = callRequester(com.quavolix.news.action.NewsApi.class).postReview(newsId, newsType, reviewId, review).execute();
                }
                final ReplyAddedEvent event = new ReplyAddedEvent(httpResult, NewsReplyModel.class, newsId, newsType, reviewId, timestamp);
                // The callback runs only on success and gets null. On failure the toast shows the
                // server message, or the default text when that message is empty.
                if (event.success) {
                    ToastUtils.showToast(activity, R.string.post_review_success);
                    if (callback!=null){
                        callback.call(null);
                        //回调
                    }
                } else {
                    String message = StringUtils.isEmpty(event.message) ? activity.getString(R.string.post_review_failed) : event.message;
                    ToastUtils.showMessage(activity, message);
                }
                postEvent(event);
                // The facade gets the event's source id cast to int.
                NewsModuleFacade.getInstance().sendPostReviewEvent(event.success, event.getNewsType(), event.getParentId(), (int) event.getSourceId());
            }
        });
    }

    public void reportReview(final Activity activity, final int newsId, final int reviewId, final int formId, final int reportType, final int typeCode) {
        final String reportingReview = activity.getString(R.string.reporting_news_review);
        submitWithDialog(activity, reportingReview, NEWS_TYPE, "report-news-review", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<LingganDataListWrapper> httpResult = newsHttpManager.reportNewsReview(getHttpHelper(), newsId, reviewId, formId, reportType, typeCode);
                // Success needs a non-null response, a non-null result and isSuccess. Because &&
                // binds tighter than ||, the failure toast shows for a null response, a null
                // result, or a failed result with an empty message. A failed result with a message
                // shows no toast.
                if (httpResult != null && httpResult.getResult() != null && httpResult.getResult().isSuccess()) {
                    ToastUtils.showToast(activity, R.string.report_news_review_success);
                } else if (httpResult == null || httpResult.getResult() == null ||
                        !httpResult.getResult().isSuccess() && StringUtils.isEmpty(httpResult.getResult().getMessage())) {
                    ToastUtils.showToast(activity, R.string.report_news_review_failed);
                }
            }
        });
    }

    public void showReviewMenu(final Activity activity, final int newsId, final int reviewId, final int formId,
                               final int typeCode, final String authorName, final boolean isReviewAuthor,final long timestamp) {
        // Nothing opens for a logged-out user; the login check uses the application context.
        if (!checkLogin(activity.getApplicationContext())) {
            return;
        }
        List<DialogItem> datas = new ArrayList<DialogItem>();

        DialogItem menuRepot = new DialogItem();
        menuRepot.text = "";
        datas.add(menuRepot);

        DialogItem menuFollow = new DialogItem();
        menuFollow.text = "";
        datas.add(menuFollow);

        // The third item is added only for the review's author, so position 2 in the listener can
        // occur only then.
        if (isReviewAuthor) {
            DialogItem menuDel = new DialogItem();
            menuDel.text = "";
            datas.add(menuDel);
        }
        ListPickerDialog listDialog = new ListPickerDialog(activity, datas);
        listDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position, String key) {
                // Position 0 opens a second picker for report reasons, 1 copies the author name,
                // and 2 deletes.
                switch (position) {
                    case 0:
                        valueForEventId();
                        List<DialogItem> datas = new ArrayList<DialogItem>();
                        DialogItem menuRepot2 = new DialogItem();
                        menuRepot2.text = "";
                        datas.add(menuRepot2);
                        DialogItem menuRepot1 = new DialogItem();
                        menuRepot1.text = "";
                        datas.add(menuRepot1);
                        DialogItem menuRepot3 = new DialogItem();
                        menuRepot3.text = "";
                        datas.add(menuRepot3);
                        DialogItem menuRepot4 = new DialogItem();
                        menuRepot4.text = "";
                        datas.add(menuRepot4);
                        ListPickerDialog listDialog = new ListPickerDialog(activity, datas);

                        listDialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

                            @Override
                            public void onItemSelected(int position, String key) {
                                switch (position) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        // The network is checked before reporting, so an offline
                                        // tap shows only the network-broken toast.
                                        if (NetworkUtils.isNetworkAvailable(activity)) {
                                            // Picker positions 0 to 3 map to report types 1 to 4;
                                            // for example, the third item (position 2) sends
                                            // reportType 3.
                                            reportReview(activity, newsId, reviewId, formId, position + 1, typeCode);
                                        } else {
                                            ToastUtils.showToast(activity, R.string.network_broken);
                                        }
                                        break;
                                }
                            }
                        });
                        listDialog.show();
                        break;
                    case 1:
                        // The toast differs by whether copying to the clipboard succeeded.
                        boolean copied = StringUtils.copyToClipboard(activity, authorName);
                        if (copied) {
                            ToastUtils.showMessage(activity, "");
                        } else {
                            ToastUtils.showMessage(activity, "");
                        }
                        break;
                    case 2:
                        valueForEventId();
                        // formId fills deleteReview's floor parameter.
                        deleteReview(activity, newsId, reviewId, formId,timestamp);
                        break;
                }
            }

            private void valueForEventId() {
                // An event is tracked only when the host activity is one of the three detail pages
                // from isDetailPage.
                if (isDetailPage(activity)) {
                    EventTracker.trackEvent(activity, "");
                } else if (activity instanceof NewsReviewDetailActivity) {
                }
            }
        });
        listDialog.show();
    }

    private static boolean isDetailPage(Activity activity) {
        if (activity instanceof NewsDetailH5Activity
                || activity instanceof NewsDetailVideoActivity
                || activity instanceof NewsImageDetailActivity) {
            return true;
        } else{
            return false;
        }
    }

    public void showReviewList(Context context, int userId) {
        // Opens the personal page of userId through the facade.
        NewsModuleFacade.getInstance().jumpToPersonal(context, userId);
    }

    public void postStatisticsInfo(Context context, String description, int method, int contentType, String urls, int clickType) {
        // Passes index -1, so content_position is left out of the event.
        postStatisticsInfo(context, description, method, contentType, urls, clickType, -1);
    }

    /**
     * Keys are filled in as coded: description goes under redirect_url, method under floor,
     * contentType under action and urls under author.
     */
    public void postStatisticsInfo(Context context, String description, int method, int contentType, String urls, int clickType, int index) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("redirect_url", description);
            params.put("floor", method);
            params.put("action", contentType);
            params.put("author", urls);
            // entrance and content_position are added only for values above zero; for example,
            // index 3 adds content_position 3, while 0 or -1 adds nothing.
            if (clickType > 0) {
                params.put("entrance", clickType);
            }
            if(index > 0){
                params.put("content_position", index);
            }
            StatisticsUtils.trackInformation(context, params);
            LogUtil.d(TAG, "postStatisticsInfo...." + NewsUtils.mapToString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public HttpResult fetchNewsData(int index, int formId, int newsId, String review) {
        // Runs synchronously on the calling thread, unlike the other requests, and returns the raw
        // HttpResult with no event or toast.
        return callRequester(com.quavolix.news.action.NewsApi.class).postReview(index, formId, newsId, review).execute();
    }

    public void postLoadingStatistics(Context context, final int loadingState, int formId,
                                      int errno, String errmsg, long duration, long loadingTime) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("news_id", loadingState);
            params.put("source_type", formId);
            params.put("news_type", errno);
            params.put("url", errmsg);
            params.put("star_duration", duration);
            params.put("end_duration", loadingTime);
            // Sends the difference of the two times; for example, loadingTime 1500 and duration
            // 1200 send 300.
            params.put("duration", loadingTime - duration);
            GaController.getInstance(context).sendEvent("/bi_news_loading", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
