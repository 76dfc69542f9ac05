/*
 * Keeps one shared stack of StatisticsModel entries for e-commerce click tracking, turns it into
 * an eventClick URL and sends that URL in the background. init must run first: it sets the
 * statistics URL, clears the stack, creates the StatisticsManager and loads path-to-link-type
 * codes from the path-code.conf asset. Callers push entry models, set an action and parameters on
 * the top model, then call doStatistic, which runs createUrl and sendStatistic here. The
 * sendStatisticsToServer and sendStatistics methods wrap that sequence and also copy link values
 * into request parameters and into EcoUtil's current-item fields.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.common.util.CategoryCodes;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app经济统计
 *
 */
public class AppStatisticsController extends BaseStatisticsController {
    private static final String TAG = "AppStatisticsController";
    /**
     * A page code of this length is treated in sendStatistics(StatisticsEvent) as a ready source
     * id rather than a link type.
     */
    public static final int PATH_CODE_LENGTH = 9;
    /**
     * Width that createPageCode pads action page codes to, returned by getPageCodeLength.
     */
    public static final int PAGE_CODE_LENGTH = 6;
    /**
     * Static and created only by init; until then sendStatistic skips the network request.
     */
    private static StatisticsManager ecoStatistics;

    public static final String PARAM_ITEM_ID = "item_id";// 商品id
    public static final String PARAM_CATEGORY_ID_ = "category_id";// 分类id
    public static final String PARAM_CLICK_ID = "click_id";// 点击id
    public static final String PARAM_BRAND_AREA_ID = "brand_area_id";// 品牌id
    public static final String PARAM_ACTIVITY_ID = "activity_id";// 活动id
    public static final String PARAM_SUBJECT_ID = "subject_id";// 专题id
    public static final String PARAM_PATH = "path";// 路径
    public static final String PARAM_PATH_DIVIDER = "|";// 路径分隔符
    /**
     * Static count of special models currently on the stack, kept by addSpecialModel and
     * removeSpecialModel; it never goes below zero.
     */
    public static int specialCount = 0;
    private Context context;

    private static AppStatisticsController instance;
    private String mStatisticsUrl = "";
    // 路径与跳转code的映射，从assets中的path-code.conf读取
    protected Map<String, Integer> nextCodeMap = new HashMap<String, Integer>();

    private AppStatisticsController() {
    }

