/*
 * Builds the ad-service HTTP calls: fetching ads, validation rules and config, and reporting ad,
 * image-load, stock, show-time, close, page-load, share and batch statistics. Each public method
 * turns its model or config into a request body (a key/value map, a JSON text body or a JSON-array
 * form body) and hands it with an endpoint URL and method to the request helpers inherited from
 * the framework manager. Fetch methods ask those helpers to parse the reply into models; report
 * methods send without parsing. Most endpoint URLs pass through UrlUtil.convertUrl first, while
 * third-party tracking URLs and the TRY_FEEDS, TRY_VIEWACT and BATCH_STAT endpoints are used as
 * given. Nearly every method catches all exceptions, so callers get an empty or null result rather
 * than a thrown error.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRImageLoadInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.model.EvaluationModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.util.CommonUtil;
import com.quavolix.crsdk.util.GXBUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.FormBodyParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request manager holding the context that is used both to build the protocol helper and to fill
 * protocol parameters on each request.
 */
public class CRManager extends FrameworkManager {

    /**
     * Kept for getHttpBizProtocol and for resolving third-party tracking URLs in postADGXBStatics.
     */
    private Context mContext;
    /**
     * Built once from the constructor's context and reused for every request's protocol
     * parameters.
     */
    private HttpProtocolHelper httpProtocolHelper;

    public CRManager(Context context) {
        httpProtocolHelper = new HttpProtocolHelper(context);
        this.mContext = context;
    }

