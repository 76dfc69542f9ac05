/*
 * Builds analytics events: each method fills a new HashMap with fixed property keys and passes it
 * to GaController.sendEvent under an event path such as /bi_yunqihome, /bi_content or
 * /bi_mmjtbgdj. The entrance-click methods all send /bi_mmjtbgdj with the same key set. They
 * differ only in where the values come from: explicit arguments, or query parameters of a column
 * URL. recordEntranceClickFromUrlField is the one variant that resolves those parameters itself
 * and then delegates to recordEntranceClick. No event state is kept between calls, so the methods
 * can be called in any order; video-play timings are converted from milliseconds to whole seconds
 * before sending.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

public class BiHelper {
    /**
     * String codes that are not referenced inside this class; they are kept public for use as
     * string property values.
     */
    public final static String TYPE_THREE = "3";
    public final static String TYPE_FOUR = "4";
    public final static String TYPE_FIVE = "5";
    public final static String TYPE_SIX = "6";
    public final static String TYPE_ONE = "1";
    public final static String TYPE_TWO = "2";
    public static final String SOURCE_THREE = "3";
    public final static String SOURCE_FOUR = "4";

    /**
     * Integer action codes, matching the int action or elementId argument of postContentExposure,
     * postClassroomExposure and the entrance-click methods.
     */
    public final static int ACTION_ONE = 1;
    public final static int ACTION_TWO = 2;

    private static final String TAG = "BiHelper";
    private static BiHelper instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards; the
     * private constructor sets no fields.
     */
    public static BiHelper getInstance() {
        if (instance == null) {
            synchronized (BiHelper.class) {
                instance = new BiHelper();
            }
        }
        return instance;
    }

    private BiHelper() {

    }

    /**
     * 云起首页入口统计
     */
    public void recordYunqiHome(Context context, String code, String tab, String plant, String pregnancyMode) {
        // Values are stored as given, nulls included, because HashMap accepts null values; the map
        // is logged only after the send call returns.
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("code", code);
        prop.put("tab", tab);
        prop.put("plant", plant);
        prop.put("pregnancy_mode", pregnancyMode);
        GaController.getInstance(context).sendEvent("/bi_yunqihome", prop);
        LogUtil.log(TAG + " onEvent=" + prop.toString());
    }

    /**
     * 情报
     */
    public void recordInformation(Context context, String action, String floor, String entranceId, String redirect_url) {
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("action", action);
        prop.put("floor", floor);
        // The entrance id goes under the key entrance here, not entrance_id as in the /bi_mmjtbgdj
        // events.
        prop.put("entrance", entranceId);
        prop.put("redirect_url", redirect_url);
        GaController.getInstance(context).sendEvent("/bi_information", prop);
        LogUtil.log(TAG + " onEvent=" + prop.toString());
    }

    /**
     * 首页内容（知识链接）的曝光或点击
     */
    public void postContentExposure(Context context, int action, String contentUrl, int floor) {
        HashMap<String, Object> prop = new HashMap<>();
        // action and floor stay Integer values in the map, unlike recordInformation, where the
        // same keys carry strings.
        prop.put("action", action);
        prop.put("url", contentUrl);
        prop.put("floor", floor);
        GaController.getInstance(context).sendEvent("/bi_content", prop);
        LogUtil.log(TAG + " onEvent=" + prop.toString());
    }

    /**
     * 首页专家课堂一项的曝光或点击
     */
    public void postClassroomExposure(Context context, int action, String floor, String id, String type, String url) {
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("action", action);
        // floor is a String here, while postContentExposure sends it as an int.
        prop.put("floor", floor);
        prop.put("id", id);
        prop.put("type", type);
        prop.put("url", url);
        GaController.getInstance(context).sendEvent("/bi_classroom", prop);
        LogUtil.log(TAG + " onEvent=" + prop.toString());
    }

    /**
     * 免费专家问答场景下，点击跳转，或者曝光
     */
    public void recordEntranceClick(Context context, int elementId, String entranceId, String floor, String value, String module, String isFree, String isBuy) {
        // Building and sending are wrapped together, so any exception is printed and swallowed;
        // unlike the methods above, nothing is logged on success.
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("action", elementId);
            prop.put("entrance_id", entranceId);
            prop.put("floor", floor);
            // value is sent under id and module under fl; these are the same keys that the
            // URL-based variants fill from column_id and fl.
            prop.put("id", value);
            prop.put("fl", module);
            prop.put("is_free", isFree);
            prop.put("is_buy", isBuy);
            GaController.getInstance(context).sendEvent("/bi_mmjtbgdj", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 免费专家问答场景化，通过url数据获取相关字段，实现的统计
     */
    public void recordEntranceClickFromUrlField(Context context, int elementId, String floor, String value, String module, String columnUrlStr) {
        // All three fields start as empty strings and keep that value only if they are never
        // assigned; a query parameter that is missing turns them into null instead.
        String isFree = "",isBuy = "",entranceId = "";
        String urlStr = "";
        // A non-http string is treated as a wrapped route: UriParams.parseParams turns it into a
        // JSON object whose url entry holds the real link. A null columnUrlStr throws here,
        // outside any try block.
        if (!columnUrlStr.startsWith("http")) {//排除http类型的url
            try {
                JSONObject jsonObj = UriParams.parseParams(columnUrlStr);
                if (jsonObj.containsKey("url")) {//读取其中的url
                    urlStr = jsonObj.getString("url");
                }
                // Without an inner url the method returns and no event is sent; this is the only
                // normal path that skips recordEntranceClick.
                if (TextUtils.isEmpty(urlStr))
                    return;
                // getQueryParameter returns null for an absent key. For example, an inner link
                // with the query is_free=1&column_id=7 gives isFree "1", while isBuy and
                // entranceId are null.
                Uri columnUri = Uri.parse(urlStr);
                //是否免费
                isFree = columnUri.getQueryParameter("is_free");
                //是否已购买
                isBuy = columnUri.getQueryParameter("is_buy");
                //入口id
                entranceId = columnUri.getQueryParameter("entrance_id");
            } catch (Exception e) {
                // A parse failure is printed and swallowed; any fields read before the failure are
                // still sent below.
                e.printStackTrace();
            }
        } else {
            // http links are read directly, with no unwrapping step and no exception handling.
            Uri columnUri = Uri.parse(columnUrlStr);
            //是否免费
            isFree = columnUri.getQueryParameter("is_free");
            //是否已购买
            isBuy = columnUri.getQueryParameter("is_buy");
            //入口id
            entranceId = columnUri.getQueryParameter("entrance_id");
        }
        recordEntranceClick(context, elementId, entranceId, floor, value, module, isFree, isBuy);
    }


    /**
     * 通过meiyou资源访问链，实现的bi统计
     */
    public void recordEntranceClickByUrl(Context context, int elementId, String columnUrlStr) {
        try {
            // Unlike recordEntranceClickFromUrlField, every field comes from the link itself,
            // including fl and the column_id used as id, and floor is fixed at the string "1".
            Uri columnUri = Uri.parse(columnUrlStr);
            //是否免费
            String isFree = columnUri.getQueryParameter("is_free");
            //是否已购买
            String isBuy = columnUri.getQueryParameter("is_buy");
            //入口id
            String entranceId = columnUri.getQueryParameter("entrance_id");
            //来源
            String module = columnUri.getQueryParameter("fl");
            //专栏id
            String columnId = columnUri.getQueryParameter("column_id");
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("action", elementId);
            prop.put("entrance_id", entranceId);
            prop.put("floor", "1");
            prop.put("id", columnId);
            prop.put("fl", module);
            prop.put("is_free", isFree);
            prop.put("is_buy", isBuy);
            GaController.getInstance(context).sendEvent("/bi_mmjtbgdj", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 免费专家问答场景下，点击跳转，或者曝光
     */
    public void recordEntranceClickWithFloor(Context context, int elementId, String columnUrlStr, int floor) {
        try {
            Uri columnUri = Uri.parse(columnUrlStr);
            //是否免费
            String isFree = columnUri.getQueryParameter("is_free");
            //是否已购买
            String isBuy = columnUri.getQueryParameter("is_buy");
            //入口id
            String entranceId = columnUri.getQueryParameter("entrance_id");
            //来源
            String module = columnUri.getQueryParameter("fl");
            //专栏id
            String columnId = columnUri.getQueryParameter("column_id");
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("action", elementId);
            prop.put("entrance_id", entranceId);
            // floor is treated as a zero-based position and sent as an int plus one, so position 0
            // becomes 1 and position 2 becomes 3.
            prop.put("floor", floor + 1);
            prop.put("id", columnId);
            prop.put("fl", module);
            prop.put("is_free", isFree);
            prop.put("is_buy", isBuy);
            GaController.getInstance(context).sendEvent("/bi_mmjtbgdj", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void recordVideoPlay(BiVideoPlayStatistic statistic, ExpertEntranceId id) {
        // Returns without sending when either argument is null. The context comes from AppContext,
        // because no caller context is passed in.
        if (null == statistic || null == id)
            return;
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("Source_type", statistic.getSource_type());//来源类型
        prop.put("column_id", statistic.getColumn_id());//专栏id
        prop.put("content_id", statistic.getContent_id());//内容id
        prop.put("is_free", statistic.getIs_free());//是否免费
        // Dividing by 1000L truncates to whole seconds: a duration of 95,800 ms is sent as 95.
        prop.put("duration", statistic.getDuration() / 1000L);//视频长度
        prop.put("end_type", statistic.getEnd_type());//关闭类型
        prop.put("end_duration", statistic.getEnd_duration() / 1000L);//结束位置
        prop.put("star_type",statistic.getStar_type());//开始播放类型
        // entrance_id here is the enum's int code, 9 or 10, not a string as in the /bi_mmjtbgdj
        // events.
        prop.put("entrance_id", id.getEntranceId());//来源
        prop.put("start_duration", statistic.getStar_duration() / 1000L);//开始位置
        prop.put("is_buy", statistic.getIs_buy());//是否已经购买
        GaController.getInstance(AppContext.getContext()).sendEvent("/bi_payplay", prop);
    }

    /**
     * Each constant carries the numeric entrance code that recordVideoPlay sends as entrance_id.
     */
    public enum ExpertEntranceId {
        HOME_TODAY_SUGGESTION(9),//今日建议
        TODAY_SUGGESTION_MORE_FEEDS(10);//更多feed
        private int entranceId;

        ExpertEntranceId(int entranceId) {
            this.entranceId = entranceId;
        }

        public int getEntranceId() {
            return entranceId;
        }
    }

}
