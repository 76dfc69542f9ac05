/*
 * Loads and assembles the news home feeds: it builds NewsHomeRequester objects, sends them through
 * NewsHomeManager or the NewsHomeController singleton on background tasks, parses the JSON into
 * RecommendTopicResponeModel, and delivers results through an OnResultCallback or as EventBus
 * entries. For a community load, requestCommunityHome fills request fields from
 * NewsHomePreferences. requestCommunityData then makes the HTTP call and updates preferences, and
 * buildCommunityResult merges the new items with the list already shown and writes the memory and
 * exposure caches. The mutable refreshCount field is shared by addRefreshIdToList,
 * buildCommunityResult and saveAndResetRefresh, and it drives the refresh_id parameter appended to
 * item URLs on catid 1. The two loadCommunityFrom methods and getCommunityHeader read back what
 * the request path cached.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.event.HttpResultEvent;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.model.NewsHomeRequester;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderModel;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunRequestInfoCache;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunRequestInfoModel;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.event.NewsHomeBeiyunHeaderEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeClassifyEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunityEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunitySucEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeDiskCacheEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeRecommendTopicEntry;
import com.quavolix.news.ui.news_home.event.NewsHomeRedPointEntry;
import com.quavolix.news.ui.news_home.manager.NewsHomeManager;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.NewsHomeConfigModel;
import com.quavolix.news.ui.news_home.model.NewsHomeDataTempChangedModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.helper.FeedsReadTracker;
import com.oblatia.period.base.util.UrlBuilder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯首页数据接口
 *
 */
public class NewsHomeBaseController extends NewsHomeBIController {
    /**
     * Tag used by every debug log line in this controller.
     */
    private final String logTag2 = NewsHomeBaseController.class.getSimpleName();
    @Inject
    protected NewsHomeManager newsHomeManager;
    /**
     * Fallback values for getValueOrFallback; its random index is always 0, 1 or 2, so the array
     * must keep at least three entries.
     */
    private String[] placeholders = {"", "", ""};
    /**
     * Refresh counter for catid 1. It is set to 1 by a first-request response, incremented by each
     * later response and zeroed by saveAndResetRefresh. Its value is stamped into item URLs as
     * refresh_id. Example: first load gives 1, two load-mores give 2 then 3.
     */
    int refreshCount = 1; // 刷新次数

    /**
     * Creates the manager from the application context, so the field is set as soon as the object
     * exists.
     */
    @Inject
    protected NewsHomeBaseController() {
        this.newsHomeManager = new NewsHomeManager(AppContext.getContext());
    }

    /**
     * Returns stats when it is non-empty. Otherwise it returns catid as decimal text when
     * positive, for example catid 7 gives "7", or else a random placeholder. Math.random() is
     * below 1, so (int)(x * 3) is at most 2.
     */
    public String getValueOrFallback(int catid, String stats) {
        String value = stats;
        if (StringUtils.isNull(stats)) {
            if (catid > 0) {
                value = "" + catid + "";
            } else {
                value = placeholders[(int) (Math.random() * 3)];
            }
        }
        return value;
    }

