/*
 * Prepares home-feed lists of TalkModel and talks to the backend for them. The list helpers drop
 * read or non-displayable items, insert or remove the single topic card marked by recomm_type 100,
 * and merge a fresh result under the items already showing; several of them edit the passed list
 * in place. The request methods build key-sorted parameter maps or JSON bodies, catch exceptions
 * around building and sending, and then return the empty HttpResult created at their start. The
 * tracking methods assemble parameter maps for StatisticsUtils or GaController and catch any
 * Exception, so a failed report does not reach the caller.
 */
package com.quavolix.news.ui.news_home.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.http.DataParser;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.base.NewsBaseManager;
import com.quavolix.news.manager.NewsManager;
import com.quavolix.news.model.NewsHomeRequester;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.constant.NewsHomeConstants;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeCacheManager;
import com.quavolix.news.ui.news_home.model.HotTopicItemModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONArray;

public class NewsHomeManager extends NewsBaseManager {

    private final String BTRACE_URL; // 收集用户事件接口

    private final int btraceProductId;

    private final int btraceAppId;

    private final String defaultValue;

    private int babyoutMode = 3; // 需要上传宝宝生日的 mode

    private static final int REDIRECT_TYPE_OLD = 69;// 旧版帖子详情
    private static final int REDIRECT_TYPE_NEW = 71;// 新版帖子详情

    /**
     * Value sent as action_type by requestExposureTrack; CLICK_ACTION is the value that
     * requestClickTrack sends.
     */
    private final String EXPOSURE_ACTION;

    private final String CLICK_ACTION;

    @Inject
    public NewsHomeManager(Context context) {
        // Every field gets a fixed value here; the Context is only passed on to NewsBaseManager.
        super(context);
        BTRACE_URL = "http://btrace.qq.com/kvcollect"; // 收集用户事件接口
        btraceProductId = 7097;
        btraceAppId = 1968816904;
        defaultValue = "";
        EXPOSURE_ACTION = "exp";
        CLICK_ACTION = "click";
    }

    /**
     * 从后往前查找第一条 recomm_type 为 6 的更新时间
     *
     * @param talkModels
     * @return
     */
    public String getLastUpdatedDate(List<TalkModel> talkModels) {
        // Walks from the last item toward the first, so the match nearest the end wins: types 6
        // (date d1), 1, 6 (date d2), 2 give d2. An empty list, or no item with recomm_type 6 and a
        // non-empty date, gives the empty string, and null elements are skipped.
        String updated_date = "";
        for (int i = talkModels.size() - 1; i >= 0; i--) {
            TalkModel talkModel = talkModels.get(i);
            if (talkModel != null) {
                if (!StringUtils.isEmpty(talkModel.updated_date) && talkModel.recomm_type == 6) {
                    updated_date = talkModel.updated_date;
                    break;
                }
            }
        }
        return updated_date;
    }

    /**
     * 过滤已读内容
     *
     * @param context
     * @param talkModels
     * @return
     */
    public List<TalkModel> filterReadTalks(Context context, List<TalkModel> talkModels) {
        // Removes read items from the passed list itself and returns that same list; a null or
        // empty list, or no stored read record, returns the input untouched.
        if (talkModels != null && talkModels.size() > 0) {
            String newsHomeReadId = NewsHomePreferences.getInstance(context.getApplicationContext()).getReadedRecommend();
            if (newsHomeReadId == null) {
                return talkModels;
            }
            Iterator<TalkModel> iterator = talkModels.iterator();
            while (iterator.hasNext()) {
                TalkModel tempTalkModel = iterator.next();
                int id = tempTalkModel.id;
                // Each id is checked against the stored read-record string through containsId, and
                // the preferences instance is looked up again on every pass of the loop.
                if (NewsHomePreferences.getInstance(context.getApplicationContext()).containsId(newsHomeReadId, id)) {
                    iterator.remove();
                }
            }
        }
        return talkModels;
    }
    /**
     * 查找话题卡片的索引
     *
     * @param datas
     * @return
     */
    public int indexOfTopicCard(List<TalkModel> datas) {
        // Returns the position of the first item with recomm_type 100, the marker that
        // insertTopicCardAt gives its card, or -1 when none exists; i counts every visited item,
        // so it equals the list index.
        boolean isHas = false;
        int topicIndex = -1;
        int i = -1;
        Iterator<TalkModel> iterator = datas.iterator();
        while (iterator.hasNext()) {
            TalkModel model = iterator.next();
            i += 1;
            if (model.recomm_type == 100) {
                isHas = true;
                topicIndex = i;
                break;
            }
        }
        if (isHas) {
            return topicIndex;
        } else {
            return -1;
        }
    }