    /**
     * Supplies the shared protocol parameters by asking the helper to fill them from the stored
     * context.
     */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return httpProtocolHelper.fillProtocol(mContext);
    }


    /**
     * 获取广告内容
     *
     * @param helper
     * @param requestConfig
     * @return
     */
    @Deprecated
    public HttpResult<List<CRModel>> requestAD(HttpHelper helper, CRRequestConfig requestConfig) {
        // Starts as an empty result, so when ads are disabled or an exception is thrown the caller
        // gets this empty object, not null.
        HttpResult<List<CRModel>> result = new HttpResult<>();

        // Ads switched off globally: return at once without any network call.
        if (CRController.getInstance().isDisableAD()) {
            return result;
        }
        try {
            // Every parameter goes into one TreeMap, so a later put with the same key replaces an
            // earlier one; the order of the branches below decides which value is sent.
            TreeMap<String, String> map = new TreeMap<String, String>();
            int cr_id = requestConfig.getCr_id();
            map.put("pageid", String.valueOf(cr_id));
            // Up to four branches write pos_id; when several flags are set the last matching one
            // wins, and the HOME_VIDEO_TAB_LOGO branch further down overrides them all.
            if (requestConfig.isOnlyRefreshHomeTopic()) {//仅刷新孕是生活头条
                map.put("pos_id", "" + CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
            }
            if (requestConfig.isOnlyRefreshTodaySuggest()) {//仅刷新孕是生活今日建议
                map.put("pos_id", "" + CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value());
            }
            if (requestConfig.isRefereshCountDown()) {
                map.put("pos_id", "" + requestConfig.getAd_pos().value());
            }
            if (requestConfig.isEnableVideoTabInsert()) {
                map.put("pos_id", "" + requestConfig.getAd_pos().value());
            }
            map.put("fcatid", "" + requestConfig.getForum_category_id());
            map.put("forum_id", "" + requestConfig.getForum_id());
            map.put("topic_id", "" + requestConfig.getTopic_id());
            int newsId = requestConfig.getNews_id();
            // -1 means no news id; such ids are left out here, though the recommend-item branch
            // below can still add news_id.
            if (newsId != -1) {
                map.put("news_id", String.valueOf(newsId));
            }
            int newsCatId = requestConfig.getCat_id();
            if (newsCatId != -1) {
                map.put("cat_id", String.valueOf(newsCatId));
            }
            String city_id = requestConfig.getCity_id();
            // A city id of "0" is treated the same as an empty one and not sent.
            if (!TextUtils.isEmpty(city_id) && !city_id.equals("0")) {
                map.put("city_id", city_id);
            }
            map.put("resolution", ViewUtil.getRealSizeStr());
            map.put("density", String.valueOf(requestConfig.getDensity()));
            map.put("mode", "" + UserManager.getInstance().getUserIdentify(AppContext.getApplication()));
            // A non-zero style type adds the news-feed fields; news_ordinal is sent one-based, so
            // an ordinal of 0 goes out as "1".
            if (requestConfig.getStyleType() != 0) {
                map.put("pMode", "" + requestConfig.getStyleType());
                map.put("news_cid", "" + requestConfig.getNewsCid());
                map.put("news_ordinal", "" + (requestConfig.getNewsOrdinal() + 1));
                map.put("image_shape", "2");
            }
            map.put("push_idstr", requestConfig.getLastIds());
            if (requestConfig.isVideoTopic()) {
                map.put("is_video", "1");
            }
            if (ViewUtil.isNewsDetailID(cr_id) || cr_id == CR_ID.NEWS_DETAIL_HEADER.value()) {
                map.put("news_source", "" + requestConfig.getNews_source());
            }

            // For these feed pages, paging uses last when appending and round when not, so exactly
            // one of the two is sent; BLOCK_HOME is in this list but not in the round list below.
            if (cr_id == CR_ID.HOME.value() || cr_id == CR_ID.HOME_P_NEWS.value() || cr_id == CR_ID.BLOCK_HOME.value() || cr_id == CR_ID.TAB_VIDEO.value() || cr_id == CR_ID.FEEDS_SEE_TO_SEE.value() || cr_id == CR_ID.COMUNITY_HOME.value()) {
                if (requestConfig.isAppendAD()) {
                    map.put("last", "" + requestConfig.getLast());
                }
            }

            if (cr_id == CR_ID.PREGNANCY_HOME.value()) {
                // Pregnancy and baby day counts are sent only when positive.
                if (requestConfig.getPregday() > 0) {
                    map.put("preg_day", "" + requestConfig.getPregday());
                }
                if (requestConfig.getBabyday() > 0) {
                    map.put("baby_day", "" + requestConfig.getBabyday());
                }
            }

            if (cr_id == CR_ID.HOME.value() || cr_id == CR_ID.HOME_P_NEWS.value() || cr_id == CR_ID.COMUNITY_HOME.value() || cr_id == CR_ID.TAB_VIDEO.value() || cr_id == CR_ID.FEEDS_SEE_TO_SEE.value()) {
                if (!requestConfig.isAppendAD()) {
                    // Round is sent one-based: a stored round of 2 goes out as "3".
                    map.put("round", "" + (requestConfig.getRound() + 1));
                }
            }

            if (requestConfig.isNeedTopicAD()) {
                map.put("best", "1");
            }

            if (requestConfig.isEnableMotherChangeAd()) {
                map.put("week", "" + requestConfig.getWeek());
            }

            // The three long-tail counters share the key fresh; if more than one is positive the
            // last one checked, long_tata_tail, is sent.
            if (requestConfig.getLong_tail_topic() > 0) {
                map.put("fresh", "" + requestConfig.getLong_tail_topic());
            }

            if (requestConfig.getVideo_long_tail() > 0) {
                map.put("fresh", "" + requestConfig.getVideo_long_tail());
            }
            if (requestConfig.getLong_tata_tail() > 0) {
                map.put("fresh", "" + requestConfig.getLong_tata_tail());
            }
            map.put("iswake", "" + requestConfig.getIswake());
            String search_keyword = requestConfig.getSearchKeyword();//搜索关键词
            if (!TextUtils.isEmpty(search_keyword)) {
                map.put("search_keyword", search_keyword);
            }

            String cando = requestConfig.getCando();//饮食 安全
            if (!TextUtils.isEmpty(cando)) {
                map.put("cando", cando);
            }
            CR_ID ad_pos = requestConfig.getAd_pos();
            // For detail-page recommend items news_id is written again without the -1 check, so it
            // is sent even when the config holds -1; from_vs is inverted, true becomes 0 and false
            // becomes 1.
            if (ad_pos == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM || ad_pos == CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM) {
                map.put("publisher_id", String.valueOf(requestConfig.getPublisherId()));
                map.put("from_vs", String.valueOf((requestConfig.isFromVS() ? 0 : 1)));
                map.put("news_id", "" + requestConfig.getNews_id());
            }
            // The video-tab logo position rewrites pos_id, news_id and news_source with its own
            // values, replacing anything set above.
            if (ad_pos == CR_ID.HOME_VIDEO_TAB_LOGO) {
                map.put("publisher_id", String.valueOf(requestConfig.getPublisherId()));
                map.put("news_id", "" + requestConfig.getNews_id());
                map.put("news_cid", "" + requestConfig.getNews_cid());
                map.put("pos_id", "" + ad_pos.value());
                map.put("news_source", "" + requestConfig.getSource_type());
                map.put("from_vs", String.valueOf((requestConfig.isFromVS() ? 0 : 1)));
            }
            String customFlag = requestConfig.getCustomFlag();
            if (!TextUtils.isEmpty(customFlag)) {
                map.put("custom_flag", customFlag);
            }

            // GPS is sent only when the location holds exactly two entries and the first is
            // non-empty, joined as "lat,lng", e.g. ["31.2", "121.4"] becomes "31.2,121.4".
            if (CRController.getInstance().getLocation() != null && CRController.getInstance().getLocation().length == 2 && !TextUtils.isEmpty(CRController.getInstance().getLocation()[0])) {
                map.put("gps_point", CRController.getInstance().getLocation()[0] + "," + CRController.getInstance().getLocation()[1]);
            }

            // Only the splash page sends the splash ad resolution.
            if (cr_id == CR_ID.WELCOME.value()) {
                map.put("ad_resolution", CRSDK.Instance().getSplashAdResolution());
            }
            int food_id = requestConfig.getFoodId();//饮食禁忌id
            if (food_id != -1) {
                map.put("food", String.valueOf(food_id));
            }
            int category_id = requestConfig.getCategoryId();//食物标签
            if (category_id != -1) {
                map.put("food_group", String.valueOf(category_id));
            }
            int beiyun_type = requestConfig.getBeiyunType();//备孕期
            if (beiyun_type != -1) {
                map.put("prepare_pregnant_mode", String.valueOf(beiyun_type));
            }
            // The track id is derived from the page id and sent on every request.
            map.put("global_track_id", CommonUtil.getGlobalTrackId(cr_id));
            long post_pub_uid = requestConfig.getPosterUid();
            if (post_pub_uid != -1) {
                map.put("post_pub_uid", String.valueOf(post_pub_uid));
            }

            // The collected map becomes the request parameters and the reply is parsed as a JSON
            // array of CRModel.
            MapParams httpParams = new MapParams(map);
            result = this.requestWithinParseJsonArray(helper, UrlUtil.convertUrl(API.AD_GET), API.AD_GET.getMethod(),
                    httpParams, CRModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 请求广告校验规则
     *
     * @param helper
     * @return HttpResult<CRRule>
     */
    public HttpResult<CRRule> requestQuavolixADValidate(HttpHelper helper) {

        // No parameters; the reply is parsed as a single CRRule object, and an empty result is
        // returned on any exception.
        HttpResult<CRRule> result = new HttpResult<CRRule>();
        try {
            MapParams httpParams = new MapParams(new HashMap<String, String>());
            result = this.requestWithinParseJson(helper, UrlUtil.convertUrl(API.AD_VALIDATE), API.AD_VALIDATE.getMethod(),
                    httpParams, CRRule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 拉取CRSDK配置文件
     * @param helper
     * @return
     */
    public HttpResult<CRConfigModel> requestQuavolixADConfig(HttpHelper helper) {

        // Same shape as the validate request, but parsed into CRConfigModel.
        HttpResult<CRConfigModel> result = new HttpResult<CRConfigModel>();
        try {
            MapParams httpParams = new MapParams(new HashMap<String, String>());
            result = this.requestWithinParseJson(helper, UrlUtil.convertUrl(API.AD_GET_CONFIG), API.AD_GET_CONFIG.getMethod(),
                    httpParams, CRConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报app启动
     *
     * @param helper
     * @param action
     * @return HttpResult<...>
     */
    @Deprecated
    public HttpResult postAppStartStatics(HttpHelper helper, ACTION action) {

        // Unlike the fetch methods, report methods start from null, so a failed call returns null.
        HttpResult result = null;
        try {
            JSONObject json = new JSONObject();
            // First start sends iswake 1 and second start sends 2; any other action sends an empty
            // JSON object.
            if (action == ACTION.APP_START_FIRST) {
                json.put("iswake", 1);
            } else if (action == ACTION.APP_START_SECOND) {
                json.put("iswake", 2);
            }
            TextBodyParams httpParams = new TextBodyParams(json.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_START_STATICS), API.AD_START_STATICS.getMethod(),
                    httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报image加载时间
     *
     * @return HttpResult<...>
     */
    public HttpResult postADImageLoadTime(HttpHelper helper, CRImageLoadInfo info) {

        // Sends the image URL, size, network and load time as one JSON text body; any exception
        // leaves the result null.
        HttpResult result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("url", info.url);
            json.put("size", info.size);
            json.put("network", info.network);
            json.put("load_time", info.load_time);
            TextBodyParams httpParams = new TextBodyParams(json.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.IMAGE_LOAD_STATICS), API.IMAGE_LOAD_STATICS.getMethod(),
                    httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取广告位列表 请求页面需要用这个请求广告位列表
     *
     * @param postly_id 广告的appid
     * @return HttpResult<CRPositionModel>
     */
    public HttpResult<List<CRPositionModel>> requestADListForStatics(HttpHelper helper, String postly_id) {

        // The ad app id is the only parameter; the reply is parsed as a list of positions, empty
        // on failure.
        HttpResult<List<CRPositionModel>> result = new HttpResult<List<CRPositionModel>>();

        try {
            HttpParams httpParams = new MapParams(new HashMap<String, String>());
            httpParams.getParams().put("app_id", postly_id);
            result = this.requestWithinParseJsonArray(helper, UrlUtil.convertUrl(API.AD_LIST_FOR_STATICS),
                    API.AD_LIST_FOR_STATICS.getMethod(), httpParams, CRPositionModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 广告库存上报
     *
     * @param positions
     * @param postly_id 广告的appid
     * @return HttpResult<...>
     */
    public HttpResult postKucunADStatics(HttpHelper helper, List<CRPositionModel> positions, String postly_id) {

        // The result stays null on exception; a null positions list still sends an empty array
        // "[]".
        HttpResult result = null;

        try {
            JSONArray modArray = new JSONArray();
            if (positions != null) {
                for (CRPositionModel model : positions) {
                    JSONObject json = new JSONObject();
                    json.put("app_id", postly_id);
                    json.put("page_id", model.getPage_id());
                    json.put("pos_id", model.getPos_id());
                    String ordinal = model.getOrdinal();
                    // Ordinal arrives as a string: empty or non-numeric values are sent as 0,
                    // while "3" is sent as the number 3.
                    if (StringUtils.isEmpty(ordinal)) {
                        json.put("ordinal", 0);
                    } else {

                        try {
                            json.put("ordinal", Integer.valueOf(ordinal));
                        } catch (NumberFormatException e) {
                            //格式转化异常，默认传0
                            json.put("ordinal", 0);
                        }
                    }
                    // Style type 3 adds news fields, with news_ordinal sent one-based as a string,
                    // e.g. 4 becomes "5".
                    if (model.styleType == 3) {
                        json.put("news_cid", "" + model.news_cid);
                        json.put("news_ordinal", "" + (model.news_ordinal + 1));
                    }
                    json.put("forum_id", model.getForum_id());
                    json.put("iswake", model.getIs_awake());
                    json.put("ismini", model.getIsmini());
                    // News source is added only for positions on news-detail pages.
                    if (ViewUtil.isNewsDetailID(model.getPage_id())) {
                        json.put("news_source", model.getNewsSource());
                    }
                    modArray.put(json);
                }
            }
            // All positions go in one form-body JSON array.
            FormBodyParams httpParams = new FormBodyParams(modArray.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_KUCUN_STATICS), API.AD_KUCUN_STATICS.getMethod(),
                    httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 广告展示时间上报
     *
     * @param modle
     * @param postly_id 广告的appid
     * @return HttpResult<...>
     */
    public HttpResult postADShowPeriod(HttpHelper helper, CRShowPeriodModel modle, String postly_id) {
        // The result stays null on exception; the app id parameter does not appear in the body.
        HttpResult result = null;

        try {
            // The body is a one-element array, with every field written as a string.
            JSONArray modArray = new JSONArray();
            {
                JSONObject json = new JSONObject();
                json.put("position", "" + modle.getPosition());
                json.put("ordinal", "" + modle.getOrdinal());
                json.put("sequence", "" + modle.getSequence());
                json.put("time", "" + modle.getTime());
                modArray.put(json);
            }
            FormBodyParams httpParams = new FormBodyParams(modArray.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_SHOW_PERIOD_STATICS),
                    API.AD_SHOW_PERIOD_STATICS.getMethod(), httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报校验信息
     *
     * @param item
     * @return HttpResult<...>
     */
    public HttpResult postADValidateLog(HttpHelper helper, CRValidateLog item) {

        // The five log fields are sent as one JSON text body; the result stays null on exception.
        HttpResult result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("keywords", item.getKeywords());
            json.put("source", item.getSource());
            json.put("log_time", item.getLog_time());
            json.put("url", item.getUrl());
            json.put("data", item.getData());

            TextBodyParams httpParams = new TextBodyParams(json.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_VALIDATE_LOG), API.AD_VALIDATE_LOG.getMethod(),
                    httpParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 广告上报
     *
     * @param zone_id        广告位id
     * @param model          广告
     * @param action         行为
     * @param requestHeaders
     * @return HttpResult<...>
     */
    public HttpResult postADStatics(HttpHelper helper, int zone_id, CRModel model, ACTION action, Map<String, Object> requestHeaders) {

        // Exceptions here are swallowed without logging, so failure only shows as a null result.
        HttpResult result = null;
        try {
            // The shared builder makes the JSON; zone_id is added only when that JSON exists and
            // the zone is not negative, so -1 leaves it out.
            JSONObject json = ParamsBuilder.getStaticsJson(model, action, requestHeaders);
            if (json != null && zone_id >= 0) {
                json.put("zone_id", zone_id);
            }
            // If the builder returned null, an empty string body is still sent to the endpoint.
            TextBodyParams httpParams = new TextBodyParams(json == null ? "" : json.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(),
                    httpParams);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 广告上报
     *
     * @param model          广告
     * @param action         行为
     * @param requestHeaders
     * @return HttpResult
     */
    public HttpResult postADStatics(HttpHelper helper, CRModel model, ACTION action, Map<String, Object> requestHeaders) {
        // Wraps the single model in a list so it takes the batch path and goes out as a
        // one-element form-body array.
        List<CRModel> list = new ArrayList<>();
        list.add(model);
        return postADStatics(helper, list, action, requestHeaders);
    }

    /**
     * 广告批量上报
     *
     * @param list
     * @param action
     * @param requestHeaders
     * @return
     */
    public HttpResult postADStatics(HttpHelper helper, List<CRModel> list, ACTION action, Map<String, Object> requestHeaders) {

        // Models for which the builder returns null are skipped; an empty list or all-null output
        // still sends "[]".
        HttpResult result = null;
        try {
            JSONArray array = new JSONArray();
            for (CRModel model : list) {
                JSONObject json = ParamsBuilder.getStaticsJson(model, action, requestHeaders);
                if (json != null) {
                    array.put(json);
                }
            }
            FormBodyParams httpParams = new FormBodyParams(array.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(),
                    httpParams);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * GXBSDK上报
     *
     * @param model
     * @param action
     * @return HttpResult<...>
     */
    public HttpResult postADGXBStatics(HttpHelper helper, CRModel model, ACTION action) {

        // Sends an empty JSON body to a resolved third-party URL, called with method 0 instead of
        // an API entry's method.
        HttpResult result = null;

        try {
            JSONObject json = new JSONObject();
            TextBodyParams httpParams = new TextBodyParams(json.toString(), null);
            String url = null;
            // SHOW uses the view-tracking URL and CLICK the monitor URL; any other action or an
            // empty resolved URL sends nothing and returns null.
            if (action == ACTION.SHOW) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.view_tracking_url);
            } else if (action == ACTION.CLICK) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.monitor_url);
            }
            if (!StringUtils.isEmpty(url)) {
                result = this.requestWithoutParse(helper, url, 0, httpParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报第三方sdk结果
     *
     * @param model
     * @param action
     * @param response 第三方返回
     * @param isUseful 广告是否有效
     * @return HttpResult<...>
     */
    public HttpResult postSDKStatics(HttpHelper helper, CRModel model, ACTION action, String response, boolean isUseful) {
        // Reports a third-party SDK outcome to the general stats endpoint as one JSON text body;
        // the result stays null on exception.
        HttpResult result = null;

        try {
            JSONObject json = new JSONObject();
            json.put("posid", model.position);
            json.put("source", model.source);
            json.put("action", action.value());
            json.put("iswake", model.iswake);
            json.put("ad_id", model.id);
            json.put("forum_id", model.forum_id);
            json.put("topic_id", String.valueOf(model.topic_id));
            int newsId = model.getNews_id();
            // As elsewhere, -1 news and category ids are left out.
            if (newsId != -1) {
                json.put("news_id", newsId);
            }
            int newsCatId = model.getCat_id();
            if (newsCatId != -1) {
                json.put("cat_id", newsCatId);
            }
            // An empty request time is written back into the caller's model as "0", so the model
            // is changed by this call.
            if (StringUtils.isEmpty(model.request_time)) {
                model.request_time = "0";
            }
            //第三方
            if (!StringUtils.isEmpty(response)) {
                json.put("third_response", response);
            }
            json.put("request_time", model.request_time);
            json.put("expires", model.expires);

            // Each nested ad is turned into JSON and null conversions are dropped; with no nested
            // ads an empty array is still sent under ads.
            if (model.ads != null && model.ads.size() > 0) {
                JSONArray array = new JSONArray();
                for (CrsModel crsModel : model.ads) {
                    JSONObject object = crsModel.toJson();
                    if (object != null) {
                        array.put(object);
                    }
                }
                json.put("ads", array);
            } else {
                json.put("ads", new JSONArray());
            }
            if (!StringUtils.isEmpty(model.extraparam)) {
                json.put("extraparam", String.valueOf(model.extraparam));
            }
            json.put("action_sub", model.action_sub + "");

            // Usefulness is sent as the string "1" or "0".
            json.put("is_useful", isUseful ? "1" : "0");//0:没效果

            TextBodyParams httpParams = new TextBodyParams(json.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_STATIC), API.AD_STATIC.getMethod(),
                    httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 回调上报链接
     * @param helper
     * @param url
     * @return
     */
    public HttpResult callTrackUrl(HttpHelper helper, String url) {
        // Sends a GET-style hit to a ready tracking URL with no body, using method 0 and null
        // params; a failure returns null.
        HttpResult result = null;
        try {
            result = this.requestWithoutParse(helper, url, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报用户不想看此广告
     *
     * @param models
     * @return HttpResult<...>
     */
    public HttpResult postCloseAD(HttpHelper helper, List<CRModel> models) {

        // Exceptions are swallowed without logging; a null models list still sends "[]".
        HttpResult result = null;
        try {
            JSONArray jArray = new JSONArray();
            if (models != null) {
                for (CRModel model : models) {
                    JSONObject json = new JSONObject();
                    // The ad id is sent twice, under ids and under ad_id.
                    json.put("ids", model.id);
                    json.put("posid", model.position);
                    json.put("ad_id", model.id);
                    json.put("forum_id", model.forum_id);
                    json.put("topic_id", model.topic_id);
                    int nid = model.getNews_id();
                    if (nid != -1) {
                        json.put("news_id", nid);
                    }
                    int catId = model.getCat_id();
                    if (catId != -1) {
                        json.put("cat_id", catId);
                    }
                    // For the listed home and follow feed positions the stored oldOrdinal is sent;
                    // every other position uses the ordinal recovered from extraparam.
                    int ordinal = getOriginalOridinal(model);
                    if ((model.position == CR_ID.HOME.value()) ||
                            (model.position == CR_ID.HOME_ITEM_FOLLOW.value()) ||
                            (model.position == CR_ID.HOME_P_NEWS_TAB.value()) ||
                            (model.position == CR_ID.HOME_P_NEWS_FOLLOW.value()) ||
                            (model.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value())) {
                        json.put("ordinal", model.oldOrdinal);
                    } else {
                        json.put("ordinal", ordinal);
                    }
                    // Real ordinal is sent only when positive.
                    if (model.real_ordinal > 0) {
                        json.put("real_ordinal", model.real_ordinal);
                    }
                    if (!StringUtils.isEmpty(model.extraparam)) {
                        json.put("extraparam", model.extraparam);
                    }
                    json.put("action_sub", model.action_sub);
                    // Style type 3 adds news fields with news_ordinal made one-based, e.g. 0
                    // becomes 1.
                    if (model.styleType == 3) {
                        json.put("news_cid", model.news_cid);
                        json.put("news_ordinal", model.news_ordinal + 1);
                    }

                    jArray.put(json);
                }
            }
            // All close reports go in one form-body JSON array.
            FormBodyParams httpParams = new FormBodyParams(jArray.toString(), null);
            result = this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_CLOSE), API.AD_CLOSE.getMethod(),
                    httpParams);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 参数TreeMap转JSONObject
     *
     * @param src
     * @return JSONObject
     */
    public static JSONObject mapToJson(TreeMap<String, String> src) {
        // TreeMap iteration puts keys into the JSON in sorted order; an entry that fails to be
        // written is logged and skipped, and the rest are still copied.
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> item : src.entrySet()) {
            try {
                result.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 文章、视频详情页资源加载时长上报
     */
    public void postPageLoadStatistics(HttpHelper helper, String statisticsJson) {

        // The caller supplies the finished JSON text; failures are ignored and nothing is
        // returned.
        try {
            TextBodyParams httpParams = new TextBodyParams(statisticsJson, null);
            this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PAGE_LOAD_STATICS), API.AD_PAGE_LOAD_STATICS.getMethod(),
                    httpParams);
        } catch (Exception e) {
            return;
        }
    }

    /***
     * app页面点击分享按钮统计
     * @param helper
     * @param shareStatisticsJson
     */
    public void postPageShareStatistics(HttpHelper helper, String shareStatisticsJson) {
        // Same as page-load reporting but to the share endpoint; failures are ignored silently.
        try {
            TextBodyParams httpParams = new TextBodyParams(shareStatisticsJson, null);
            this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PAGE_SHARE_STATICS), API.AD_PAGE_SHARE_STATICS.getMethod(),
                    httpParams);
        } catch (Exception e) {

        }
    }

    /**
     * Integer constants for three content kinds: plain string, JSON object and JSON array.
     */
    public interface ContentType {
        int STRING = 0;
        int JSON = 1;
        int JSON_ARRAY = 2;

    }

    /***
     * 获取流内广告位的真实order
     * @param model
     * @return
     */
    public static int getOriginalOridinal(CRModel model) {
        // A null ordinal defaults to 1; that default, or the model's ordinal, is returned when
        // extraparam holds no usable entry.
        int ordinal = model.ordinal == null ? 1 : model.ordinal;
        if (TextUtils.isEmpty(model.extraparam)) {
            return ordinal;
        }
        // Extraparam is a "|" separated list; the pipe is escaped because the separator is a
        // regular expression.
        String[] ordinalkeyvalues = TextUtils.split(model.extraparam, "\\|");
        if (ordinalkeyvalues == null || ordinalkeyvalues.length == 0) {
            return ordinal;
        }
        for (String item : ordinalkeyvalues) {
            // Any entry whose text contains ordinal matches, including keys such as real_ordinal,
            // and the first entry that parses wins; e.g. "a=1|ordinal=5" gives 5.
            if (!TextUtils.isEmpty(item) && item.contains("ordinal")) {
                String[] keyvalue = TextUtils.split(item, "=");
                // Entries without exactly one "=" are skipped, and a non-numeric value moves on to
                // the next entry.
                if (keyvalue != null && keyvalue.length == 2) {
                    try {
                        ordinal = Integer.valueOf(keyvalue[1]);
                        return ordinal;
                    } catch (NumberFormatException e) {

                    }
                }
            }
        }
        return ordinal;
    }

    /**
     * 请求动态评估结果
     *
     * @param helper
     * @param params
     * @return
     */
    public HttpResult<EvaluationModel> requestTryFeeds(HttpHelper helper, TryRequestParams params) {
        // The URL is used as given, without convertUrl; the reply is parsed into one
        // EvaluationModel.
        HttpResult<EvaluationModel> httpResult = null;
        try {
            MapParams httpParams = new MapParams(params.getRequestParams());
            httpResult = requestWithinParseJson(helper, API.TRY_FEEDS.getUrl(), API.TRY_FEEDS.getMethod(), httpParams, EvaluationModel.class);
        } catch (Exception e) {
            //异常忽略不做处理,默认走原流程
            httpResult = new HttpResult<>();
        }
        return httpResult;
    }

    /**
     * 上报动态评估标签
     *
     * @param helper
     * @param id
     * @param type
     */
    public void requestViewact(HttpHelper helper, long id, int type) {
        try {
            // The raw map holds a long id and an int type as values, sent without parsing the
            // reply.
            Map params = new HashMap<>();
            params.put("id", id);
            params.put("type", type);

            MapParams httpParams = new MapParams(params);
            requestWithoutParse(helper, API.TRY_VIEWACT.getUrl(), API.TRY_VIEWACT.getMethod(), httpParams);
        } catch (Exception e) {
            //do nothing。。。
        }
    }

    /**
     * 批量上报接口
     *
     * @param helper
     * @param paramsList 多条需要上报的内容
     */
    public void postBatchStat(HttpHelper helper, List<StatRequestParams> paramsList) {
        // Each stat's params become one element of a JSON array sent as a text body; a null list
        // still sends "[]", and failures are ignored.
        try {
            JSONArray jsonArray = new JSONArray();
            if (paramsList != null) {
                for (StatRequestParams requestParams : paramsList) {
                    jsonArray.put(requestParams.getRequestParams());
                }
            }
            TextBodyParams httpParams = new TextBodyParams(jsonArray.toString());
            requestWithoutParse(helper, API.BATCH_STAT.getUrl(), API.BATCH_STAT.getMethod(), httpParams);
        } catch (Exception e) {
            //异常忽略
        }
    }

}