    /**
     * Rebuilds a feed from talks saved through ExposureController on a local task and posts the
     * result as NewsHomeDiskCacheEntry under the caller's tag and catid.
     */
    public void loadCommunityFromDiskCache(final Activity activity, final String tag, final int catid) {
        submitLocalTask("loadCommunityDataFromDiskCache",
                new Runnable() {

                    @Override
                    public void run() {
                        RecommendTopicResponeModel model = new RecommendTopicResponeModel();
                        try {
                            // Loads the talks saved for this catid, then lets the manager filter
                            // them against what the app context records as read.
                            List<TalkModel> listTopicTemp = newsHomeManager.filterReadTalks(activity.getApplicationContext(), ExposureController.getInstance().loadTalks(activity, catid));
                            model.list = listTopicTemp;
                            // 加入已读
                            FeedsReadTracker.getInstance().markReadStatus(model.list);
                            LogUtil.debug(logTag2, "qqq 重置为0： loadCommunityDataFromDiskCache");
                            // Cached items get refresh_id 0 so they are not counted as part of a
                            // live refresh; addRefreshIds ignores every catid except 1.
                            addRefreshIds(model.list, catid, 0);
                            // Only catid 6 carries header cards, read back from the card cache
                            // that saveCommunityCache writes.
                            if (catid == 6) {
                                model.cards = getCommunityHeader();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EventBus.getDefault().post(new NewsHomeDiskCacheEntry(tag, catid, model));
                    }
                });
    }

    /**
     * Sets refresh_id on each item's redirect_url to the given count; a null list or any catid
     * other than 1 leaves everything unchanged.
     */
    public void addRefreshIds(List<TalkModel> list, int catid, int refreshCount) {
        if (list == null) {
            return;
        }

        if (catid != 1) {
            return;
        }

        for (TalkModel model : list) {
            appendRedirectParam(model, "refresh_id", refreshCount);
        }
    }

    /**
     * Forces refresh_id to 0 on every item; a null list throws inside the loop and the catch turns
     * it into a no-op.
     */
    private void resetRefreshIds(List<TalkModel> list) {
        try {
            for (TalkModel model : list) {
                appendRedirectParam(model, "refresh_id", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the item's redirect_url in place with the parameter added or replaced by
     * UrlBuilder.
     */
    private void appendRedirectParam(TalkModel model, String type, Object value) {
        model.redirect_url = UrlBuilder.putParamIntoUrl(model.redirect_url, type, value);
    }


    /**
     * Returns whatever position the manager reports for the topic card in the list.
     */
    public int countRecommendItems(List<TalkModel> list) {
        return newsHomeManager.indexOfTopicCard(list);
    }


    /**
     * Config built by createRequester and reused by getBizProtocol.
     */
    NewsHomeConfigModel configModel;

    /**
     * Always builds a fresh config and replaces the stored one.
     */
    public NewsHomeConfigModel createRequester() {
        this.configModel = NewsHomeConfigModel.build();
        return configModel;
    }

    /**
     * Lazily builds the config on first use, then returns the same instance until createRequester
     * runs again.
     */
    public NewsHomeConfigModel getBizProtocol() {
        if (configModel == null) {
            configModel = createRequester();
        }
        return configModel;
    }

    /**
     * Synchronous memory-cache lookup; returns null when nothing usable is cached for the catid.
     */
    public RecommendTopicResponeModel loadCommunityFromMemoryCache(Context context, int catid) {
        RecommendTopicResponeModel model = new RecommendTopicResponeModel();
        // Community channels (catid 1 or 32) cache only a talk list, stored by
        // buildCommunityResult on a first request.
        if (isCommunityChannel(catid)) {
            List<TalkModel> listRecommonTabTemp = getCachedTalks(catid);
            // An empty cached list counts as a miss and falls through to the final null.
            if (listRecommonTabTemp != null && listRecommonTabTemp.size() > 0) {
                model.list = listRecommonTabTemp;
                LogUtil.debug(logTag2, "loadCommunityHome: loadCommunityDataFromemoryCache:listRecommonTabTemp.size()" + listRecommonTabTemp.size());
                return model;
            }
        } else {
            // Other channels cache a whole response model, attached with header cards for catid 6
            // and with refresh ids reset.
            RecommendTopicResponeModel modelTemp = getCachedCommunity(catid);
            if (modelTemp != null) {
                if (catid == 6) {
                    modelTemp.cards = getCommunityHeader();
                }

                if (modelTemp.list != null) {
                    LogUtil.debug(logTag2, "qqq 重置为0： loadCommunityDataFromemoryCache2");
                    addRefreshIds(modelTemp.list, catid, 0);
                }
                return modelTemp;
            }
        }
        return null;
    }

    /**
     * Same as loadCommunityHomeWithTag with an empty extra.
     */
    public void loadCommunityHome(final Context context, final String tag, final int catid, final String last_time, final String last_news_time, final List<TalkModel> tempMergeList, final int latestId, final boolean prior_cache, final boolean check_cache, final boolean fromUser, final OnResultCallback onResultCallback) {
        loadCommunityHomeWithTag(context, tag, catid, last_time, last_news_time, tempMergeList, latestId, prior_cache, check_cache, fromUser, onResultCallback, "");
    }

    public void loadCommunityHomeWithTag(final Context context, final String tag, final int catid, final String last_time, final String last_news_time, final List<TalkModel> tempMergeList, final int latestId, final boolean prior_cache, final boolean check_cache, final boolean fromUser, final OnResultCallback onResultCallback, final String extra) {
        // Sends mode 2 outside normal mode and 0 inside it. requestCommunityData later replaces
        // mode on its own clone with the value from INewsModuleOperateStub.
        int mode = !isNormalMode() ? 2 : 0;
        // latestId feeds the request type here. The requester's latestId field is filled later
        // inside the task.
        NewsHomeRequester requester = NewsHomeRequester.newBuilder()
                .catid(catid)
                .lastTime(last_time)
                .type(latestId)
                .lastNewsTime(last_news_time)
                .mode(mode)
                .circleFirstRequest(0)
                .circleFirstRequest(0)
                .extra(extra)
                .build();
        requestCommunityHome(context, tag, requester, tempMergeList, prior_cache, check_cache, fromUser, onResultCallback);
    }

    public void requestCommunityHome(final Context context, final String tag, final NewsHomeRequester requester, final List<TalkModel> tempMergeList, final boolean prior_cache, final boolean check_cache, final boolean fromUser, final OnResultCallback onResultCallback) {
        // Runs the request off the calling thread. onExcute builds the entry, and onFinish hands
        // it to the callback.
        TaskRunner.submit(context.getApplicationContext(), true,
                "",
                new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        int catid = requester.catid;
                        LogUtil.debug(logTag2, "loadCommunityHome:catid:" + catid);

                        int latestId = 0;
                        // First-request flag kept per tab tag. requestCommunityData sets it back
                        // to 0 after any successful response.
                        int firstRequest = NewsHomePreferences.getInstance(AppContext.getApplication()).getHomeFirstRequest(tag);
                        int tataFirstRequest = 0;
                        if (catid == 6) {
                            tataFirstRequest = NewsHomePreferences.getInstance(AppContext.getApplication()).getTataTabFirstRequest();
                        }

                        // 只有新和bbs才需要首次请求
                        int requestFirst;
                        if (catid == 1 || catid == 32) {
                            requestFirst = firstRequest;
                        } else {
                            requestFirst = 0;
                        }
                        // For catid 51 the request carries the id of the first follow item already
                        // shown. Every other catid sends 0.
                        if (catid == 51) {
                            latestId = findFirstFollowId(tempMergeList);
                        }
                        // Times saved by buildCommunityResult from the previous successful
                        // response for this catid, sent so the server can continue from there.
                        String recommend_local_time = NewsHomePreferences.getInstance(context).getRecommendRequestTime(catid);
                        String recommend_local_news_time = NewsHomePreferences.getInstance(context).getRecommendNewsTopicRequestTime(catid);
                        // The fields are set on the clone rather than on the requester the caller
                        // passed in.
                        NewsHomeRequester requester2 = requester.clone();
                        requester2.time = recommend_local_time;
                        requester2.news_time = recommend_local_news_time;
                        requester2.latestId = latestId;
                        requester2.first_request = requestFirst;
                        requester2.circle_first_request = tataFirstRequest;

                        RecommendTopicResponeModel responeModel = requestCommunityData(context, tag, requester2, prior_cache, check_cache);
                        // The raw preference flag goes into the model, not requestFirst, so
                        // buildCommunityResult decides memory caching from the stored value even
                        // for catids that sent 0.
                        NewsHomeDataTempChangedModel tempChangedModel = new NewsHomeDataTempChangedModel(tag, catid, firstRequest, tataFirstRequest, fromUser, responeModel, tempMergeList);
                        return buildCommunityResult(tempChangedModel);
                    }

                    @Override
                    public void onFinish(Object object) {
                        // A null result means nothing was built, and the callback is not called.
                        if (object == null) {
                            return;
                        }
                        NewsHomeCommunityEntry entry = (NewsHomeCommunityEntry) object;
                        if (onResultCallback != null) {
                            onResultCallback.onResult(entry);
                        }
                    }
                });
    }

    /**
     * Merges a finished response with the list already on screen and updates caches, counters and
     * events. It is synchronized on the controller, so concurrent tasks take turns reading
     * refreshCount and the shared caches.
     */
    public synchronized NewsHomeCommunityEntry buildCommunityResult(NewsHomeDataTempChangedModel tempChangedModel) {
        if (tempChangedModel == null) {
            return null;
        }
        int firstRequest = tempChangedModel.firstRequest;
        int catid = tempChangedModel.catid;
        String tag = tempChangedModel.keyTag;
        int tataFirstRequest = tempChangedModel.tataFirstRequest;
        boolean refreshAD = tempChangedModel.refreshAD;
        RecommendTopicResponeModel responeModel = tempChangedModel.communityResponeModel;
        List<TalkModel> listTopicTemp = tempChangedModel.recommendTopicListData;
        List<TalkModel> list = new ArrayList<TalkModel>();
        boolean addedCardList = false;
        int remainingItemCount = 0;
        // Server returned items: record success, reset exposure tracking for the catid and save
        // the response times for the next request.
        if (responeModel != null && responeModel.list.size() > 0) {
            EventBus.getDefault().post(new NewsHomeCommunitySucEntry(tag, catid));

            ExposureController.getInstance().onCatidRefreshed(catid);
            ExposureController.getInstance().resetCatidCache(catid);

            // 记录时间
            NewsHomePreferences.getInstance(AppContext.getContext()).setRecommendRequestTime(StringUtils.getString(responeModel.time), catid);
            NewsHomePreferences.getInstance(AppContext.getContext()).setRecommendNewsTopicRequestTime(StringUtils.getString(responeModel.news_time), catid);
            // For every catid except 51, the old list is trimmed, merged with the new items and
            // given a topic card.
            if (tempChangedModel.catid != 51) {
                // The manager derives this count from the new items, the old list and the server's
                // nums field; it is passed through to the entry.
                remainingItemCount = newsHomeManager.countRemainingTalks(
                        responeModel.list, listTopicTemp, responeModel.nums);
                // Keeps only part of the old list when mixRecommendTopics applies its cap;
                // otherwise the whole old list is kept.
                List<TalkModel> tempFilteredListTalk = mixRecommendTopics(tag, responeModel.list, listTopicTemp);
                list.addAll(tempFilteredListTalk);

                // addRefreshIdToList has already advanced refreshCount for this response, so a
                // value above 1 means a follow-up refresh. Old items are zeroed to leave
                // refresh_id only on the newest batch. Example: after the second refresh, old
                // items get 0 and new ones 2.
                if (refreshCount > 1) {
                    resetRefreshIds(list);
                    LogUtil.debug(logTag2, "qqqqq旧数据全部重置refresh_id为0，此时，firstRequest:" +
                            firstRequest + " refreshCount:" + refreshCount);
                }
                // The manager receives the new items, the retained old ones and the response, and
                // returns the list that replaces the local one.
                list = newsHomeManager.mergeRecommendTalks(AppContext.getContext(), responeModel.list, list, responeModel);
                if (!CommonConfig.isLiteApp()) {
                    // Outside the lite app and for every catid but 40, the topic card goes in at a
                    // position from the new-item count.
                    if (tempChangedModel.catid != 40) {
                        newsHomeManager.insertTopicCardAt(
                                AppContext.getContext(), list, listTopicTemp,
                                responeModel.list.size());
                    }
                }
                if (!tag.equals("NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG")) {
                    reportRecommendStatistics(catid, responeModel);
                }
            } else {
                // Catid 51 shows only the new items, with cancelled topics removed.
                if (responeModel.list != null) {
                    list.addAll(responeModel.list);
                }
                newsHomeManager.removeCancelledTopics(list, responeModel);
            }
        } else {
            // No new data: keep the current list, drop cancelled topics and the topic card.
            // addedCardList takes the manager's return value.
            if (tempChangedModel.catid != 51) {
                // 将当前的内容赋值到当前列表
                list.addAll(listTopicTemp);
                newsHomeManager.removeCancelledTopics(list, responeModel);
                // 没有服务器推荐数据就删除话题墙
                addedCardList = newsHomeManager.removeTopicCard(list);
            }

        }
        // Community channels cache the merged list only on a first request. Any other request
        // clears that cache so a stale list is not served.
        if (firstRequest == 1 && isCommunityChannel(catid)) {
            NewsHomeMemoryCache.getInstance().putTalks(catid, list);
        } else if (isCommunityChannel(catid)) {
            NewsHomeMemoryCache.getInstance().clearTalks(catid);
        }

        // Saves the displayable items as the disk copy that loadCommunityFromDiskCache later
        // reads, stamped with the response time.
        if (responeModel != null) {
            ExposureController.getInstance().saveTalks(AppContext.getContext(), newsHomeManager.filterDisplayableTalks(
                    list), responeModel.time, catid);
            if (responeModel.classifyModelList != null && responeModel.classifyModelList.size() > 0) {
                ExposureController.getInstance().saveClassifyList(AppContext.getContext(), tag, responeModel.classifyModelList);
                // Category tabs are cached per tag, renamed where needed, then broadcast so the
                // tab bar can update.
                List<NewsHomeClassifyModel> modelList = applyClassifyNames(responeModel.classifyModelList);
                EventBus.getDefault().post(new NewsHomeClassifyEntry(tag, modelList));
            }
        }
        // Read state is applied last, so it covers both merged and retained items.
        FeedsReadTracker.getInstance().markReadStatus(list);
        return new NewsHomeCommunityEntry(tag, catid, responeModel, list, remainingItemCount, refreshAD, null, addedCardList, tataFirstRequest);
    }

    /**
     * Changes the models in place and returns the same list. Catid 2 takes the home city name from
     * NewsModuleFacade when that name is non-empty.
     */
    private List<NewsHomeClassifyModel> applyClassifyNames(List<NewsHomeClassifyModel> list) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        for (NewsHomeClassifyModel model : list) {
            final String clasfiyTitle = NewsModuleFacade.getInstance().getHomeCityName();
            if (model.catid == 2 && !StringUtils.isNull(clasfiyTitle)) {
                model.setName(clasfiyTitle);
            }
        }
        return list;
    }


    /**
     * Caps how many old items stay beside a fresh batch. The cap applies only when feed caching is
     * on, the tag is non-empty and, for the video or main feed tags, the matching cache count
     * equals 1. Any other case or empty input returns the old list untouched.
     */
    private List<TalkModel> mixRecommendTopics(String tag, List<TalkModel> listRecommonTalkTemp, List<TalkModel> listTopicTemp) {
        if (!NewsHomeCacheManager.getInstance().isFeedsCacheStatus()) {
            return listTopicTemp;
        }
        if (StringUtils.isNull(tag)) {
            return listTopicTemp;
        }
        if (tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
            if (NewsHomeCacheManager.getInstance().getVideoFeedsCacheCount() != 1) {
                return listTopicTemp;
            }
        } else if (tag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
            if (NewsHomeCacheManager.getInstance().getRecommFeedsCacheCount() != 1) {
                return listTopicTemp;
            }
        }

        if (listRecommonTalkTemp == null || listTopicTemp == null) {
            return listTopicTemp;
        }

        int recommendTalkCount = listRecommonTalkTemp.size();
        int talkCount = listTopicTemp.size();

        if (recommendTalkCount <= 0) {
            return listTopicTemp;
        }

        if (talkCount <= 0) {
            return listTopicTemp;
        }

        List<TalkModel> list = new ArrayList<TalkModel>();
        // A full batch of 20 or more new items keeps at most the first 10 old ones.
        if (recommendTalkCount >= 20) {
            if (talkCount >= 10) {
                List<TalkModel> listSub = listTopicTemp.subList(0, 10);
                if (listSub != null) {
                    list.addAll(listSub);
                }
            } else {
                list.addAll(listTopicTemp);
            }
        } else {
            // Otherwise the old items fill the batch up to 20. Example: 12 new and 15 old gives
            // diff 8, so the first 8 old items are kept.
            int diff = 20 - recommendTalkCount;
            if (talkCount > diff) {
                List<TalkModel> listSub = listTopicTemp.subList(0, diff);
                if (listSub != null) {
                    list.addAll(listSub);
                }
            } else {
                list.addAll(listTopicTemp);
            }
        }
        return list;
    }

    /**
     * Fires one tracking event per item with recomm_type 1 or 6, and only when the first argument
     * equals 1.
     */
    public void reportRecommendStatistics(int firstRequest, RecommendTopicResponeModel responeModel) {
        if (firstRequest == 1 && responeModel.list != null && responeModel.list.size() > 0) {
            for (TalkModel model : responeModel.list) {
                if (model.recomm_type == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("", "");
                    EventTracker.onEvent(AppContext.getContext(), "", (Map) map);
                } else if (model.recomm_type == 6) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("", "");
                    EventTracker.onEvent(AppContext.getContext(), "", (Map) map);
                }
            }
        }
    }


    /**
     * Performs the community HTTP request and updates request preferences. Without network it
     * returns an empty model, and any exception returns whatever model had been built so far.
     */
    private RecommendTopicResponeModel requestCommunityData(Context context, String tag, NewsHomeRequester requester, boolean prior_cache, boolean check_cache) {
        int first_request = requester.first_request;
        String direction = requester.direction;
        int catid = requester.catid;
        int circle_first_request = requester.circle_first_request;
        RecommendTopicResponeModel responeModel = new RecommendTopicResponeModel();
        if (NetworkUtils.isNetworkAvailable(context)) {
            int mode = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getIdentifyModelValue();
            int periodCicle = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getPeriodCicle();
            String info = getRequestInfo(context);
            try {
                long lastCategoryClickTime = 0;
                // The last category click time is sent only on a first request for the main feed
                // tag. Other requests send 0.
                if (first_request == 1) {
                    if (tag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
                        lastCategoryClickTime = NewsHomePreferences.getInstance(context).getLastCategoryClickTime();
                    }
                }
                NewsHomeRequester requester2 = requester.clone();
                requester2.mode = mode;
                requester2.periodCicle = periodCicle;
                requester2.info = info;
                requester2.local_category_time = lastCategoryClickTime;

                // The request goes through the NewsHomeController singleton, with prior_cache and
                // check_cache passed through unchanged.
                HttpResult result = NewsHomeController.getInstance().fetchHttpResult(context, requester2, prior_cache, check_cache);
                if (result != null && result.isSuccess()) {
                    LogUtil.debug(logTag2, "saveFirstRequest loadCommunityData(): " + tag + ",value::" + 0);
                    // After a success the tag no longer counts as a first request, so the next
                    // load sends 0 until the flag is set again.
                    NewsHomeController.getInstance().saveRequestValue(tag, 0);
                    if (catid == 6) {
                        NewsHomePreferences.getInstance(context).setTataTabFirstRequest(0);
                    }
                    // The last request time is recorded only for a first request in the prev
                    // direction.
                    if (first_request == 1 && "prev".equals(direction)) {
                        NewsHomePreferences.getInstance(context).setLastRequestTime(System.currentTimeMillis());
                    }
                    Object obj = result.getResult();
                    String jsonStr = obj.toString();

                    if (!StringUtils.isNull(jsonStr)) {
                        long start = System.currentTimeMillis();
                        LogUtil.debug(logTag2, "communityResponeModel json(): " + start);
                        // Parsing can throw, which the outer catch absorbs.
                        responeModel = new RecommendTopicResponeModel(context, new JSONObject(jsonStr));

                        long delta = System.currentTimeMillis() - start;
                        LogUtil.debug(logTag2, "communityResponeModel json coast(): " + delta);
                        // refreshCount advances here, before buildCommunityResult reads it, and
                        // the new catid 1 items are stamped with it.
                        addRefreshIdToList(first_request, requester2.catid, responeModel);
                    }

                    // A first request on the main feed stores the server's category time. It seeds
                    // the click time when none existed, which lets the next first request send a
                    // non-zero value.
                    if (first_request == 1 && tag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
                        NewsHomePreferences.getInstance(context).setLastCategoryTime(responeModel.remote_category_time);
                        if (lastCategoryClickTime == 0) {
                            NewsHomePreferences.getInstance(AppContext.getContext()).setLastCategoryClickTime(responeModel.remote_category_time);
                        }
                        if (responeModel.plus_red_point == 1) {
                            EventBus.getDefault().post(new NewsHomeRedPointEntry(tag));
                        }
                        postChannelCatidStatistics("postGaBiChannelJob", context, responeModel, 1);
                    }
                    // circle_first_request decides whether the catid 6 header cards are refreshed.
                    saveCommunityCache(circle_first_request, catid, responeModel);
                }
                // The status code is copied onto the model on both success and failure of a
                // returned result.
                responeModel.resultCode = result.getStatusCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responeModel;
    }

    /**
     * Returns the cached full response for the catid or whatever the memory cache yields on a
     * miss.
     */
    public RecommendTopicResponeModel getCachedCommunity(int catid) {
        return NewsHomeMemoryCache.getInstance().getResponse(catid);
    }

    /**
     * Stores a full response for later reads by getCachedCommunity.
     */
    public void cacheCommunityModel(int catid, RecommendTopicResponeModel model) {
        NewsHomeMemoryCache.getInstance().putResponse(catid, model);
    }

    /**
     * Returns the talk list that buildCommunityResult stored for a community channel.
     */
    public List<TalkModel> getCachedTalks(int catid) {
        return NewsHomeMemoryCache.getInstance().getTalks(catid);
    }

    /**
     * Persists the first-request flag for a tab tag; requestCommunityHome reads it back.
     */
    public void saveRequestValue(String tag, int value) {
        NewsHomePreferences.getInstance(AppContext.getContext()).setHomeFirstRequest(tag, value);
    }

    /**
     * Setting refreshCount to 0 makes the next non-first catid 1 response stamp refresh_id 1.
     */
    public void saveAndResetRefresh(String tag, int value) {
        saveRequestValue(tag, value);
        refreshCount = 0;
    }


    /**
     * Only catid 1 responses with a list move the counter: a first request restarts it at 1, and
     * anything else adds 1 before the items are stamped.
     */
    private void addRefreshIdToList(int first_request, int catid, RecommendTopicResponeModel responeModel) {
        if (responeModel == null) {
            return;
        }
        if (responeModel.list == null) {
            return;
        }
        if (catid != 1) {
            return;
        }

        if (first_request == 1) {
            refreshCount = 1;
        } else {
            refreshCount = refreshCount + 1;
        }

        LogUtil.debug(logTag2, refreshCount + " addRefreshIdToList");
        addRefreshIds(responeModel.list, catid, refreshCount);
    }

    /**
     * Caches catid 6 header cards only when the flag argument is 1, as fastjson text for
     * getCommunityHeader.
     */
    private void saveCommunityCache(int first_request, int catid, RecommendTopicResponeModel responeModel) {
        if (first_request != 1) {
            return;
        }
        if (catid == 6 && responeModel != null) {
            if (responeModel.cards != null) {
                String cardListStr = JSON.toJSONString(responeModel.cards);
                if (!StringUtils.isNull(cardListStr)) {
                    NewsHomeCacheManager.getInstance().setTataquanCardInfo(AppContext.getContext(), cardListStr);
                }
            } else {
                // The literal text null is stored when the server sent no cards, overwriting
                // earlier cards.
                NewsHomeCacheManager.getInstance().setTataquanCardInfo(AppContext.getContext(), "null");
            }
        }
    }

    // 读取缓存的卡片信息
    public HomeCommunityHeaderModel getCommunityHeader() {
        // Parses the stored card text with fastjson; empty text gives null without parsing.
        String cardListStr = NewsHomeCacheManager.getInstance().getTataquanCardInfo(AppContext.getContext());
        if (!StringUtils.isNull(cardListStr)) {
            return JSON.parseObject(cardListStr, HomeCommunityHeaderModel.class);
        } else {
            return null;
        }
    }

    /**
     * The value comes from INewsModuleOperateStub and is sent as the request's info field.
     */
    public String getRequestInfo(Context context) {
        return ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getRequestModeInfo();
    }

    /**
     * Defaults circleFirstRequest to 0 and extra to empty.
     */
    public void loadRecommendTopic(Context context, int catid, String action, String topics, String time, int type, String buttonTopics) {
        loadRecommendTopic(context, catid, action, topics, time, type, buttonTopics, 0, "");
    }

    public void loadRecommendTopic(Context context, int catid, String action, String topics, String time, int type, String buttonTopics, String extra) {
        loadRecommendTopic(context, catid, action, topics, time, type, buttonTopics, 0, extra);
    }

    public void loadRecommendTopic(Context context, int catid, String action, String topics, String time, int type, String buttonTopics, int circleFirstRequest) {
        loadRecommendTopic(context, catid, action, topics, time, type, buttonTopics, circleFirstRequest, "");
    }

    /**
     * Packs the arguments into a requester. buttonTopics is passed as lastNewsTime, and
     * from-catid, latest id, last click time and page type are fixed at 0.
     */
    public void loadRecommendTopic(Context context, int catid, String action, String topics, String time, int type, String buttonTopics, int circleFirstRequest, String extra) {
        int mode = !isNormalMode() ? 2 : 0;
        loadRecommendTopic(context,
                NewsHomeRequester.newBuilder()
                        .catid(catid)
                        .lastTime(time)
                        .action(action)
                        .topics(topics)
                        .lastNewsTime(buttonTopics)
                        .fromCatid(0)
                        .latestId(0)
                        .type(type)
                        .mode(mode)
                        .lastClickTime(0L)
                        .circleFirstRequest(circleFirstRequest)
                        .pageType(0)
                        .extra(extra)
                        .build());
    }

    /**
     * Loads a recommend batch on a local task and posts it under the requester's catid. Passing
     * first_request 0 means a catid 1 result advances refreshCount.
     */
    public void loadRecommendTopic(final Context context, final NewsHomeRequester requester) {
        submitLocalTask("loadRecommendTopic",
                new Runnable() {
                    @Override
                    public void run() {
                        RecommendTopicResponeModel responeModel = requestRecommendTopic(context, requester, true, false);
                        addRefreshIdToList(0, requester.catid, responeModel);
                        EventBus.getDefault().post(new NewsHomeRecommendTopicEntry(requester.catid, responeModel));
                    }
                });
    }

    /**
     * Unlike requestCommunityData this does not check the network. Any failure or empty body
     * returns a new empty model.
     */
    private RecommendTopicResponeModel requestRecommendTopic(Context context, NewsHomeRequester requester, boolean prior_cache, boolean check_cache) {
        RecommendTopicResponeModel responeModel = new RecommendTopicResponeModel();
        int mode = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getIdentifyModelValue();
        int periodCicle = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getPeriodCicle();
        String info = getRequestInfo(context);
        try {
            NewsHomeRequester requester2 = requester.clone();
            requester2.mode = mode;
            requester2.periodCicle = periodCicle;
            requester2.info = info;
            HttpResult result = NewsHomeController.getInstance().fetchHttpResult(context, requester2, prior_cache, check_cache);
            if (result != null && result.isSuccess()) {
                String jsonStr = result.getResult().toString();
                if (!StringUtils.isNull(jsonStr)) {
                    responeModel = new RecommendTopicResponeModel(context, new JSONObject(jsonStr));
                    FeedsReadTracker.getInstance().markReadStatus(responeModel.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeModel;
    }

    /**
     * Sends close-feedback entries for a topic on a network task. A null list throws inside the
     * task and is caught, so nothing is sent.
     */
    public void postFeedBackData(final int catid, final int topicId, final List<NewsCloseFeedBackModel> closeFeedBackModels) {
        submitNetworkTask(
                "loadPostFeedBackData",
                new HttpTaskBase() {
                    @Override
                    public void run() {
                        try {
                            JSONArray feedbackArrays = new JSONArray();
                            // Each feedback model becomes one JSON object with its id and type.
                            for (NewsCloseFeedBackModel feedBackModel : closeFeedBackModels) {
                                JSONObject feedbacks = new JSONObject();
                                feedbacks.put("", feedBackModel.id);
                                feedbacks.put("type", feedBackModel.type);
                                feedbackArrays.put(feedbacks);
                            }
                            // getHttpHelper comes from the base controller and is handed to the
                            // manager for the request.
                            newsHomeManager.requestFeedback(getHttpHelper(), catid, topicId,
                                    feedbackArrays);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Scans from the end for the last item with recomm_type 1 and a non-empty updated_date. The
     * initial value is returned unchanged when none match.
     */
    public String findLastUpdatedDate(List<TalkModel> modelList) {
        String date = "";
        for (int i = modelList.size() - 1; i >= 0; i--) {
            TalkModel model = modelList.get(i);
            if (model != null && !StringUtils.isNull(model.updated_date) && model.recomm_type == 1) {
                date = model.updated_date;
                break;
            }
        }
        return date;
    }

    /**
     * Scans from the end for the last follow-channel item with a non-zero id, returning 0 if none
     * exists.
     */
    public int findLastFollowId(List<TalkModel> modelList) {
        int id = 0;
        for (int i = modelList.size() - 1; i >= 0; i--) {
            TalkModel model = modelList.get(i);
            if (model != null && model.id != 0) {
                if (model.isFollowChannelModel()) {
                    id = model.id;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Scans from the start for the first follow-channel item with a non-zero id and focuse_type
     * other than 23. Returns 0 for an empty list or no match.
     */
    public int findFirstFollowId(List<TalkModel> modelList) {
        int id = 0;
        int size = modelList.size();
        if (size == 0) {
            return 0;
        }
        for (int i = 0; i < size; i++) {
            TalkModel model = modelList.get(i);
            if (model != null && model.id != 0) {
                if (model.isFollowChannelModel() && model.focuse_type != 23) {
                    id = model.id;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Receives the entry built by buildCommunityResult for a requestCommunityHome call.
     */
    public interface OnResultCallback {
        void onResult(NewsHomeCommunityEntry entry);
    }

    /**
     * Sends the home recommend request through the manager with a fresh request object from
     * createRequest.
     */
    public HttpResult fetchHttpResult(Context context, NewsHomeRequester requester, boolean prior_cache, boolean check_cache) {
        return this.newsHomeManager.requestHomeRecommendData(createRequest(),
                context, requester, prior_cache, check_cache);
    }

    /**
     * Fetches more small videos for the seed and posts the raw HttpResult on the calling thread.
     */
    public void postFeedBackResult(int seed) {
        HttpResult result = this.newsHomeManager.requestMoreSmallVideos(createRequest(), seed);
        EventBus.getDefault().post(new HttpResultEvent(result));
    }

    /**
     * Loads a recommend batch on a local task through the parameter-list request path.
     */
    public void loadRecommendTopicInBackground(final Context context, final int catid, final String action, final String topics, final String time, final int type, final String buttonTopics, final int circleFirstRequest) {
        submitLocalTask("loadRecommendTopic",
                new Runnable() {
                    @Override
                    public void run() {
                        RecommendTopicResponeModel responeModel = requestRecommendTopic(context, catid, action, topics, time, type, buttonTopics, true, circleFirstRequest);
                        // The entry is keyed by type here, where the requester-based overload uses
                        // catid.
                        EventBus.getDefault().post(new NewsHomeRecommendTopicEntry(type, responeModel));
                    }
                });
    }

    /**
     * Sends the recommend request through the singleton's parameter-list call. check_cache is
     * false and from-catid, latest id, last click time and page type are 0. Failures return an
     * empty model.
     */
    private RecommendTopicResponeModel requestRecommendTopic(Context context, int catid, String action, String topics, String time, int type, String buttonTopics, boolean prior_cache, int circleFirstRequest) {
        RecommendTopicResponeModel responeModel = new RecommendTopicResponeModel();
        int mode = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getIdentifyModelValue();
        int periodCicle = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getPeriodCicle();
        String info = getRequestInfo(context);
        try {
            HttpResult result = NewsHomeController.getInstance().requestHttpWithParams(context, mode, catid, time, info,
                    action, topics, buttonTopics, 0, 0, type, periodCicle, prior_cache, false, 0L, circleFirstRequest, 0);
            if (result != null && result.isSuccess()) {
                String jsonStr = result.getResult().toString();
                if (!StringUtils.isNull(jsonStr)) {
                    responeModel = new RecommendTopicResponeModel(context, new JSONObject(jsonStr));
                    FeedsReadTracker.getInstance().markReadStatus(responeModel.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeModel;
    }

    /**
     * Forwards every parameter unchanged to the manager together with a fresh request object.
     */
    public HttpResult requestHttpWithParams(Context context, int mode, int catid,
                                            String time, String last_news_time,
                                            String action, String topics,
                                            String button_topics,
                                            int from_catid, int latest_id,
                                            int type,
                                            int period_cicle,
                                            boolean prior_cache,
                                            boolean check_cache,
                                            long last_click_time,
                                            int circle_first_request,
                                            int page_type) {
        return this.newsHomeManager.requestHomeRecommendWithTime(createRequest(),
                context, mode, catid, time, last_news_time, action, topics,
                button_topics, from_catid, latest_id, type, period_cicle,
                prior_cache, check_cache, last_click_time, circle_first_request, page_type);
    }

    /**
     * @param tag      ：首页tab的关键字
     * @param tabIndex ：首页tab的index顺序
     * @param type     :备孕返回头的类型
     */
    public void loadBeiyunHeaderInfo(final String tag, final int tabIndex,final String type) {
        // Runs on a local task and always ends by posting NewsHomeBeiyunHeaderEntry, with a null
        // model on any failure.
        submitLocalTask("getBeiyunHeaderInfo",
                new Runnable() {
                    @Override
                    public void run() {
                        NewsHomeBeiyunHeaderModel homeModel = null;
                        long timestamp = 0;
                        String tips_ids = null;
                        String knowledge_column_ids = null;
                        long last_timestamp = 0;
                        // Knowledge requests send the ids and timestamp saved from the previous
                        // knowledge response, so the server can continue from them.
                        if(type != null && type.contains("knowledge")) {//知识扫盲的请求
                            NewsHomeBeiyunRequestInfoModel beiyunRequestInfoModel = NewsHomeBeiyunRequestInfoCache.getInstance().getLastRequestInfoModel();
                            if (beiyunRequestInfoModel != null) {
                                tips_ids = beiyunRequestInfoModel.getLast_tips_ids();
                                knowledge_column_ids = beiyunRequestInfoModel.getLast_knowledge_column_ids();
                                last_timestamp = beiyunRequestInfoModel.getLast_timestamp();
                            }
                        }
                        // The prediction start is sent in seconds: milliseconds divided by 1000,
                        // for example 1700000000000 becomes 1700000000. It stays 0 when no
                        // calendar is available.
                        Calendar calendar = NewsModuleFacade.getInstance().getPeriodPredictionStart();
                        if (calendar != null) {
                            timestamp = calendar.getTimeInMillis() / 1000;
                        }
                        try {
                            HttpResult httpResult = newsHomeManager.requestPrePregnancyHome(createRequest(), type, timestamp,tips_ids,knowledge_column_ids,last_timestamp);

                            if(httpResult != null && httpResult.isSuccess()){
                                Object obj = httpResult.getResult();
                                String jsonStr = obj.toString();
                                if (!StringUtils.isNull(jsonStr)) {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // Only the data object of the response is parsed into the
                                    // header model, and a missing data object leaves the model
                                    // null.
                                    JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                                    if (jsonObject_data != null) {
                                        String jsonStr1 = jsonObject_data.toString();
                                        homeModel = JSON.parseObject(jsonStr1, NewsHomeBeiyunHeaderModel.class);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The result is saved even when null, which replaces the previous request
                        // info for the next knowledge request.
                        if (type != null && type.contains("knowledge")) {//知识扫盲的请求
                            NewsHomeBeiyunRequestInfoCache.getInstance().saveRequestInfo(homeModel);
                        }
                        EventBus.getDefault().post(new NewsHomeBeiyunHeaderEntry(tag,tabIndex,homeModel));
                    }
                });
    }

    /**
     * Catids 1 and 32 count as community channels: they get the talk-list memory cache and may
     * send first_request.
     */
    public boolean isCommunityChannel(int catid) {
        return catid == 1 || catid == 32;
    }
}
