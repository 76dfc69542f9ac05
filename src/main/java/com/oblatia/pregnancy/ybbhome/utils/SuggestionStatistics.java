/*
 * Sends BI statistics events through GaController for the home feed, lessons, entrances, news
 * clicks and music. It also keeps per-list records of which item positions have been exposed or
 * clicked. One shared instance comes from getInstance and holds the exposed and clicked maps.
 * These are keyed first by a caller-chosen list key and then by item index, so callers can check
 * isExposed or isClicked before reporting and clear a key to start over. Link-based click reports
 * read query parameters from the target URI and send them through onActionStat or directly.
 * getToolIdByType maps a content type number to a ToolId.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.music.SongInfo;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * BI统计
 */
public class SuggestionStatistics {

    private static final String TAG = "BiHelper";
    private static SuggestionStatistics instance;
    /**
     * The outer key is the caller's list key and the inner key is an item index. Only presence
     * matters, because every stored value is true.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> exposedItems; // Mark current exposed items.
    private HashMap<Integer, HashMap<Integer, Boolean>> clickedItems; // Mark current clicked items.

    public static final int TYPE_ONE = 1;
    public static final String TYPE_THREE_TEXT = "3";

    public static final String TYPE_FOUR_TEXT = "4";
    public static final String TYPE_FIVE_TEXT = "5";
    public static final String TYPE_SIX_TEXT = "6";

    public static final String FLOW_ONE_TEXT = "1";
    public static final String FLOW_TWO_TEXT = "2";
    public static final String FLOW_THREE_TEXT = "3";
    public static final String FLOW_FOUR_TEXT = "4";

    public static final int CATEGORY_ONE = 1;
    public static final int CATEGORY_TWO = 2;

    private SuggestionStatistics() {
        exposedItems = new HashMap<Integer, HashMap<Integer, Boolean>>();
        clickedItems = new HashMap<Integer, HashMap<Integer, Boolean>>();
    }

    public static SuggestionStatistics getInstance() {
        // Created lazily on the first call and kept in the static field for later calls.
        if (instance == null) {
            synchronized (SuggestionStatistics.class) {
                instance = new SuggestionStatistics();
            }
        }
        return instance;
    }

    @Cost
    public void onFragmentStart(Context context, int catid) {
        // Uses the same fields as onFragmentStop, so shown and hidden events for one catid carry
        // matching data.
        HashMap<String, Object> map = new HashMap<>();
        map.put("city_id", getCityId());
        map.put("feeds_type", NewsHomePreferences.getInstance(context).getShowStyle());
        map.put("catid", catid);
        map.put("entrance", 5);
        GaController.getInstance(context).onFragmentShown(map);
        LogUtil.log(TAG + " onFragmentStart=" + map.toString());
    }

    private String getCityId() {
        // The city id comes from the pregnancy module through the ProtocolInterpreter stub and is
        // fetched again on each call.
        return ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).getCityId();
    }

    public void onFragmentStop(Context context, int catid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("city_id", getCityId());
        map.put("feeds_type", NewsHomePreferences.getInstance(context).getShowStyle());
        map.put("catid", catid);
        map.put("entrance", 5);
        // Reports the fragment as hidden, with the same fields as onFragmentStart.
        GaController.getInstance(context).onFragmentHidden(map);
        LogUtil.log(TAG + " onFragmentStop=" + map.toString());
    }

    public void onEvent(Context context, String code, String tab, String plant, String pregnancyMode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("tab", tab);
        map.put("plant", plant);
        map.put("pregnancy_mode", pregnancyMode);
        GaController.getInstance(context).sendEvent("", map);
        LogUtil.log(TAG + " onEvent=" + map.toString());
    }

    public void onInformationEvent(Context context, String action, String floor, String entrance, String redirect_url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("floor", floor);
        map.put("entrance", entrance);
        map.put("redirect_url", redirect_url);
        // Information-floor events go to "/bi_information", with every value passed as given.
        GaController.getInstance(context).sendEvent("/bi_information", map);
        LogUtil.log(TAG + " onEvent=" + map.toString());
    }

    /** A lesson of the daily suggestions (its url) shown (action 1) or tapped (action 2) at a position. */
    public void reportSuggestion(Context context, int action, String url, int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("url", url);
        map.put("position", position);
        // Lesson events go to "/bi_lesson" and, unlike the nearby methods, are not logged.
        GaController.getInstance(context).sendEvent("/bi_lesson", map);
    }

