/*
 * Builds the request payloads for the ad SDK's endpoints and hands every call to the NetManager
 * singleton, holding no state of its own. Each public method picks an API descriptor and assembles
 * one of three payloads from model objects: a query map, a JSON string, or a form or text body. It
 * then takes one of four NetManager paths: parsing through a Response envelope, parsing straight
 * into T, sending a raw JSON string, or sending without parsing. Results reach the caller only
 * through the NetCallBack it passes in, and a few calls pass null. Many builders catch every
 * exception, and when building fails no request goes out.
 */
package com.quavolix.crsdk.http;

import com.alibaba.fastjson.TypeReference;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRPreData;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.common.AppInfo;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.sdk.common.http.FormBodyParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiManager {
    /**
     * Log tag used by the deprecated getAd callback for its success and failure lines.
     */
    public static final String TAG = "ad_sdk";

    static public void initialize() {
        NetManager.Instance().initialize();
    }

    /**
     * Used where the server reply is wrapped in a Response envelope: the type reference must
     * describe Response<T>, while the callback is typed on T.
     */
    private static <T> void startRequest(API api, int rqeuestMethod, Map<String, String> httpParams, TypeReference<Response<T>> typeReference, NetCallBack<T> callBack) {
        NetManager.Instance().startRequest(api, rqeuestMethod, httpParams, typeReference, callBack);
    }

    /**
     * Used where the reply body itself is T, so the type reference names T directly. The params
     * map may be null, as in adValidate and adConfig.
     */
    private static <T> void startOldRequest(API api, int rqeuestMethod, HashMap<String, String> httpParams, TypeReference<T> typeReference, NetCallBack<T> callBack) {
        NetManager.Instance().startOldRequest(api, rqeuestMethod, httpParams, typeReference, callBack);
    }


    /**
     * Sends a prebuilt form or text body and skips response parsing. Every caller here passes a
     * String callback or null.
     */
    private static <T> void startWithoutParse(API api, HttpParams httpParams, NetCallBack<T> callBack) {
        NetManager.Instance().startWithoutParse(api, httpParams, callBack);
    }


    /**
     * Sends params as a ready-made JSON string instead of a map; postKucun and
     * postPageShareStatistics use it.
     */
    private static <T> void startOldJsonRequest(API api, int rqeuestMethod, String params, TypeReference<T> typeReference, NetCallBack<T> callBack) {
        NetManager.Instance().startOldJsonRequest(api, rqeuestMethod, params, typeReference, callBack);
    }

    /**
     * Shorthand that fixes the request method to 0. It serves the Response-wrapped endpoints:
     * onlyouStat, requestTryFeeds and requestViewact.
     */
    private static <T> void startRequest(API api, Map<String, String> httpParams, TypeReference<Response<T>> typeReference, NetCallBack<T> callBack) {
        startRequest(api, 0, httpParams, typeReference, callBack);
    }

    /**
     * 打点
     */
    public static void onlyouStat(String action, int source, NetCallBack<String> callBack) {
        // Delegates with imgIdx 0, which the overload below treats as absent.
        onlyouStat(action, source, 0, callBack);
    }

    public static void onlyouStat(String action, int source, int imgIdx, NetCallBack<String> callBack) {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("action", action);
        httpParams.put("source", String.valueOf(source));
        // imgIdx is sent only when positive: with 0 or -1 the key is left out, while 2 is sent as
        // "2".
        if (imgIdx > 0) {
            httpParams.put("imgIdx", String.valueOf(imgIdx));
        }
        startRequest(API.ONLY_YOU_STAT, httpParams, new TypeReference<Response<String>>() {
        }, callBack);
    }

    /**
     * 获取广告
     */
    @Deprecated
    public static void getAd(CRRequestConfig config, final OnCrListener onCrListener) {
        // Builds the same query map as the overload below, but the outcome only reaches the log
        // under TAG. isSuccess picks the success or failure line, and transport errors log the
        // onFailure line.
        HashMap<String, String> params = ParamsBuilder.GetAdParamsFactory.newInstance(config).build();
        startOldRequest(API.AD_GET, 0, params, new TypeReference<List<CRModel>>() {
        }, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "........success...");

                } else {
                    LogUtil.d(TAG, "........failure...");

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(TAG, "........onFailure...");
            }
        });

    }

    /**
     * Same query map as above, but the typed list reaches the caller's callback, parsed straight
     * into List<CRModel> without a Response envelope.
     */
    public static void getAd(CRRequestConfig config, NetCallBack<List<CRModel>> netCallBack) {
        HashMap<String, String> params = ParamsBuilder.GetAdParamsFactory.newInstance(config).build();
        startOldRequest(API.AD_GET, 0, params, new TypeReference<List<CRModel>>() {
        }, netCallBack);

    }


    /**
     * Only the app id is sent; the reply is parsed directly into a list of position models.
     */
    public static void stockStatistics(NetCallBack<List<CRPositionModel>> netCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", String.valueOf(AppInfo.getAppId()));
        startOldRequest(API.AD_LIST_FOR_STATICS, 0, params, new TypeReference<List<CRPositionModel>>() {
        }, netCallBack);
    }

    /**
     * Sends no parameters (a null map) and parses the reply directly into a CRRule.
     */
    public static void adValidate(NetCallBack<CRRule> netCallBack) {
        startOldRequest(API.AD_VALIDATE, 0, null, new TypeReference<CRRule>() {
        }, netCallBack);
    }

    /**
     * Same shape as adValidate: no parameters, with the reply parsed straight into the config
     * model.
     */
    public static void adConfig(NetCallBack<CRConfigModel> netCallBack) {
        startOldRequest(API.AD_GET_CONFIG, 0, null, new TypeReference<CRConfigModel>() {
        }, netCallBack);
    }


    /**
     * Serialises each position into one JSON object and posts the array as a JSON string with
     * request method 2. A null or empty list still sends "[]".
     */
    public static void postKucun(List<CRPositionModel> list, NetCallBack<String> netCallBack) {
        JSONArray array = new JSONArray();

        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CRPositionModel crPositionModel = list.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_id", String.valueOf(AppInfo.getAppId()));
                    jsonObject.put("page_id", crPositionModel.getPage_id());
                    jsonObject.put("pos_id", crPositionModel.getPos_id());
                    String ordinal = crPositionModel.getOrdinal();
                    // ordinal arrives as a string: empty gives 0 and "4" gives 4. A non-numeric
                    // value such as "x" also gives 0, and the inner catch keeps one bad entry from
                    // sending control to the outer catch, which would drop the whole request.
                    if (StringUtils.isEmpty(ordinal)) {
                        jsonObject.put("ordinal", 0);
                    } else {
                        try {
                            jsonObject.put("ordinal", Integer.valueOf(ordinal));
                        } catch (NumberFormatException e) {
                            jsonObject.put("ordinal", 0);
                        }
                    }
                    // Style type 3 adds the news fields as strings and shifts news_ordinal up by
                    // one, so a stored 0 is sent as "1".
                    if (crPositionModel.styleType == 3) {
                        jsonObject.put("news_cid", "" + crPositionModel.news_cid);
                        jsonObject.put("news_ordinal", "" + (crPositionModel.news_ordinal + 1));
                    }

                    jsonObject.put("forum_id", crPositionModel.getForum_id());
                    jsonObject.put("iswake", crPositionModel.getIs_awake());
                    jsonObject.put("ismini", crPositionModel.getIsmini());

                    // news_source is added only for page ids that ViewUtil classifies as news
                    // detail pages.
                    if (ViewUtil.isNewsDetailID(crPositionModel.getPage_id())) {
                        jsonObject.put("news_source", crPositionModel.getNewsSource());
                    }
                    array.put(jsonObject);
                }
            }

            startOldJsonRequest(API.AD_KUCUN_STATICS, 2, array.toString(), new TypeReference<String>() {
            }, netCallBack);
        } catch (Exception e) {
            // A failure while building the array lands here before the request is started, so
            // nothing is sent and netCallBack is not called.
            e.printStackTrace();
        }


    }

    /**
     * Batch close report: one JSON object per model, sent without response parsing as a form body
     * that holds the array text. A null list sends "[]".
     */
    public static void postCloseAD(List<CRModel> list, NetCallBack<String> netCallBack) {
        // Any exception while building is dropped without logging, and no request is sent then.
        try {
            JSONArray array = new JSONArray();
            if (list != null) {
                for (CRModel model : list) {
                    JSONObject jsonObject = new JSONObject();
                    // The model id is written under both ids and ad_id.
                    jsonObject.put("ids", model.id);
                    jsonObject.put("posid", model.position);
                    jsonObject.put("ad_id", model.id);
                    jsonObject.put("forum_id", model.forum_id);
                    jsonObject.put("topic_id", model.topic_id);

                    int news_id = model.getNews_id();
                    // -1 from these getters means the model has no news or category id, so the key
                    // is omitted.
                    if (news_id != -1) {
                        jsonObject.put("news_id", news_id);
                    }
                    int cat_id = model.getCat_id();
                    if (cat_id != -1) {
                        jsonObject.put("cat_id", cat_id);
                    }

                    // Models in the five home and feed-follow positions below report oldOrdinal.
                    // Every other position reports the value from CRManager.getOriginalOridinal.
                    int currOrdinal = CRManager.getOriginalOridinal(model);
                    if (model.position == CR_ID.HOME.value() || model.position == CR_ID.HOME_ITEM_FOLLOW.value()
                            || model.position == CR_ID.HOME_P_NEWS_TAB.value() || model.position == CR_ID.HOME_P_NEWS_FOLLOW.value()
                            || model.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()) {
                        jsonObject.put("ordinal", model.oldOrdinal);
                    } else {
                        jsonObject.put("ordinal", currOrdinal);
                    }
                    // real_ordinal and extraparam are added only when set: a positive number and a
                    // non-empty string.
                    if (model.real_ordinal > 0) {
                        jsonObject.put("real_ordinal", model.real_ordinal);
                    }
                    if (!StringUtils.isEmpty(model.extraparam)) {
                        jsonObject.put("extraparam", model.extraparam);
                    }
                    jsonObject.put("action_sub", model.action_sub);
                    // As in postKucun, style type 3 sends news_ordinal one higher than stored, but
                    // here both news values stay numbers rather than strings.
                    if (model.styleType == 3) {
                        jsonObject.put("news_cid", model.news_cid);
                        jsonObject.put("news_ordinal", (model.news_ordinal + 1));
                    }
                    array.put(jsonObject);
                }
            }

            FormBodyParams params = new FormBodyParams(array.toString(), null);
            startWithoutParse(API.AD_CLOSE, params, netCallBack);
        } catch (Exception e) {

        }
    }

    @Deprecated
    public static void postCloseAD(CRModel model, NetCallBack<String> netCallBack) {
        // A non-ad item, or an ad controller that has ads disabled, produces no request and no
        // callback.
        if (model.isnotad || CRController.getInstance().isDisableAD()) {
            return;
        }
        CRModel currModel = new CRModel(model);
        if (CRSource.isSDKSource(currModel.source)) {
            currModel.setId(currModel.source + "-" + currModel.planid + "-abcd-efgh-hijk");
        }

        try {
            // Same fields as the batch overload, but each value is converted to a string and sent
            // as a query map with request method 1 through the parsing path.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ids", String.valueOf(model.id));
            params.put("posid", String.valueOf(model.position));
            params.put("ad_id", String.valueOf(model.id));
            params.put("forum_id", String.valueOf(model.forum_id));
            params.put("topic_id", String.valueOf(model.topic_id));

            int news_id = model.getNews_id();
            if (news_id != -1) {
                params.put("news_id", String.valueOf(news_id));
            }
            int cat_id = model.getCat_id();
            if (cat_id != -1) {
                params.put("cat_id", String.valueOf(cat_id));
            }

            int currOrdinal = CRManager.getOriginalOridinal(model);
            if (model.position == CR_ID.HOME.value() || model.position == CR_ID.HOME_ITEM_FOLLOW.value()
                    || model.position == CR_ID.HOME_P_NEWS_TAB.value() || model.position == CR_ID.HOME_P_NEWS_FOLLOW.value()
                    || model.position == CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()) {
                params.put("ordinal", String.valueOf(model.oldOrdinal));
            } else {
                params.put("ordinal", String.valueOf(currOrdinal));
            }
            if (model.real_ordinal > 0) {
                params.put("real_ordinal", String.valueOf(model.real_ordinal));
            }
            if (!StringUtils.isEmpty(model.extraparam)) {
                params.put("extraparam", String.valueOf(model.extraparam));
            }
            params.put("action_sub", model.action_sub + "");

            if (model.styleType == 3) {
                params.put("news_cid", model.news_cid + "");
                params.put("news_ordinal", (model.news_ordinal + 1) + "");
            }


            startOldRequest(API.AD_CLOSE, 1, params, new TypeReference<String>() {
            }, netCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * A null model returns before anything is sent. Otherwise ParamsBuilder produces the body, and
     * a non-negative placeId adds zone_id.
     */
    public static void postStatics(int placeId, CRModel model, Map<String, Object> statMap, ACTION action, NetCallBack<String> netCallBack) {
        if (model == null) {
            return;
        }


        try {

            JSONObject jsonObject = ParamsBuilder.getStaticsJson(model, action, statMap);

            // placeId 0 adds zone_id 0, while -1 leaves it out. The null check keeps put from
            // running on a missing object.
            if (placeId >= 0 && jsonObject != null) {
                jsonObject.put("zone_id", placeId);
            }
            // An empty body is sent if getStaticsJson returns null.
            String content = jsonObject == null ? "" : jsonObject.toString();
            TextBodyParams textBodyParams = new TextBodyParams(content, null);

            startWithoutParse(API.AD_STATIC, textBodyParams, netCallBack);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 批量统计上报接口
     */
    public static void postStatics(List<CRModel> list, ACTION action, NetCallBack<String> netCallBack) {
        // A null or empty list sends nothing at all.
        try {
            if (list == null || list.size() == 0) {
                return;
            }

            JSONArray array = new JSONArray();
            for (CRModel model : list) {
                // Models whose stat JSON comes back null are skipped, so the array can end up "[]"
                // and is still sent.
                JSONObject jsonObject = ParamsBuilder.getStaticsJson(model, action, null);
                if (jsonObject != null) {
                    array.put(jsonObject);
                }
            }


            // Unlike the single-model overload, which sends a text body, the batch goes as a form
            // body holding the array text.
            FormBodyParams params = new FormBodyParams(array.toString(), null);
            startWithoutParse(API.AD_STATIC, params, netCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 页面分享统计上报接口
     */
    public static void postPageShareStatistics(String modelList, NetCallBack<String> netCallBack) {
        // modelList must already be a JSON string; it is sent unchanged with request method 1.
        startOldJsonRequest(API.AD_PAGE_SHARE_STATICS, 1, modelList, new TypeReference<String>() {
        }, netCallBack);
    }

    /**
     * 第三方sdk自行回调的，自动打点
     */
    public static void postSDKStatics(CRModel model, ACTION action, String statData, boolean isUseful, NetCallBack<String> netCallBack) {

        // A null model or action throws inside this block and is caught, so nothing is sent.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("posid", model.position);
            jsonObject.put("source", model.source);
            jsonObject.put("action", action.value());
            jsonObject.put("iswake", model.iswake);
            jsonObject.put("ad_id", model.id);
            jsonObject.put("forum_id", model.forum_id);
            jsonObject.put("topic_id", String.valueOf(model.topic_id));

            int news_id = model.getNews_id();
            if (news_id != -1) {
                jsonObject.put("news_id", news_id);
            }
            int cat_id = model.getCat_id();
            if (cat_id != -1) {
                jsonObject.put("cat_id", cat_id);
            }
            // An empty request_time is written back into the caller's model as "0" before it is
            // sent, so the model itself changes.
            if (StringUtils.isEmpty(model.request_time)) {
                model.request_time = "0";
            }

            // third_response carries statData only when that string is non-empty.
            if (!StringUtils.isEmpty(statData)) {
                jsonObject.put("third_response", statData);
            }
            jsonObject.put("request_time", model.request_time);
            jsonObject.put("expires", model.expires);

            // ads is always present: it is an empty array when the model has none, and entries
            // whose toJson returns null are dropped.
            if (model.ads != null && model.ads.size() > 0) {
                JSONArray jsonArray = new JSONArray();

                for (CrsModel cm : model.ads) {
                    JSONObject item = cm.toJson();
                    if (item != null) {
                        jsonArray.put(item);
                    }
                }

                jsonObject.put("ads", jsonArray);

            } else {
                jsonObject.put("ads", new JSONArray());
            }
            if (!StringUtils.isEmpty(model.extraparam)) {
                jsonObject.put("extraparam", String.valueOf(model.extraparam));
            }
            jsonObject.put("action_sub", model.action_sub + "");
            // isUseful is encoded as the string "1" or "0".
            jsonObject.put("is_useful", isUseful ? "1" : "0");
            TextBodyParams textBodyParams = new TextBodyParams(jsonObject.toString(), null);
            startWithoutParse(API.AD_STATIC, textBodyParams, netCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 广告展示时长统计
     */
    public static void postADShowPeriod(CRShowPeriodModel crShowPeriodModel, NetCallBack<String> netCallBack) {
        // Wraps the single period record in a one-element array, with every field sent as a
        // string, for example position 5 as "5". A null model throws here and is caught.
        try {
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("position", "" + crShowPeriodModel.getPosition());
            jsonObject.put("ordinal", "" + crShowPeriodModel.getOrdinal());
            jsonObject.put("sequence", "" + crShowPeriodModel.getSequence());
            jsonObject.put("time", "" + crShowPeriodModel.getTime());
            array.put(jsonObject);
            FormBodyParams params = new FormBodyParams(array.toString(), null);
            startWithoutParse(API.AD_SHOW_PERIOD_STATICS, params, netCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * 广告到达统计
     */
    public static void postPageLoadStatistics(String jsonModel, NetCallBack<String> netCallBack) {

        // jsonModel is sent unchanged as a text body, so the caller builds the JSON.
        TextBodyParams textBodyParams = new TextBodyParams(jsonModel, null);
        startWithoutParse(API.AD_PAGE_LOAD_STATICS, textBodyParams, netCallBack);

    }

    /**
     * Chooses the NetManager call by URL. When FitParamsConfig.shouldFit returns true the URL goes
     * through requestWithoutParse; otherwise it goes through requestThirdWithoutParse.
     */
    public static void startWithoutParse(String url, int method, NetCallBack<String> callBack) {
        boolean isSogou = FitParamsConfig.getInstance().shouldFit(url);
        if (!isSogou) {
            NetManager.Instance().requestThirdWithoutParse(url, callBack);
        } else {
            NetManager.Instance().requestWithoutParse(url, callBack);
        }
    }

    /**
     * 广告点失败的打点接口
     */
    public static void postADPingFailed(CRModel model, String url, NetCallBack<String> netCallBack) {
        // netCallBack is forwarded, so the caller is called back with the result.
        NetManager.Instance().postADPingFailed(model, url, netCallBack);

    }


    /**
     * 开机统计
     */
    public static void postAppStartStatics(ACTION action, NetCallBack<String> netCallBack) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // APP_START_FIRST sends iswake "1" and APP_START_SECOND sends "2". Any other action
            // sends an empty map.
            if (action == ACTION.APP_START_FIRST) {
                params.put("iswake", "1");
            } else if (action == ACTION.APP_START_SECOND) {
                params.put("iswake", "2");
            }
            startOldRequest(API.AD_START_STATICS, 0, params, new TypeReference<String>() {
            }, netCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GXB 打点
     */
    public static void postADGXBStatics(CRModel model, ACTION action, NetCallBack<String> netCallBack) {
        // Building and sending this report is left entirely to NetManager.
        NetManager.Instance().postADGXBStatics(model, action, netCallBack);
    }

    /**
     * 请求被动推荐接口
     */
    public static void requestTryFeeds(TryRequestParams tryRequestParams, NetCallBack<EvaluationCoreModel> netCallBack) {
        // TryRequestParams supplies the whole query map. The reply is unwrapped from a Response
        // envelope into EvaluationCoreModel.
        startRequest(API.TRY_FEEDS, tryRequestParams.getRequestParams(), new TypeReference<Response<EvaluationCoreModel>>() {
        }, netCallBack);
    }

    /**
     * 被动推荐浏览行为上报
     */
    public static void requestViewact(long crawlId, int position) {
        // The crawl id goes out as id and position as type. The callback is null, so no result
        // reaches the caller.
        Map<String, String> param = new HashMap<>();
        param.put("id", String.valueOf(crawlId));
        param.put("type", String.valueOf(position));
        startRequest(API.TRY_VIEWACT, param, new TypeReference<Response<String>>() {
        },null);
    }

    /**
     * 批量打点请求
     */
    public static void postBatchStat(List<StatRequestParams> paramsList) {
        // Each StatRequestParams contributes its request params as one array element. A null list
        // still sends "[]", and no callback is passed.
        JSONArray array = new JSONArray();
        if (paramsList != null) {
            for (StatRequestParams statRequestParams : paramsList) {
                array.put(statRequestParams.getRequestParams());
            }
        }
        FormBodyParams params = new FormBodyParams(array.toString(), null);
        startWithoutParse(API.BATCH_STAT, params, null);
    }

    /**
     * The caller's map is sent unchanged, and the reply is parsed directly into a list of
     * pre-fetch entries.
     */
    public static void requestAdPre(HashMap<String, String> params, NetCallBack<List<CRPreData>> callBack) {
        startOldRequest(API.AD_PREGETAD, 0, params, new TypeReference<List<CRPreData>>() {
        }, callBack);

    }
}