    /**
     * 判断当前数据是否需要走缓存
     *
     * 如果当前缓存有效，就不需要请求网络
     *
     * @param context
     * @param historyNum
     * @return
     */
    public boolean isCommunityCacheValid(Context context, int historyNum) {
        // No request time has been stored yet, so the cache cannot be valid.
        long lastRequestTime = NewsHomePreferences.getInstance(context).getLastRequestTime();
        if (lastRequestTime == 0) {
            return false;
        }
        // The stored interval is in seconds and is turned into milliseconds so it can be compared
        // with duration; for example 300 becomes 300000.
        long cacheSecond = 1000L * NewsHomePreferences.getInstance(context).getRefreshInterval();
        long currentTime = System.currentTimeMillis();

        long duration = currentTime - lastRequestTime; // 当前时间与最后一次请求时间的差值

        LogUtil.d("", "handleCommunityCache: " + "lastRequestTime:" + lastRequestTime + ",currentTime:" + currentTime + ",cacheSecond:" + cacheSecond + ",duration:" + duration);

        // 历史数据且距离上次请求时间在缓存时长内，则使用缓存
        if (historyNum == 1) {
            // Only historyNum 1 can use the cache, and only inside the open interval: with a
            // 300000 ms window, a request made 120000 ms ago is valid, while a duration of 0, a
            // negative duration after a clock change, or one of 300000 or more is not.
            if (0 < duration && duration < cacheSecond) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 过滤允许显示的类型数据
     * @param datas
     * @return
     */
    public List<TalkModel> filterDisplayableTalks(List<TalkModel> datas) {
        // Works on a copy, so the caller's list is never modified.
        List<TalkModel> talkModels = new ArrayList<TalkModel>();
        try {
            talkModels.addAll(datas);
            Iterator<TalkModel> it = talkModels.iterator();
            while (it.hasNext()) {
                TalkModel v = it.next();
                // Keeps only recomm_type 1, 2, 6, 7 and 12; every other type is removed from the
                // copy.
                if (v.recomm_type == 1
                        || v.recomm_type == 2
                        || v.recomm_type == 6
                        || v.recomm_type == 7
                        || v.recomm_type == 12) {

                } else {
                    it.remove();
                }
            }
        } catch (Exception e) {
            // A null input or a null element ends filtering here: a null input yields an empty
            // list, and a null element leaves the copy filtered only up to that point.
            e.printStackTrace();
        }

        return talkModels;
    }

    /**
     * 添加话题卡片
     *
     * @param context
     * @param lastItems
     */
    public void insertTopicCardAt(Context context, List<TalkModel> models, List<TalkModel> lastItems, int position) {
        try {
            // lastItems is only checked for being non-empty; its contents play no further part.
            if (models == null || models.size() == 0 || lastItems == null || lastItems.size() == 0) {
                return;
            }
            // Taking out an existing card before adding keeps repeated calls from stacking cards
            // in the list.
            removeTopicCard(models);
            int splitBar = NewsHomePreferences.getInstance(context).getSplitBar();
            int style = NewsHomePreferences.getInstance(context).getShowStyle();
            // The card is added only when the split-bar setting is 1 and the show style is not 1,
            // and only at a position below the list size after removal: with 10 items, position 4
            // puts the card at index 4, while position 10 adds nothing.
            if (splitBar == 1 && style != 1) {
                if (position < models.size()) {
                    // The new item carries recomm_type 100, the value that indexOfTopicCard and
                    // removeTopicCard look for, plus layout_type 3.
                    TalkModel talkModel = new TalkModel();
                    talkModel.recomm_type = 100;
                    talkModel.layout_type = 3;
                    models.add(position > models.size() ? models.size() : position, talkModel);
                }
            }
        } catch (Exception e) {
            // A negative position makes add throw IndexOutOfBoundsException, which is caught here,
            // so the list is left with no card at all.
            e.printStackTrace();
        }
    }

    /**
     * 移除话题卡片
     *
     * @param datas
     * @return
     */
    public boolean removeTopicCard(List<TalkModel> datas) {
        // Stops at the first item with recomm_type 100 and returns true; any later matching item
        // stays in the list.
        Iterator<TalkModel> iterator = datas.iterator();
        while (iterator.hasNext()) {
            TalkModel model = iterator.next();
            if (model.recomm_type == 100) { // 删除话题卡片
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 计算帖子数量
     *
     * @param last
     * @param before
     * @param newRead
     * @return
     */
    public int countRemainingTalks(List<TalkModel> last, List<TalkModel> before, int newRead) {
        // Counts items of last whose id does not occur in before, then subtracts newRead: last ids
        // 1,2,3,4 with before ids 2,4 and newRead 1 give 2 - 1 = 1. The result can be negative,
        // and a null before throws NullPointerException from addAll, which is not caught.
        if (last == null || last.size() == 0) {
            return 0;
        }
        // Both lists are copied, so neither caller list is modified.
        List<TalkModel> resultList = new ArrayList<TalkModel>();
        List<TalkModel> beforeList = new ArrayList<TalkModel>();
        resultList.addAll(last);
        beforeList.addAll(before);
        Iterator<TalkModel> iterator;
        for (TalkModel b : beforeList) {
            iterator = resultList.iterator();
            while (iterator.hasNext()) {
                TalkModel lt = iterator.next();
                if (lt.id == b.id) {
                    iterator.remove();
                }
            }
        }
        return resultList.size() - newRead;
    }

    /**
     *
     * @param context
     * @param showingList
     * @param mResult
     * @return
     */
    public List<TalkModel> mergeRecommendTalks(Context context, List<TalkModel> showingList, List<TalkModel> mResult, RecommendTopicResponeModel responeModel) {
        try {
            // Order matters: cancelled topics leave mResult first, then showingList loses invalid
            // items and mResult loses entries already shown, and only then is showingList placed
            // in front, so a valid item already showing is not listed twice.
            removeCancelledTopics(mResult, responeModel);
            filterTalksByRules(showingList,mResult);
            mResult.addAll(0, showingList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mResult is changed in place and returned; if a step throws, it is returned in whatever
        // state that step left it.
        return mResult;
    }

    /**
     * Moves items with a positive ordinal to the 1-based position their ordinal names. They are
     * taken out first, sorted ascending, then inserted one by one, so each index already counts
     * earlier inserts: in a,b,c with x at ordinal 1 and y at ordinal 3, x goes to index 0 giving
     * x,a,b,c, then y to index 2 giving x,a,y,b,c. An item whose index exceeds the list size at
     * its turn is dropped.
     */
    private List<TalkModel> placeOrdinalTalks(List<TalkModel> showingList) {
        try {
            List<TalkModel> ordinalList = new ArrayList<TalkModel>();

            Iterator<TalkModel> iterator = showingList.iterator();
            while (iterator.hasNext()) {
                TalkModel model = iterator.next();
                if (model.ordinal != null && model.ordinal > 0) {
                    ordinalList.add(model);
                    iterator.remove();
                }
            }

            if (ordinalList.size() > 0) {
                ordinalList = sortByOrdinal(ordinalList);

                for (TalkModel talkModel : ordinalList) {
                    int pos = talkModel.ordinal - 1;
                    if (pos <= showingList.size()) {
                        showingList.add(pos, talkModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showingList;
    }

    /**
     * Sorts the passed list in place by ascending ordinal and returns the same list; an item with
     * a null ordinal makes compare throw NullPointerException.
     */
    public List<TalkModel> sortByOrdinal(List<TalkModel> ordinalDatas) {
        Collections.sort(ordinalDatas, new Comparator() {

            @Override
            public int compare(Object ldata, Object rdata) {
                return ((TalkModel) ldata).ordinal.compareTo(((TalkModel) rdata).ordinal);
            }

        });
        return ordinalDatas;
    }

    /**
     * Removes from mResult every item whose id appears in top_topic_cancles; each Integer id is
     * unboxed for the comparison. A null model, list or id throws and is caught, leaving only the
     * removals done so far.
     */
    public void removeCancelledTopics(List<TalkModel> mResult, RecommendTopicResponeModel responeModel) {
        try {
            for (Integer id : ((RecommendTopicResponeModel) responeModel).top_topic_cancles) {
                Iterator<TalkModel> it = mResult.iterator();
                while (it.hasNext()) {
                    TalkModel v = it.next();
                    if (v.id == id) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TalkModel> filterTalksByRules(List<TalkModel> showingList, List<TalkModel> mResult) {
        // When either list is null or empty nothing is filtered and showingList is returned;
        // otherwise the method returns mResult.
        if (showingList == null || showingList.size() == 0 || mResult == null || mResult.size() == 0) {
            return showingList;
        }
        Iterator<TalkModel> iterator;
        iterator = showingList.iterator();
        while (iterator.hasNext()) {
            TalkModel n = iterator.next();
            // First pass: items that NewsHomeConstants.isValidFeedItem rejects are removed from
            // showingList itself.
            if (!NewsHomeConstants.isValidFeedItem(n)) {
                iterator.remove();
            }
        }

        for (TalkModel s : showingList) {
            iterator = mResult.iterator();
            while (iterator.hasNext()) {
                TalkModel n = iterator.next();
                // Second pass: an entry of mResult is removed only when both id and recomm_type
                // match a remaining showing item and it also passes isValidFeedItem, so the same
                // id with another type stays.
                if (n.id == s.id && n.recomm_type == s.recomm_type) {
                    if (NewsHomeConstants.isValidFeedItem(n)) {
                        iterator.remove();
                    }
                }
            }
        }
        return mResult;
    }

    /**
     * 上传信息流统计
     *
     * @param context
     * @param httpHelper
     * @param redirectUrl
     * @param floor
     * @param action
     */
    public void trackFeedAction(Context context, HttpHelper httpHelper, String redirectUrl, int floor, int action) {
        // Passes -1 as entrance, which trackFeedActionWithPosition leaves out of the report
        // because only positive values are sent.
        trackFeedActionWithEntrance(context, httpHelper, redirectUrl, floor, action, -1);
    }

    /**
     * 上传信息流统计，包含入口
     *
     * @param context
     * @param httpHelper
     * @param redirectUrl
     * @param floor
     * @param action
     * @param entrance
     */
    public void trackFeedActionWithEntrance(Context context, HttpHelper httpHelper, String redirectUrl, int floor, int action, int entrance) {
        // Passes -1 as position, so content_position is left out in the same way.
        trackFeedActionWithPosition(context, httpHelper, redirectUrl, floor, action, entrance, -1);
    }

    /**
     * 上传信息流统计 可设置position
     *
     * @param context
     * @param httpHelper
     * @param redirectUrl
     * @param floor
     * @param action
     * @param entrance
     * @param position
     */
    public void trackFeedActionWithPosition(Context context, HttpHelper httpHelper, String redirectUrl, int floor, int action, int entrance, int position) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // 去除跳转参数中的部分字段
            try {
                // If any step from here throws, the catch below keeps the original redirectUrl for
                // the report.
                Uri uri = Uri.parse(redirectUrl);
                // Everything after the first params= is taken as the encoded payload; without
                // params= the payload stays null.
                String[] urlArray = redirectUrl.split("params=");
                String paramsUrl = null;
                if (urlArray != null && urlArray.length > 1) {
                    paramsUrl = urlArray[1];
                }

                String paramsDecode = UriParams.base64Decode(paramsUrl);
                JSONObject jsonObject = JSONObject.parseObject(paramsDecode);
                // Strips page and top parameters and both URL fields from the decoded JSON before
                // it is re-encoded into the reported link.
                jsonObject.remove("pageParams");
                jsonObject.remove("topParams");
                jsonObject.remove("url");// 去除帖子详情里面的url部分
                jsonObject.remove("apiurl");
                // Click and other actions keep redirect-type exactly as decoded.
                if (action == StatisticsAction.ACTION_EXPOSURE.getAction()) {
                    if (jsonObject.containsKey("redirect-type") && jsonObject.getInteger("redirect-type") == REDIRECT_TYPE_OLD) {// 曝光数据中，如果是旧版帖子详情，则对跳转链接中的redirect-type 进行替换
                        jsonObject.put("redirect-type", REDIRECT_TYPE_NEW);
                    }
                }
                // Only the parsed scheme and path plus the trimmed JSON are handed to the builder,
                // so other parts of the original URL are not passed on.
                redirectUrl = UriBuilder.buildUri(uri.getScheme(), uri.getPath(), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("redirect_url", redirectUrl);
            params.put("floor", floor);
            params.put("action", action);
            // Non-positive values, including the -1 the shorter overloads pass, leave entrance and
            // content_position out of the report.
            if (entrance > 0) {// 操作入口
                params.put("entrance", entrance);
            }
            if(position > 0){
                params.put("content_position", position);
            }
            StatisticsUtils.trackInformation(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社区论坛卡片
     *
     * @param context
     * @param forumId 论坛id
     * @param type
     */
    public void trackForumCard(Context context, String forumId, int type) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("forum_id", forumId);
            map.put("type", type);
            // Sends forum_id and type as the /bi_forumcard event; any exception is printed and
            // dropped.
            GaController.getInstance(context).sendEvent("/bi_forumcard", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社区工具栏
     *
     * @param context
     * @param toolId  工具id
     * @param type
     */
    public void trackToolbarCard(Context context, String toolId, int type) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tool_id", toolId);
            map.put("type", type);
            // Same shape as trackForumCard, keyed by tool_id and sent as the /bi_toolbar event.
            GaController.getInstance(context).sendEvent("/bi_toolbar", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈不感兴趣
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<LingganDataWrapper> requestFeedback(HttpHelper httpHelper, int id, int recommType, JSONArray label) {
        HttpResult result = new HttpResult();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // id and recommType are sent as strings in the JSON body, and label as the array
            // given.
            jsonObject.put("item_id", "" + id);
            jsonObject.put("recomm_type", "" + recommType);
            jsonObject.put("label", label);
            String url = NewsAPI.GET_FEEDBACK.getUrl();
            // Unlike the other requests here, this one goes through request with a DataParser for
            // Object, and the body is sent as text rather than form parameters.
            result = request(httpHelper, url, NewsAPI.GET_FEEDBACK.getMethod(),
                    new TextBodyParams(jsonObject.toString(), null), new DataParser<Object, Object>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 信息流Banner上报
     *
     * @param context
     * @param redirectUrl
     * @param floor
     * @param action
     * @param isTab
     * @param entrance
     */
    public void trackBannerAction(Context context, HttpHelper httpHelper, String redirectUrl, int floor, int action, int entrance, int isTab) {
        // Unlike trackFeedAction, the redirect URL is reported exactly as given, and entrance and
        // is_tab are always sent, even when zero or negative.
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("redirect_url", redirectUrl);
            params.put("floor", floor);
            params.put("action", action);
            params.put("is_tab", isTab);
            params.put("entrance", entrance);
            StatisticsUtils.trackInformation(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 话题热门跳转的曝光率
     */
    public void sendBiEvent(Context mContext, TalkModel talkModel, int pos) {
        try {
            if (talkModel != null && talkModel.text_subject != null) {
                // Topic ids and names are joined with commas: an image subject comes first with a
                // trailing comma, then every text subject except the last. With image subject i
                // and text subjects a,b,c this gives i,a,b; with a single text subject it gives
                // only i, .
                List<HotTopicItemModel> hotTopicItemModels = talkModel.text_subject;
                StringBuilder topicIds = new StringBuilder();
                StringBuilder words = new StringBuilder();
                if (talkModel.image_subject != null) {
                    topicIds.append(talkModel.image_subject.subject_id);
                    topicIds.append(",");

                    words.append(talkModel.image_subject.name);
                    words.append(",");
                }

                if (hotTopicItemModels != null && hotTopicItemModels.size() > 0) {
                    int size = hotTopicItemModels.size() - 1;
                    for (int i = 0; i < size; i++) { // 跳过最后一条
                        HotTopicItemModel model = hotTopicItemModels.get(i);
                        topicIds.append(model.subject_id);
                        words.append(model.name);
                        if (i != size - 1) {
                            topicIds.append(",");
                            words.append(",");
                        }
                    }
                }

                // The joined lists are only logged; the report below carries action 1, the 1-based
                // floor pos + 1, the model's bi_uri and entrance 1.
                LogUtil.log("=====topicIds=" + topicIds);
                LogUtil.log("=====words=" + words);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("action", 1);
                params.put("floor", pos + 1);
                params.put("redirect_url", talkModel.bi_uri);
                params.put("entrance", 1);
                StatisticsUtils.trackInformation(mContext, params);
                HashMap<String, String> paramsString = new HashMap<String, String>();
                paramsString.put("", "");
                EventTracker.trackEventMap(mContext, "", paramsString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页推荐列表接口
     *
     * @param httpHelper
     * @param context
     * @param mode
     * @param catid
     * @param info
     * @param direction
     * @param time
     * @param newsTime
     * @param city_id
     * @param avgirregularPeriod
     * @param template
     * @param first_request
     * @param maxId
     * @param prefetch
     * @param isPush
     * @return
     */
    public HttpResult requestHomeRecommend(HttpHelper httpHelper,
                                           Context context, int mode, int catid, String info, String direction,
                                           String time, String newsTime, String city_id,
                                           int avgirregularPeriod, int template,
                                           int first_request, int circle_first_request, boolean prefetch, boolean isPush, int maxId) {
        // Takes maxId from the argument and sets lastRefreshTime, latestId and itemId to 0, so
        // latest_id is sent as 0 and item_id is left out.
        NewsHomeRequester newsHomeRequester = NewsHomeRequester.newBuilder()
            .mode(mode)//
            .catid(catid)//
            .info(info)//
            .direction(direction)//
            .time(time)//
            .newsTime(newsTime)//
            .cityId(city_id)
            .periodCycle(avgirregularPeriod)//
            .template(template)//
            .firstRequest(first_request)
            .circleFirstRequest(circle_first_request).maxId(maxId).lastRefreshTime(0L).latestId(0)//
            .itemId(0)
            .build();

        return requestHomeRecommendData(httpHelper, context, newsHomeRequester, prefetch, isPush);
    }

    public HttpResult requestHomeRecommendWithTime(HttpHelper httpHelper,
                                                   Context context, int mode, int catid, String info, String direction,
                                                   String time, String newsTime, String city_id,
                                                   int avgirregularPeriod, int template,
                                                   int first_request, int circle_first_request, boolean prefetch, boolean isPush, long lastRefreshTime, int latest_id, int itemId) {

        // Counterpart of requestHomeRecommend: maxId is 0, so max_id is left out, and latest id
        // and item id come from the arguments. The lastRefreshTime given here is not what gets
        // sent; for category 51 with direction prev, the value is read from NewsManager instead.
        NewsHomeRequester newsHomeRequester = NewsHomeRequester.newBuilder()//
            .mode(mode)//
            .catid(catid)//
            .info(info)//
            .direction(direction)//
            .time(time)//
            .newsTime(newsTime)//
            .cityId(city_id)//
            .periodCycle(avgirregularPeriod)//
            .template(template)//
            .firstRequest(first_request)//
            .circleFirstRequest(circle_first_request).maxId(0).lastRefreshTime(lastRefreshTime).latestId(latest_id).itemId(itemId).build();
        return requestHomeRecommendData(httpHelper, context, newsHomeRequester, prefetch, isPush);
    }

    public HttpResult requestHomeRecommendData(HttpHelper httpHelper,
                                               Context context, NewsHomeRequester newsHomeRequester, boolean prefetch, boolean isPush) {
        HttpResult result = new HttpResult();
        try {
            // A TreeMap keeps parameters sorted by key, and putting a key again replaces its
            // value, which is how the later img_type put overrides the first one.
            TreeMap<String, String> params = new TreeMap<String, String>();
            if (newsHomeRequester != null) {
                params.put("mode", String.valueOf(newsHomeRequester.mode));
                if (newsHomeRequester.mode == babyoutMode) { // 增加宝宝生日
                    params.put("birthday", getBabyoutDate());
                }
                // Numeric options are sent only when positive and text options only when
                // non-empty; mode, info, direction, both first-request flags and category_id are
                // always sent for a non-null requester.
                if (newsHomeRequester.video_channel > 0) {
                    params.put("video_channel", String.valueOf(newsHomeRequester.video_channel));
                }
                if (newsHomeRequester.local_category_time > 0) {
                    params.put("local_category_time", String.valueOf(newsHomeRequester.local_category_time));
                }

                params.put("info", newsHomeRequester.info);
                params.put("direction", newsHomeRequester.direction);
                if (!StringUtils.isEmpty(newsHomeRequester.time)) {
                    params.put("time", newsHomeRequester.time);
                }
                if (!StringUtils.isEmpty(newsHomeRequester.news_time)) {
                    params.put("news_time", newsHomeRequester.news_time);
                }
                if (!StringUtils.isEmpty(newsHomeRequester.cityId)) {
                    params.put("city_id", newsHomeRequester.cityId);
                }
                if (newsHomeRequester.periodCicle > 0) {
                    params.put("avgperoid", "" + newsHomeRequester.periodCicle);
                }
                if (newsHomeRequester.template > 0) {
                    params.put("template", String.valueOf(newsHomeRequester.template));
                }

                params.put("circle_first_request", "" + newsHomeRequester.circle_first_request);
                params.put("first_request", "" + newsHomeRequester.first_request);

                // 增加分类id
                params.put("category_id", "" + newsHomeRequester.catid);
                if (newsHomeRequester.maxId != 0) {
                    params.put("max_id", String.valueOf(newsHomeRequester.maxId));
                }

                // For category 51 paging with direction prev, last_refresh_time comes from
                // NewsManager and is sent only when positive.
                if (newsHomeRequester.catid == 51 && "prev".equals(newsHomeRequester.direction)) { // 为该分类增加last_refresh_time，latest_id两个参数

                    long lastRefreshTime = NewsManager.getInstance().getLastRefreshTime();
                    if (lastRefreshTime > 0) {
                        params.put("last_refresh_time", "" + lastRefreshTime);
                    }
                    // 加上latest id
                    params.put("latest_id", "" + newsHomeRequester.latestId);
                }
                /**
                 * 上传上一页面 from_page字段
                 */
                if(!StringUtils.isEmpty(newsHomeRequester.from_page)){
                    params.put("from_page", newsHomeRequester.from_page);
                }
                if (newsHomeRequester.baobaoji) {
                    params.put("", "1");
                }
                // 加上latest id
                params.put("latest_id", "" + newsHomeRequester.latestId);


                if (newsHomeRequester.item_id > 0) {
                    params.put("item_id", "" + newsHomeRequester.item_id);
                }
            }
            // From here on keys are added whether or not newsHomeRequester is null; with a null
            // requester these are the only parameters.
            params.put("feeds_type", "" + NewsHomePreferences.getInstance(context).getShowStyle());
            // 表明当前的图片类型，客户端把这个字段传给服务器
            params.put("img_type", "" + NewsHomeCacheManager.getInstance().getHomeImageType(context));
            // For baobaoji requests the requester's own img_type replaces the cached image type
            // put just above.
            if (newsHomeRequester != null && newsHomeRequester.baobaoji) {
                params.put("img_type", "" + newsHomeRequester.img_type);
            }
            if (!prefetch) {
                params.put("prefetch", "1");
            }
            if (isPush) {
                params.put("is_push", "1");
            }

            // save_traffic is 1 only off Wi-Fi, for a null or non-baobaoji requester, with thumb
            // mode on. For example, mobile data with baobaoji false and thumb mode on gives 1, the
            // same on Wi-Fi gives 0, and every other case also sends 0.
            boolean mNeedSaveTraffic = !NetworkUtils.isWifi(context) && (newsHomeRequester == null || !newsHomeRequester.baobaoji);
            params.put("save_traffic", "" + (mNeedSaveTraffic ? (isThumbModeEnabled() ? 1 : 0) : 0));

            // abKey and new_style are added only when the device feed style is 0 or more, catid is
            // 1 and mode is 0 or 2; getNewsFeedsStyle is read twice, once for the check and once
            // for the value.
            if (DeviceUtil.getNewsFeedsStyle(context) >= 0
                && newsHomeRequester != null
                && newsHomeRequester.catid == 1
                && (newsHomeRequester.mode == 2
                || newsHomeRequester.mode == 0)) {
                params.put("abKey", "home_news_feeds_ui");
                params.put("new_style", String.valueOf(DeviceUtil.getNewsFeedsStyle(context)));
            }
            // Any exception up to and including this call ends with the empty result created at
            // the top.
            result = requestWithoutParse(httpHelper, NewsAPI.GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD.getUrl(), NewsAPI.GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回宝宝出生日期
     *
     * @return
     */
    public String getBabyoutDate() {
        // Resolved through ProtocolInterpreter on every call; isThumbModeEnabled below reaches the
        // same stub the same way.
        return ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getBabyoutDateString();
    }


    public boolean isThumbModeEnabled() {
        return ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).isThumbMode();
    }

    /**
     * 上传bi事件
     *
     * @param context
     * @param params
     */
    public void sendBiEvent(Context context, HashMap<String, Object> params) {
        try {
            StatisticsUtils.trackInformation(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取社区定制导航
     *
     * @param httpHelper
     * @return
     */
    public HttpResult requestCustomNavigation(HttpHelper httpHelper) {
        HttpResult result = new HttpResult();
        try {
            String url = NewsAPI.GET_CUSTOM_NAVIGATION.getUrl();
            // The navigation request sends no parameters; a failure returns the empty result
            // created above.
            result = requestWithoutParse(httpHelper, url, NewsAPI.GET_CUSTOM_NAVIGATION.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows (isFollow 1) or unfollows (0) a publisher; the answer's data holds its is_followed.
     */
    public HttpResult requestFollow(HttpHelper httpHelper, int userId, int userType, int isFollow) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("user_id", String.valueOf(userId));
            params.put("user_type", String.valueOf(userType));
            // All three values are sent as strings in a form map.
            params.put("is_follow", String.valueOf(isFollow));
            result = requestWithoutParse(httpHelper, NewsAPI.POST_USER_FOLLOW.getUrl(), NewsAPI.POST_USER_FOLLOW.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存社区定制导航
     *
     * @param httpHelper
     * @param categoryIds
     * @return
     */
    public HttpResult saveCustomNavigation(HttpHelper httpHelper, JSONArray categoryIds) {
        HttpResult result = new HttpResult();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // The ids go into a JSON body under my_category, sent as a text body rather than form
            // parameters.
            jsonObject.put("my_category", categoryIds);
            String url = NewsAPI.POST_CUSTOM_NAVIGATION.getUrl();
            result = requestWithoutParse(httpHelper, url, NewsAPI.POST_CUSTOM_NAVIGATION.getMethod(),
                new TextBodyParams(jsonObject.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 热门话题卡片
     *
     * @param context
     * @param talkModel 话题卡片
     * @param position  卡片位置
     */
    public void trackTopicClick(Context context, TalkModel talkModel, int position) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Sends the model's id as topic_id with the card position as the /bi_hottopic event; a
            // null talkModel throws and is caught.
            map.put("topic_id", talkModel.id);
            map.put("position", position);
            GaController.getInstance(context).sendEvent("/bi_hottopic", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackConcern(Context context, HashMap<String, Object> params) {
        try {
            // Forwards the caller-built params unchanged as the /bi_concern event; trackChannel
            // below does the same for /bi_channel.
            GaController.getInstance(context).sendEvent("/bi_concern", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackChannel(Context context, HashMap<String, Object> params) {
        try {
            GaController.getInstance(context).sendEvent("/bi_channel", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 小视频卡片 更多小视频
     * @param httpHelper
     * @param categoryId 分类Id
     * @return
     */
    public HttpResult requestMoreSmallVideos(HttpHelper httpHelper, int categoryId) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // The category id is the only parameter, sent as a string.
            params.put("category_id", "" + categoryId);

            String url = NewsAPI.GET_MORE_SAMLL_VIDEO_FROM_CARD.getUrl();
            result = requestWithoutParse(httpHelper, url, NewsAPI.GET_MORE_SAMLL_VIDEO_FROM_CARD.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取社区分享链接
     *
     * @param httpHelper
     * @param target_id
     * @param toType     分享渠道
     * @return
     */
    public HttpResult requestCommunityShare(HttpHelper httpHelper, int target_id, int toType) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("target_id", "" + target_id);
            params.put("toType", "" + toType);
            // type is always sent as 0, while target_id and toType come from the caller.
            params.put("type", "0");
            result = requestWithoutParse(httpHelper, NewsAPI.GET_COMMUNITY_SHARE.getUrl(), NewsAPI.GET_COMMUNITY_SHARE.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 曝光上报
     *
     * @param httpHelper
     * @param content_position
     * @param article_id       文章id
     * @param strategy
     * @return
     */
    public HttpResult requestExposureTrack(HttpHelper httpHelper, int content_position, String article_id, int strategy) {
        // Exposure and click reports share sendTrackRequest and differ only in the action_type
        // value, exp or click.
        return sendTrackRequest(httpHelper, content_position, article_id, strategy, EXPOSURE_ACTION);
    }

    /**
     * 点击上报
     *
     * @param httpHelper
     * @param content_position
     * @param article_id
     * @param strategy
     * @return
     */
    public HttpResult requestClickTrack(HttpHelper httpHelper, int content_position, String article_id, int strategy) {
        return sendTrackRequest(httpHelper, content_position, article_id, strategy, CLICK_ACTION);
    }

    /**
     * 上传数据点击和曝光
     * @param httpHelper
     * @param content_position
     * @param article_id
     * @param strategy
     * @param actionType
     * @return
     */
    private HttpResult sendTrackRequest(HttpHelper httpHelper, int content_position, String article_id, int strategy, String actionType) {
        // The provider returns a new empty header map on each generate call, so no extra headers
        // are supplied from this method.
        HttpParamsProvider paramsProvider = new HttpParamsProvider() {
            @Override
            public Map<String, String> generate() {
                Map<String, String> header = new HashMap<String, String>();
                return header;
            }
        };

        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // The target string is assembled from content_position, article_id, strategy and
            // actionType as query-style pairs with System.currentTimeMillis() appended, while the
            // parameter map passed alongside stays empty.
            result = requestWithoutParse(httpHelper,
                "" + content_position + "&article_id=" + article_id + "&strategy=" + strategy + "&action_type=" + actionType + "" + System.currentTimeMillis(),
                0, paramsProvider, new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 拉取孕前首页数据接口
     *
     * @param httpHelper
     * @param module          模块名
     * @param lastStartTime   本次请求之前获取到的偏移量next_start_time的相应的值。
     * @param last_tips_ids             tips的Id 集合
     * @param last_knowledge_column_ids 知识专栏的Id 集合
     * @param last_timestamp  knowledge请求时候的时间戳
     * @return
     */
    public HttpResult requestPrePregnancyHome(HttpHelper httpHelper, String module, long lastStartTime,
                                              String last_tips_ids, String last_knowledge_column_ids, long last_timestamp) {
        HttpResult result = new HttpResult();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // module and next_start_time are always sent; the knowledge values follow only when
            // module contains knowledge, and the two id lists only when non-empty.
            params.put("module", module);
            params.put("next_start_time", "" + lastStartTime);
            if (module != null && module.contains("knowledge")) {//当模块为知识专栏的时候传入这3个参数
                if (!StringUtils.isEmpty(last_tips_ids)) {
                    params.put("last_tips_ids", last_tips_ids);
                }
                if (!StringUtils.isEmpty(last_knowledge_column_ids)) {
                    // The knowledge column ids are sent under the key last_knowledge_content_ids.
                    params.put("last_knowledge_content_ids", last_knowledge_column_ids);
                }
                params.put("last_timestamp", "" + last_timestamp);
            }
            LogUtil.log("NewsHomeManager", "module:" + module + "\nlast_tips_ids:" + last_tips_ids + "\nlast_knowledge_column_ids:" + last_knowledge_column_ids + "\nlast_timestamp:" + last_timestamp + "\n");

            String url = NewsAPI.GET_PRE_PREGNANCY_HOME.getUrl();
            result = requestWithoutParse(httpHelper, url, NewsAPI.GET_PRE_PREGNANCY_HOME.getMethod(), new MapParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