    public void onNewsItemClick(Context context, String nid, int mLoadBeanStyle, int tab, int position) {
        // An nid that StringUtils treats as empty is not reported. The style is sent one higher,
        // so style 0 goes out as 1.
        if (!StringUtils.isEmpty(nid)) {
            NewsHomeController.getInstance().reportNewsClick(context, nid, mLoadBeanStyle + 1, tab, position);
        }
    }

    public void onActionStat(Context context, int floor_id, String entrance_id, String action, String activity_id, String column_id, String is_free, String is_buy) {
        // Any exception while building or sending the event is printed and not rethrown, so the
        // caller continues.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", floor_id);
            map.put("entrance_id", entrance_id);
            map.put("floor", action);
            map.put("", activity_id);
            map.put("", column_id);
            map.put("is_free", is_free);
            map.put("is_buy", is_buy);
            GaController.getInstance(context).sendEvent("", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析跳转链接的参数后上报点击
     */
    public void onEntranceClick(Context context, int action, String activity_id, String column_id, String subject_id, String gmt_start, String target) {
        String is_free = "";
        String entrance_id = "";
        // A target starting with "http" is read directly. Anything else is parsed by UriParams
        // into JSON, and its "url" value is read instead.
        if (target.startsWith("http")) {
            Uri targetUri = Uri.parse(target);
            is_free = targetUri.getQueryParameter("is_free");
            entrance_id = targetUri.getQueryParameter("entrance_id");
        } else {
            try {
                JSONObject jsonObject = UriParams.parseParams(target);
                String s = "";
                if (jsonObject.containsKey("url")) {
                    s = jsonObject.getString("url");
                }
                // When the JSON has no usable url, the method returns and nothing is reported.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Uri targetUri = Uri.parse(s);
                is_free = targetUri.getQueryParameter("is_free");
                entrance_id = targetUri.getQueryParameter("entrance_id");
            } catch (Exception e) {
                // On a parse failure, the stack trace is printed and the report still goes out
                // with whatever values had been gathered.
                e.printStackTrace();
            }
        }
        onActionStat(context, action, entrance_id, activity_id, column_id, subject_id, is_free, gmt_start);
    }

    /**
     * 解析链接参数后上报点击
     */
    public void onUriClick(Context context, int action, String target) {
        try {
            // A missing parameter comes back from getQueryParameter as null and is sent as null.
            // An opaque URI makes getQueryParameter throw, and the catch below swallows that.
            Uri targetUri = Uri.parse(target);
            String is_free = targetUri.getQueryParameter("is_free");
            String is_buy = targetUri.getQueryParameter("is_buy");
            String entrance_id = targetUri.getQueryParameter("entrance_id");
            String subjectId = targetUri.getQueryParameter("");
            String column_id = targetUri.getQueryParameter("column_id");
            onActionStat(context, action, entrance_id, "1", column_id, subjectId, is_free, is_buy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUriClickWithFloor(Context context, int action, String target, int floor) {
        try {
            Uri targetUri = Uri.parse(target);
            String is_free = targetUri.getQueryParameter("is_free");
            String is_buy = targetUri.getQueryParameter("is_buy");
            String entrance_id = targetUri.getQueryParameter("entrance_id");
            String subjectId = targetUri.getQueryParameter("");
            String column_id = targetUri.getQueryParameter("column_id");
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("entrance_id", entrance_id);
            // The floor is sent one-based, so floor 0 goes out as 1.
            map.put("floor", floor + 1);
            map.put("", column_id);
            map.put("", subjectId);
            map.put("is_free", is_free);
            map.put("is_buy", is_buy);
            GaController.getInstance(context).sendEvent("", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearClicked(int key) {
        // Removing the inner map resets every index under this key at once.
        clickedItems.remove(key);
    }

    public void markClicked(int key, int index) {
        // Creates the inner map the first time a key is used. Marking the same index again changes
        // nothing.
        HashMap<Integer, Boolean> keyedItems = clickedItems.get(key);
        if (keyedItems != null) {
            keyedItems.put(index, true);
        } else {
            keyedItems = new HashMap<Integer, Boolean>();
            keyedItems.put(index, true);
            clickedItems.put(key, keyedItems);
        }
    }

    public boolean isClicked(int key, int index) {
        HashMap<Integer, Boolean> keyedItems = clickedItems.get(key);
        // True only after markClicked for this key and index, and before clearClicked for the key.
        return keyedItems != null && keyedItems.get(index) != null;
    }

    public void clearExposed(int key) {
        // Resets every exposed index under this key.
        exposedItems.remove(key);
    }

    public void markExposed(int key, int index) {
        // Works like markClicked, but on the exposed map.
        HashMap<Integer, Boolean> keyedItems = exposedItems.get(key);
        if (keyedItems != null) {
            keyedItems.put(index, true);
        } else {
            keyedItems = new HashMap<Integer, Boolean>();
            keyedItems.put(index, true);
            exposedItems.put(key, keyedItems);
        }
    }

    public boolean isExposed(int key, int index) {
        HashMap<Integer, Boolean> keyedItems = exposedItems.get(key);
        // True once markExposed has recorded the index and clearExposed has not since dropped its
        // key.
        return keyedItems != null && keyedItems.get(index) != null;
    }

    public void onMusicPlayStat(SongInfo songInfo) {
        // Uses the home app context, so callers do not need to pass one.
        HashMap<String, Object> map = new HashMap<>();
        map.put("plant", songInfo.getName());
        map.put("", songInfo.getArtist());
        map.put("", songInfo.getAlbum());
        map.put("video_type ", songInfo.getCoverUrl());
        map.put("duration", songInfo.getLrc());
        map.put("time", songInfo.getUrl());
        map.put("start_duration", songInfo.getTag());
        map.put("end_duration", songInfo.getSource());
        map.put("end_type", songInfo.getShareUrl());
        map.put("event_time", songInfo.getThumbnail());
        map.put("start_type", songInfo.getSubtitle());
        map.put("is_app", songInfo.getArtistImage());
        GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("", map);
    }

    public void onMusicPageStat(SongInfo songInfo) {
        // Sends the same fields as onMusicPlayStat without start_type and is_app, to
        // "/bi_add_page".
        HashMap<String, Object> map = new HashMap<>();
        map.put("plant", songInfo.getName());
        map.put("", songInfo.getArtist());
        map.put("", songInfo.getAlbum());
        map.put("video_type ", songInfo.getCoverUrl());
        map.put("duration", songInfo.getLrc());
        map.put("time", songInfo.getUrl());
        map.put("start_duration", songInfo.getTag());
        map.put("end_duration", songInfo.getSource());
        map.put("end_type", songInfo.getShareUrl());
        map.put("event_time", songInfo.getThumbnail());
        GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("/bi_add_page", map);
    }

    /**
     * 根据类型获取工具id
     */
    public static String getToolIdByType(int type) {
        // For example, type 4 returns CARD's id, and any unlisted type, such as 0 or 3, returns
        // CARTOON's id.
        switch (type) {
            case 2:
                return ToolId.Story.getToolId();
            case 4:
                return ToolId.CARD.getToolId();
            case 5:
                return ToolId.PICTURE_BOOK.getToolId();
            case 1:
                return ToolId.Music.getToolId();
            default:
                return ToolId.CARTOON.getToolId();
        }
    }
}