    /**
     * The URL is stored before the empty check, so an empty URL throws after replacing
     * mStatisticsUrl. Calling init again empties the whole model stack. Properties entries whose
     * value is not all digits are skipped, and an asset or parse failure is only logged, leaving
     * nextCodeMap empty or partly filled.
     */
    public void init(Context context, String statisticsUrl) {
        mStatisticsUrl = statisticsUrl;
        if (StringUtils.isEmpty(statisticsUrl)) {
            throw new RuntimeException("statistics url is null!");
        }
        try {
            if (null != modelList) {
                modelList.clear();
            }
            this.context = context;
            ecoStatistics = new StatisticsManager(context);
            nextCodeMap = new HashMap<String, Integer>();
            InputStream in = context.getAssets().open("path-code.conf");
            Properties p = new Properties();
            try {
                p.load(in);
            } finally {
                in.close();
            }
            Enumeration<Object> enum1 = p.keys();
            while (enum1.hasMoreElements()) {
                String key = (String) enum1.nextElement();
                String value = p.getProperty(key);
                if (StringUtil.isDigitsOnly(value)) {
                    nextCodeMap.put(key, Integer.valueOf(value));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
    }

    public static synchronized AppStatisticsController getInstance() {
        if (instance == null) {
            instance = new AppStatisticsController();
        }
        return instance;
    }

    /**
     * 添加特殊模块，内部只会保持最后一次的statistic
     *
     * @param model
     */
    public boolean addSpecialModel(StatisticsModel model) {
        // With no special model counted, the model is pushed and true returned. Otherwise the top
        // model is popped (the count drops by one) and the call recurses, so with a count of 1 the
        // new model replaces the top one and false is returned.
        if (specialCount <= 0) {
            addModel(model);
            specialCount++;
            return true;
        } else {
            removeSpecialModel();
            addSpecialModel(model);
            return false;
        }
    }

    public StatisticsModel removeSpecialModel() {
        // Clamps at zero, but the top model is still force-popped even when the count was already
        // zero.
        specialCount = specialCount - 1 < 0 ? 0 : specialCount - 1;
        return super.popModelForce();
    }

    public void clearSpecialModel() {
        // The count is copied first because each removeSpecialModel call decrements specialCount,
        // which would shorten a loop bounded by the field.
        int count = specialCount;
        for (int i = 1; i <= count; i++) {
            removeSpecialModel();
        }
    }

    /**
     * 是否来自圈子广告
     *
     * @return
     */
    public boolean isFromCircleAd() {
        if (modelList.size() == 0) {
            return false;
        }
        // Only the stack top is checked; the ad helpers below differ only in the page code ("015",
        // "014", "016", "001") and in which CategoryCodes check runs on the top model's action
        // page code.
        StatisticsModel model = modelList.get(modelList.size() - 1);
        if (model.pageCode.equals("015") && model.params != null
                && CategoryCodes.isModule001To009Code(model.params.pageCode)) {
            return true;
        }
        return false;
    }

    /**
     * 是否来自开屏广告
     *
     * @return
     */
    public boolean isFromLogoAd() {
        if (modelList.size() == 0) {
            return false;
        }
        StatisticsModel model = modelList.get(modelList.size() - 1);
        if (model.pageCode.equals("014") && model.params != null
                && CategoryCodes.isModule001Code(model.params.pageCode)) {
            return true;
        }
        return false;
    }

    /**
     * 是否来自有妈广告
     *
     * @return
     */
    public boolean isFromYouMaAd() {
        if (modelList.size() == 0) {
            return false;
        }
        StatisticsModel model = modelList.get(modelList.size() - 1);
        if (model.pageCode.equals("016") && model.params != null
                && CategoryCodes.isModule001Event(model.params.pageCode)) {
            return true;
        }
        return false;
    }

    /**
     * 是否来自首页广告
     *
     * @return
     */
    public boolean isFromHomeAd() {
        if (modelList.size() == 0) {
            return false;
        }
        StatisticsModel model = modelList.get(modelList.size() - 1);
        if (model.pageCode.equals("001") && model.params != null
                && CategoryCodes.isModule005Code(model.params.pageCode)) {
            return true;
        }
        return false;
    }

    /**
     * 按照入口sourceId删除相关
     *
     * @param sourceId
     */
    public void popModelBySourceId(String sourceId) {
        // Pops at most one model, and only when the top model's page code equals sourceId; an
        // entry lower in the stack is left alone.
        if (modelList.size() != 0 && modelList.get(modelList.size() - 1).pageCode.equals(sourceId)) {
            popModelForce();
        }
    }

    /**
     * 判断栈顶是否为该入口
     *
     * @return
     */
    public boolean isAheadBySourceId(String sourceId) {
        if (modelList.size() != 0 && modelList.get(modelList.size() - 1).pageCode.equals(sourceId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按照tab触发删除入口相关，触发返回首页
     */
    public void popModelTabSwitch() {
        // Removes the other entry sources first (the tab source "015" included), then the home
        // entry "001", so "001" is popped only if it is on top after those removals.
        popModelForEBWithoutTab(true);
        popModelBySourceId("001");
    }

    /**
     * 删除默认点击入口及除去首页、tab外的所有入口
     */
    public void popModelForEBWithoutTab(boolean popTab) {
        // Each call checks only the current top, so the order matters: a "002" top is popped
        // before "015", "014" and the rest are tested. With a stack ending in "014", "002", both
        // are popped; with one ending in "002", "014", only "014" goes.
        popModelBySourceId("002");
        if (popTab) {
            popModelBySourceId("015");
        }
        popModelBySourceId("014");
        popModelBySourceId("020");
        popModelBySourceId("016");
        popModelBySourceId("017");
        popModelBySourceId("018");
        popModelBySourceId("019");
    }

    /**
     * 发送app经济自定义事件统计
     *
     * @param parentCode 父级code
     * @param eventCode  事件编码
     */
    public void sendStatistics(Context context, String parentCode, String eventCode) {
        // Builds the path straight from the two codes without reading the model stack. An empty
        // eventCode becomes "001001"; parentCode "005000" then gives path=005000001001.
        try {
            if (StringUtils.isEmpty(eventCode)) {
                eventCode = "001" + "001";
            }
            String c = parentCode + eventCode;

            StringBuilder builder = new StringBuilder(mStatisticsUrl)
                    .append("?")
                    .append("action=eventClick")
                    .append("&")
                    .append("path=" + URLEncoder.encode(c));
            this.sendStatistic(context, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createUrl(String sourceId) {
        StringBuilder path = new StringBuilder("");
        StringBuilder builder = new StringBuilder(mStatisticsUrl);
        builder.append("?");
        builder.append("action=eventClick");
        try {
            HashMap<String, String> tempParam = new HashMap<String, String>();
            // 找到modelList中最后一个来源为016或020的入口位置
            int start = 0;
            for (int i = 0; i < modelList.size(); i++) {
                StatisticsModel model = modelList.get(i);
                if (model.pageCode.equals("016") || model.pageCode.equals("020")) {
                    start = i;
                }
            }
            // 从start位置开始累加path
            for (int i = start; i < modelList.size(); i++) {
                StatisticsModel model = modelList.get(i);
                // A path segment is the entry's page code followed by the page code of its action;
                // for an entry "001" with action "000002" the segment is "001000002".
                String find = model.pageCode + model.params.pageCode;
                // 第一个直接累加，之后累加前插入"|"
                if (i == start) {
                    path.append(find);
                } else {
                    path.append(PARAM_PATH_DIVIDER + find);
                }
                // 累加应该加的参数
                for (Map.Entry<String, String> entry : model.params.params.entrySet()) {
                    if (model.params != null && entry.getKey() != null && entry.getValue() != null) {
                        // All models' parameters go into one map, so a key set on a later model
                        // overwrites the same key from an earlier one.
                        tempParam.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }
            // 只在sourceId不为空时添加
            if (!StringUtils.isEmpty(sourceId)) {
                // Appends the source id as a final segment, so models "001"/"000002" and
                // "015"/"001003" with sourceId "005000" give 001000002|015001003|005000.
                if (!path.toString().endsWith(PARAM_PATH_DIVIDER)) {
                    path.append(PARAM_PATH_DIVIDER + sourceId);
                } else {
                    path.append(sourceId);
                }
            }
            // The divider is escaped because split takes a regular expression and "|" alone would
            // split between every character.
            String[] paths = path.toString().split("\\" + PARAM_PATH_DIVIDER);
            // EcoUtil.mCurrentPath becomes the first segment plus the last; in the example above
            // that is 001000002005000. A single segment is padded with nine zeros, and an empty
            // split gives eighteen zeros.
            if (paths.length >= 2) {
                EcoUtil.mCurrentPath = paths[0] + paths[paths.length - 1];
            } else if (paths.length == 1) {
                EcoUtil.mCurrentPath = paths[0] + "000000000";
            } else {
                EcoUtil.mCurrentPath = "000000000" + "000000000";
            }
            builder.append("&");
            builder.append(PARAM_PATH + "=" + URLEncoder.encode(path.toString()));
            // Parameters follow the path in HashMap iteration order, which is not fixed.
            for (Map.Entry<String, String> entry : tempParam.entrySet()) {
                builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
            LogUtil.d(TAG, "eco staticstic final url：" + builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the URL built so far is returned, at least the base URL plus
        // action=eventClick.
        return builder.toString();
    }

    @Override
    protected void sendStatistic(final Context context, final String builder) {
        // doStatistic passes whatever createUrl returned; an empty string sends nothing.
        if (TextUtils.isEmpty(builder)) {
            return;
        }
        LogUtil.d(TAG, "statistic url = " + builder);

        // The request runs through TaskRunner and its result is ignored; onFinish does nothing.
        TaskRunner.submit(context, false, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    if (NetworkUtils.isNetworkAvailable(context) && ecoStatistics != null) {
                        ecoStatistics.requestStatistic(new HttpHelper(), context, builder, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

    /**
     * Adds one parameter to the top model, keyed by the group that the link type belongs to; a
     * type outside these groups adds nothing.
     */
    public void putActionParamByLinkTypeAndLinkValue(int linkType, String linkValue) {
        // 统计作用
        switch (linkType) {
            case 63:
            case 73:
            case 3029:
            case 10007:
                putParams(PARAM_BRAND_AREA_ID, linkValue);
                break;
            case 65:
            case 77:
            case 3030:
            case 10008:
                putParams(PARAM_ITEM_ID, linkValue);
                break;
            case 74:
            case 3031:
            case 20001:
                putParams(PARAM_ACTIVITY_ID, linkValue);
                break;
            case 75:
            case 3032:
            case 20002:
                putParams(PARAM_CATEGORY_ID_, linkValue);
                break;
            case 78:
            case 3033:
            case 20003:
                putParams(PARAM_SUBJECT_ID, linkValue);
                break;
            default:
                break;
        }
    }

    /**
     * Writes into EcoUtil's static fields rather than into the stack. It covers fewer link types
     * than putActionParamByLinkTypeAndLinkValue, and for 74 or 20001 the brand-area argument is
     * stored as the activity id.
     */
    public void setEcoCurrentInfo(int linkType, String mCurrentBrandAreaId, String mProductId) {
        switch (linkType) {
            case 63:
            case 73:
            case 10007:
                EcoUtil.mCurrentBrandAreaId = mCurrentBrandAreaId;
                break;
            case 65:
            case 77:
            case 10008:
                EcoUtil.mProductId = mProductId;
                break;
            case 74:
            case 20001:
                EcoUtil.mCurrentActivityId = mCurrentBrandAreaId;
                break;
        }
    }

    /**
     * Returns the link type that path-code.conf maps the URI path to, or -1 when the path is
     * empty, unmapped or parsing fails. The uri is URL-decoded as UTF-8 first; if decoding throws,
     * the second lookup parses the original string.
     */
    public int getLinkTypeByUri(String uri) {
        int linkType = -1;
        try {
            uri = URLDecoder.decode(uri, "utf-8");
            Uri u = Uri.parse(uri);
            String path = u.getPath();
            if (StringUtil.isEmptyOrNull(path)) {
                return linkType;
            }
            String webUrl = getWebUrl(u);
            // 淘宝、天猫链接
            if (!StringUtil.isEmptyOrNull(webUrl)) {
                // Taobao, Tmall and oblatia item_detail web URLs are given the path "/tae/web", but
                // that result is only used by the lookup inside this try block.
                if (webUrl.contains("." + "taobao" + ".") || webUrl.contains("." + "tmall" + ".")) {
                    path = "/tae/web";
                }
                if (webUrl.contains(".oblatia.com") && webUrl.contains("item_detail")) {
                    path = "/tae/web";
                }
            }

            Integer next = nextCodeMap.get(path);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // 解析路径
        try {
            // This lookup alone sets linkType, using the decoded URI's real path.
            Uri u = Uri.parse(uri);
            String path = u.getPath();
            if (StringUtils.isEmpty(path)) {
                return linkType;
            }
            Integer next = nextCodeMap.get(path);
            if (next != null)
                linkType = next;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return linkType;
    }

    public static String getWebUrl(Uri uri) throws JSONException {
        String paramsStr = (String) WebViewUrlUitl.getParamMap(uri).get("params");
        String url = "";
        if (!StringUtils.isEmpty(paramsStr)) {
            JSONObject json = new JSONObject(paramsStr);
            url = json.optString("url");
        }
        if (StringUtils.isEmpty(url)) {
            return url;
        } else {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                url = "http://" + url;
            }
        }
        return url;
    }

    // ************************************处理统计新结构begin*******************************//

    /**
     * 处理统计事件,统一跳转入口 <br>
     * 1 获取参数<br>
     * 2 获取所有的跳转方式<br>
     * 3 自由拼接Action <br>
     * 4 发送统计 <br>
     */
    public void sendStatisticsToServer(Context context, int linkType, String jumpPageCode, int actionType, String clickId,
                                       String value, String linkValue) {
        // 统计
        getInstance().setAction(jumpPageCode, actionType);
        // Order matters: setAction replaces the top model's parameters, so the click id and link
        // parameters must be put afterwards or they would be lost.
        getInstance().putParams(PARAM_CLICK_ID, clickId);
        // 统计作用
        getInstance().putActionParamByLinkTypeAndLinkValue(linkType, "" + linkValue);
        // 记录当前电商信息
        getInstance().setEcoCurrentInfo(linkType, !StringUtil.isDigitsOnly(linkValue) ? "0" : linkValue, clickId);

        // 如果链接不为空且为专题链接，则使用专题链接
        if (!StringUtils.isEmpty(value) && CategoryCodes.isTopicInfoUrl(value)) {
            getInstance().doStatistic(context, CategoryCodes.getCategoryCode(20003));
        } else {
            getInstance().doStatistic(context, CategoryCodes.getCategoryCode(linkType));
        }
    }

    /**
     * 处理统计事件,统一跳转入口
     */
    public void sendStatisticsToServer(Context context, int linkType, String jumpPageCode, int actionType,
                                       int clickId, String value, int linkValue) {
        // Converts the numeric ids to strings; clickId 12 and linkValue 7 become "12" and "7".
        sendStatisticsToServer(context, linkType, jumpPageCode, actionType, clickId + "", value, linkValue + "");

    }

    /**
     * 处理统计事件,传入url的统一跳转入口
     *
     * @param url
     */
    public void sendStatisticsToServer(String url) {
        // A URL whose path has no entry in path-code.conf gives -1 and sends nothing.
        int linkType = getLinkTypeByUri(url);
        if (linkType < 0) {
            return;
        }
        // 统计
        StatisticsEvent event = StatisticsEvent.newBuilder().withClickId("0").withJumpPageCode("005000").withPageCode(linkType + "").withActionType(0).build();
        getInstance().sendStatistics(event);
    }

    /**
     * Uses the context stored by init for doStatistic, not one from the caller. Any exception is
     * caught and printed.
     */
    public void sendStatistics(StatisticsEvent event) {
        try {
            getInstance().setAction(event.getJumpPageCode(), event.getActionType());

            if (!StringUtils.isEmpty(event.getClickId()))
                getInstance().putParams(PARAM_CLICK_ID, event.getClickId());

            // Each link type in the event is applied in turn; when two types map to the same
            // parameter key, the later entry in map order wins.
            for (Map.Entry<Integer, String> entry : event.getLinkValueMap().entrySet()) {
                int linkType = entry.getKey();
                String linkValue = entry.getValue();
                // 统计作用
                getInstance().putActionParamByLinkTypeAndLinkValue(linkType, linkValue);
                // 记录当前电商信息
                getInstance().setEcoCurrentInfo(linkType, !StringUtil.isDigitsOnly(linkValue) ? "0" : linkValue, event.getClickId());
            }


            // 如果链接不为空且为专题链接，则使用专题链接
            if (!StringUtils.isEmpty(event.getSourceId()) && CategoryCodes.isTopicInfoUrl(event.getSourceId())) {
                getInstance().doStatistic(context, CategoryCodes.getCategoryCode(20003));
            } else if (StringUtils.isEmpty(event.getPageCode())) {
                getInstance().doStatistic(context);
            } else if (event.getPageCode().length() == PATH_CODE_LENGTH) {
                getInstance().doStatistic(context, event.getPageCode());
            } else {
                getInstance().doStatistic(context, CategoryCodes.getCategoryCode(Integer.valueOf(event.getPageCode())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ************************************处理统计新结构end*******************************//
    @Override
    protected int getPageCodeLength() {
        // Makes createPageCode output six digits for this controller.
        return PAGE_CODE_LENGTH;
    }

}
