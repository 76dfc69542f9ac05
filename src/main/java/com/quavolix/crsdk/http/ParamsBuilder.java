/*
 * Builds the parameter sets the ad SDK sends: a JSON object for event reports (getStaticsJson), a
 * string map for ad requests (GetAdParamsFactory) and a string map for statistics
 * (StatisticsParamsFactory). Both factories fill their map eagerly in the private constructor,
 * accept extra entries through chained put calls, and hand back that same map from build. The two
 * model-based builders share the rule for composing the pipe-separated extraparam string, and both
 * write back to the model's request_time when it is empty. addGlobalParam is applied at the end of
 * the ad-request build.
 */
package com.quavolix.crsdk.http;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.CommonUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {
    /**
     * Copies the model's position, ids, timing and price into a JSON object, tags it with the
     * action's value, builds the extraparam string, then merges the caller's params. news_id and
     * cat_id are left out when the model reports -1 for them.
     */
    public static JSONObject getStaticsJson(CRModel model, ACTION action, Map<String, Object> params) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("posid", model.position);
            postData.put("iswake", model.iswake);
            postData.put("action", action.value());
            postData.put("ad_id", model.id);
            postData.put("forum_id", model.forum_id);
            postData.put("topic_id", String.valueOf(model.topic_id));

            int newsId = model.getNews_id();
            if (newsId != -1) {
                postData.put("news_id", newsId);
            }
            int catId = model.getCat_id();
            if (catId != -1) {
                postData.put("cat_id", catId);
            }
            // This assignment changes the caller's model, so later reads of request_time on the
            // same model see "0".
            if (StringUtils.isEmpty(model.request_time)) {
                // 排除异常请求时间
                model.request_time = "0";
            }

            postData.put("request_time", model.request_time);
            postData.put("expires", model.expires);
            postData.put("price", String.valueOf(model.price));
            StringBuilder sb = new StringBuilder();
            // Computed before the extraparam check but only appended when extraparam lacks an
            // ordinal entry or is empty.
            int realOridinal = CRManager.getOriginalOridinal(model);
            if (model.real_ordinal > 0) {
                postData.put("real_ordinal", model.real_ordinal + "");
            }
            // Example: extraparam "a=1", ordinal 3, source 2 gives "a=1|ordinal=3|source=2" before
            // title and image are added.
            if (!StringUtils.isEmpty(model.extraparam)) {
                sb.append(String.valueOf(model.extraparam));
                // A plain substring test, so any text containing "ordinal", such as a
                // "real_ordinal=" entry, suppresses the appended ordinal.
                if (!model.extraparam.contains("ordinal")) {//添加真实的位置索引值
                    sb.append("|ordinal=");
                    sb.append(String.valueOf(realOridinal));
                }
                if (!model.extraparam.contains("source")) {//强转字符串
                    sb.append("|source=");
                    sb.append(String.valueOf(model.source));
                }
            } else {
                // With no extraparam the result starts with a leading pipe, e.g.
                // "|source=2|ordinal=3".
                sb.append("|source=");
                sb.append(String.valueOf(model.source));
                sb.append("|ordinal=");
                sb.append(String.valueOf(realOridinal));
            }

            // 记录新版资讯流精选频道的cid
            if (model.styleType == 3) {
                // news_ordinal is sent one higher than the model value, so 0 is reported as 1.
                postData.put("news_cid", model.news_cid + "");
                postData.put("news_ordinal", (model.news_ordinal + 1) + "");
            }
            // Concatenating with "" turns a null title into the text "null" rather than failing.
            sb.append("|title=").append(model.title + "").append("|image=").append(model.image);
            postData.put("extraparam", sb.toString());
            postData.put("action_sub", model.action_sub + "");
            // -1 means no dialog selection was recorded, so the key is omitted.
            if (model.select_action != -1) { // 弹框点击行为
                postData.put("dialog_action", model.select_action);
            }
            // 我的tab金刚位广告附加用户身份
            if (model.isMineGridAd()) {
                // Only the mine-tab grid ads carry the user identity in this report.
                postData.put("identity", UserManager.getInstance().getUserIdentify(AppContext.getApplication()));
            }

            // 如果有业务线自己定义的业务参数，则融合到统计之中一并上报
            if (params != null) {
                // Merged last, so a caller key with the same name replaces any value set above.
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                    postData.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // Callers receive null instead of a partial object when any put throws.
            return null;
        }
        return postData;
    }

    /**
     * 广告请求参数的构造工厂类
     */
    public static class GetAdParamsFactory {
        /**
         * Created by buildParams in the constructor; put adds to it and build returns this same
         * instance.
         */
        HashMap<String, String> mapParams;

        /**
         * Private so instances come only from newInstance, which runs the full build immediately.
         */
        private GetAdParamsFactory(CRRequestConfig pConfig) {
            mapParams = buildParams(pConfig);
        }

        public static GetAdParamsFactory newInstance(CRRequestConfig pConfig) {
            return new GetAdParamsFactory(pConfig);
        }

        /**
         * The numeric overloads convert with String.valueOf and go through the String put, so they
         * share its filtering and trimming.
         */
        public GetAdParamsFactory put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, float value) {
            return put(key, String.valueOf(value));
        }

        public GetAdParamsFactory put(String key, double value) {
            return put(key, String.valueOf(value));
        }

        /**
         * Entries with an empty or null key or value are silently skipped; accepted values are
         * trimmed and overwrite any existing key, including ones set by buildParams.
         */
        public GetAdParamsFactory put(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mapParams.put(key, value.trim());
            }
            return this;
        }

        /**
         * Maps the request config to query parameters keyed by page id and ad position. Later
         * conditional puts overwrite earlier ones under the same key, so the order of these blocks
         * decides the final value.
         */
        private HashMap<String, String> buildParams(CRRequestConfig pConfig) {
            HashMap<String, String> parames = new HashMap<>();
            int pageId = pConfig.getCr_id();
            parames.put("pageid", String.valueOf(pageId));
            // When several of these flags are set, the last matching block wins pos_id; the
            // HOME_VIDEO_TAB_LOGO block further down can override them all.
            if (pConfig.isOnlyRefreshHomeTopic()) {
                parames.put("pos_id", "" + CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value());
            }

            if (pConfig.isOnlyRefreshTodaySuggest()) {
                parames.put("pos_id", CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value() + "");
            }

            if (pConfig.isRefereshCountDown()) {
                parames.put("pos_id", pConfig.getAd_pos().value() + "");
            }

            // 视频tab插广告
            if (pConfig.isEnableVideoTabInsert()) {
                parames.put("pos_id", pConfig.getAd_pos().value() + "");
            }

            // These three are written even when the config holds default values.
            parames.put("fcatid", "" + pConfig.getForum_category_id());//社区分类ID
            parames.put("forum_id", "" + pConfig.getForum_id());//社区板块ID
            parames.put("topic_id", "" + pConfig.getTopic_id());//帖子ID
            int newsId = pConfig.getNews_id();
            if (newsId != -1) {
                parames.put("news_id", String.valueOf(newsId));
            }
            int catId = pConfig.getCat_id();
            if (catId != -1) {
                parames.put("cat_id", String.valueOf(catId));
            }
            String city_id = pConfig.getCity_id();
            // An empty city or the value "0" is treated as unknown and not sent.
            if (!TextUtils.isEmpty(city_id) && !city_id.equals("0")) {
                parames.put("city_id", city_id); // 城市
            }
            // Both resolution and density are written again by addGlobalParam at the end, so the
            // device density from CRSytemUtil replaces the config density here.
            parames.put("resolution", ViewUtil.getRealSizeStr());// 分辨率
            parames.put("density", String.valueOf(pConfig.getDensity()));
            parames.put("mode", "" + UserManager.getInstance().getUserIdentify(AppContext.getApplication()));//身份
            int styleType = pConfig.getStyleType();
            // Any non-zero style adds the feed-channel fields; news_ordinal is sent one higher
            // than stored, so 0 becomes 1.
            if (styleType != 0) {
                // 资讯流精选频道内容插广告新增参数
                parames.put("pMode", "" + styleType);
                parames.put("news_cid", pConfig.getNewsCid() + "");
                parames.put("news_ordinal", (pConfig.getNewsOrdinal() + 1) + "");
                parames.put("image_shape", "2");
            }

            // Written without an emptiness check, so a null value from the config is stored as-is.
            parames.put("push_idstr", pConfig.getLastIds());//上拉标识

            if (pConfig.isVideoTopic()) {
                parames.put("is_video", "1");
            }

            if (ViewUtil.isNewsDetailID(pageId) || pageId == CR_ID.NEWS_DETAIL_HEADER.value()) {
                parames.put("news_source", "" + pConfig.getNews_source());// 资讯的来源
            }
            // For these pages the "last" marker is sent only for load-more insertion requests.
            if (pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value()
                    || pageId == CR_ID.BLOCK_HOME.value() || pageId == CR_ID.TAB_VIDEO.value()
                    || pageId == CR_ID.FEEDS_SEE_TO_SEE.value() || pageId == CR_ID.COMUNITY_HOME.value()) {// 如果是对上拉加载进行插屏时传递过去的参数不同
                if (pConfig.isAppendAD()) {
                    parames.put("last", "" + pConfig.getLast());

                }
            }
            if (pageId == CR_ID.PREGNANCY_HOME.value()) {
                if (pConfig.getPregday() > 0) {
                    parames.put("preg_day", "" + pConfig.getPregday());
                }
                if (pConfig.getBabyday() > 0) {
                    parames.put("baby_day", "" + pConfig.getBabyday());
                }
            }

            // The complement of the block above: non-append requests on these pages send round as
            // the config round plus one, e.g. 0 becomes 1.
            if ((pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value()
                    || pageId == CR_ID.COMUNITY_HOME.value() || pageId == CR_ID.TAB_VIDEO.value()
                    || pageId == CR_ID.FEEDS_SEE_TO_SEE.value()) && !pConfig.isAppendAD()) {
                parames.put("round", "" + (pConfig.getRound() + 1));
            }
            if (pConfig.isNeedTopicAD()) {
                parames.put("best", "1");//是否需要主题插广告

            }
            if (pConfig.isEnableMotherChangeAd()) {
                parames.put("week", pConfig.getWeek() + "");
            }

            // If more than one of these counts is positive, the last one checked (the other-user
            // topic count) ends up in "fresh".
            if (pConfig.getLong_tail_topic() > 0) {// 帖子的长尾数据
                parames.put("fresh", "" + pConfig.getLong_tail_topic());
            }
            if (pConfig.getVideo_long_tail() > 0) {// 视频item的长尾数据
                parames.put("fresh", "" + pConfig.getVideo_long_tail());
            }
            if (pConfig.getLong_tata_tail() > 0) {// 他人帖子的长尾数据
                parames.put("fresh", "" + pConfig.getLong_tata_tail());
            }
            parames.put("iswake", pConfig.getIswake() + "");//是否从push唤醒

            // 搜索关键词
            String searchKeyword = pConfig.getSearchKeyword();
            if (!TextUtils.isEmpty(searchKeyword)) {
                parames.put("search_keyword", searchKeyword);
            }
            String cando = pConfig.getCando();
            if (!TextUtils.isEmpty(cando)) {
                parames.put("cando", cando);
            }

            CR_ID curPosId = pConfig.getAd_pos();
            if (curPosId == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM
                    || curPosId == CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM) {
                // from_vs is inverted: isFromVS true sends 0, false sends 1. news_id is written
                // here even when it is -1, overriding the earlier skip.
                parames.put("publisher_id", String.valueOf(pConfig.getPublisherId()));
                parames.put("from_vs", String.valueOf(pConfig.isFromVS() ? 0 : 1));
                parames.put("news_id", "" + pConfig.getNews_id());
            }

            // This position resets pos_id to its own value and replaces news_source with the
            // config's source type.
            if (curPosId == CR_ID.HOME_VIDEO_TAB_LOGO) {
                parames.put("publisher_id", String.valueOf(pConfig.getPublisherId()));
                parames.put("news_id", "" + pConfig.getNews_id());
                parames.put("news_cid", "" + pConfig.getNews_cid());
                parames.put("pos_id", "" + curPosId.value());
                parames.put("news_source", "" + pConfig.getSource_type());
                parames.put("from_vs", String.valueOf(pConfig.isFromVS() ? 0 : 1));
            }

            String customFlag = pConfig.getCustomFlag();
            if (!TextUtils.isEmpty(customFlag)) {
                parames.put("custom_flag", customFlag);
            }

            // 添加gps point
            CRController controller = CRController.getInstance();
            // Sent only when the location has exactly two elements and a non-empty first element,
            // joined as "first,second".
            if (controller.getLocation() != null && controller.getLocation().length == 2 && !TextUtils.isEmpty(controller.getLocation()[0])) {
                parames.put("gps_point", controller.getLocation()[0] + "," + controller.getLocation()[1]);
            }

            // 添加闪屏的分辨率
            if (pageId == CR_ID.WELCOME.value()) {
                // Only the welcome page sends the splash resolution.
                parames.put("ad_resolution", CRSDK.Instance().getSplashAdResolution());
            }

            // -1 marks an unset food id; the same sentinel governs the category and
            // prepare-pregnant mode below.
            int foodId = pConfig.getFoodId();
            if (foodId != -1) {
                parames.put("food", String.valueOf(foodId));
            }

            int categoryId = pConfig.getCategoryId();
            if (categoryId != -1) {
                parames.put("food_group", String.valueOf(categoryId));
            }

            int beiyunType = pConfig.getBeiyunType();
            if (beiyunType != -1) {
                parames.put("prepare_pregnant_mode", String.valueOf(beiyunType));
            }

            // 添加global_track_id
            parames.put("global_track_id", CommonUtil.getGlobalTrackId(pageId));

            // 添加post_pub_uid参数
            long posterUid = pConfig.getPosterUid();
            // -1 marks no poster, so the parameter is omitted.
            if (posterUid != -1) {
                parames.put("post_pub_uid", String.valueOf(posterUid));
            }

            // Runs last so its resolution and density replace any values set above.
            addGlobalParam(parames);
            return parames;
        }

        /**
         * Returns the internal map itself; puts made after this call still change the map the
         * caller holds.
         */
        public HashMap<String, String> build() {
            return mapParams;
        }

    }

    /**
     * 统计参数的构造工厂类
     */
    public static class StatisticsParamsFactory {
        /**
         * Filled from the model in the constructor; put and build share this instance.
         */
        HashMap<String, String> mapParams;

        /**
         * Private; newInstance is the only entry point and builds the map at once.
         */
        private StatisticsParamsFactory(CRModel pModel) {
            mapParams = buildParams(pModel);
        }

        public static StatisticsParamsFactory newInstance(CRModel pModel) {
            return new StatisticsParamsFactory(pModel);
        }

        public StatisticsParamsFactory put(String key, long value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, int value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, float value) {
            return put(key, String.valueOf(value));
        }

        public StatisticsParamsFactory put(String key, double value) {
            return put(key, String.valueOf(value));
        }

        /**
         * Skips empty or null keys and values and trims accepted values before storing.
         */
        public StatisticsParamsFactory put(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mapParams.put(key, value.trim());
            }
            return this;
        }

        /**
         * 获取最原始的位置索引值
         */
        private static int getOriginalOridinal(CRModel pModel) {
            // Reads the ordinal from extraparam, falling back to the model's ordinal or 1 when it
            // is null. Example: "source=2|ordinal=5|title=x" returns 5; "ordinal=abc" falls back
            // to the default.
            int defOrdinal = pModel.ordinal == null ? 1 : pModel.ordinal;
            if (TextUtils.isEmpty(pModel.extraparam)) {
                return defOrdinal;
            }
            // TextUtils.split takes a regex, so the pipe is escaped to split literally.
            String[] extraParamArr = TextUtils.split(pModel.extraparam, "\\|");
            if (extraParamArr == null || extraParamArr.length == 0) {
                return defOrdinal;
            }
            for (String paramStr : extraParamArr) {
                // Matches any segment containing "ordinal", so a "real_ordinal=7" segment earlier
                // in the string would be picked first.
                if (!TextUtils.isEmpty(paramStr) && paramStr.contains("ordinal")) {
                    String[] paramArr = TextUtils.split(paramStr, "=");
                    if (paramArr == null || paramArr.length != 2) {
                        continue;
                    }
                    try {
                        // The first segment that parses wins; a segment that fails to parse is
                        // ignored and the scan continues.
                        return Integer.valueOf(paramArr[1]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
            return defOrdinal;
        }

        /**
         * Builds the same fields as getStaticsJson, with every value as a string, but without the
         * action, identity or caller params.
         */
        private HashMap<String, String> buildParams(CRModel pModel) {
            HashMap<String, String> parames = new HashMap<>();
            parames.put("posid", String.valueOf(pModel.position));
            parames.put("iswake", String.valueOf(pModel.iswake));
            parames.put("ad_id", pModel.id);
            parames.put("forum_id", String.valueOf(pModel.forum_id));
            parames.put("topic_id", String.valueOf(pModel.topic_id));

            int newsId = pModel.getNews_id();
            if (newsId != -1) {
                parames.put("news_id", String.valueOf(newsId));
            }
            int catId = pModel.getCat_id();
            if (catId != -1) {
                parames.put("cat_id", String.valueOf(catId));
            }
            // Writes back into the model, so later reads of request_time see "0".
            if (StringUtils.isEmpty(pModel.request_time)) {
                // 排除异常请求时间
                pModel.request_time = "0";
            }

            parames.put("request_time", pModel.request_time);
            parames.put("expires", String.valueOf(pModel.expires));
            parames.put("price", String.valueOf(pModel.price));
            StringBuilder sb = new StringBuilder();
            int realOridinal = getOriginalOridinal(pModel);
            if (pModel.real_ordinal > 0) {
                parames.put("real_ordinal", pModel.real_ordinal + "");
            }
            // Uses the same extraparam composition rule as getStaticsJson, including its substring
            // checks.
            if (!StringUtils.isEmpty(pModel.extraparam)) {
                sb.append(String.valueOf(pModel.extraparam));
                if (!pModel.extraparam.contains("ordinal")) {//添加真实的位置索引值
                    sb.append("|ordinal=");
                    sb.append(String.valueOf(realOridinal));
                }
                if (!pModel.extraparam.contains("source")) {//强转字符串
                    sb.append("|source=");
                    sb.append(String.valueOf(pModel.source));
                }
            } else {
                sb.append("|source=");
                sb.append(String.valueOf(pModel.source));
                sb.append("|ordinal=");
                sb.append(String.valueOf(realOridinal));
            }

            // 记录新版资讯流精选频道的cid
            if (pModel.styleType == 3) {
                parames.put("news_cid", pModel.news_cid + "");
                parames.put("news_ordinal", (pModel.news_ordinal + 1) + "");
            }
            sb.append("|title=").append(pModel.title + "").append("|image=").append(pModel.image);
            parames.put("extraparam", sb.toString());
            parames.put("action_sub", pModel.action_sub + "");
            if (pModel.select_action != -1) { // 弹框点击行为
                parames.put("dialog_action", String.valueOf(pModel.select_action));
            }
            return parames;
        }

        public HashMap<String, String> build() {
            return mapParams;
        }

    }

    /**
     * Adds screen resolution and device density, replacing any values already stored under those
     * keys.
     */
    public static void addGlobalParam(HashMap<String, String> parames) {
        // 添加分辨率
        parames.put("resolution", ViewUtil.getRealSizeStr());
        // 添加density
        parames.put("density", String.valueOf(CRSytemUtil.getDeviceDensity()));
    }

}
