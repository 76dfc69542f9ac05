package com.quavolix.news.manager;

import android.content.Context;

import com.quavolix.news.api.NewsAPI;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.TreeMap;

/**
 * The news module's plain requests, signed with the app's protocol: a review's report
 * (news_complaint: the review or reply, the reason chosen, the review's author) and the posting
 * of news data that the page gathered.
 */
public class NewsHttpManager extends VelmefenManager {

    private final Context context;

    public NewsHttpManager(Context context) {
        this.context = context;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return ContextHttpConfig.createParamsProvider(context, new BizProtocolFactory(context).getProtocolParams());
    }

    /**
     * Reports a review (formId 0) or a reply (formId the reply's id) of a news item for a reason
     * (reportType); ownerId is the review's author. Null when the request failed.
     */
    public HttpResult<LingganDataListWrapper> reportNewsReview(HttpHelper httpHelper, int newsId, int reviewId, int formId,
                                                              int reportType, int ownerId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("news_id", String.valueOf(newsId));
        params.put("review_id", String.valueOf(reviewId));
        params.put("sub_review_id", String.valueOf(formId));
        params.put("reason_id", String.valueOf(reportType));
        params.put("owner_user_id", String.valueOf(ownerId));
        try {
            return requestWithinParseJson(httpHelper, NewsAPI.NEWS_COMPLAINT.getUrl(), NewsAPI.NEWS_COMPLAINT.getMethod(),
                    new HttpParams(params), LingganDataListWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Posts the data a news page gathered (JSON text) as it is. Null when the request failed. */
    public HttpResult send(HttpHelper httpHelper, String data) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("data", data);
        try {
            return requestWithoutParse(httpHelper, NewsAPI.POST_NEWS_DATA.getUrl(), NewsAPI.POST_NEWS_DATA.getMethod(),
                    new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
