/*
 * Builds flat string maps of search analytics parameters and hands them to GaController's
 * sendEvent; no state is kept between calls. The first five static methods post to
 * "/search-static", and each one sets a fixed func code that tells the events apart: 22 for word
 * display, 23 for hot word click, 1 for entry, 21 for result landing and 4 for result click. The
 * later helpers post to "/bi_searchword" instead. They send a comma-joined keyword list plus
 * optional type, source and location codes taken from the three nested enums. Every method that
 * sends catches any exception and only prints it, so a failure never reaches the caller.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchKeywordStatisticController {
    /**
     * 搜索词统计
     */
    public static void reportSearchWords(int posId, List<String> words, int wordsType, String searchKeyword, Integer prefixNav, String location) {
        // Each word is trimmed and joined with commas, e.g. ["a ", " b"] gives "a,b". A null list
        // sends an empty "words" value. A comma is added only once the builder already holds text,
        // so [" ", "b"] gives "b" with no leading comma.
        try {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            StringBuilder stringBuilder = new StringBuilder();
            if (words != null) {
                // A null element throws on trim(), and the catch below then drops the whole event.
                for (int i = 0; i < words.size(); i++) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(words.get(i).trim());
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(words.get(i).trim());
                    }
                }
            }
            eventParams.put("words", stringBuilder.toString()); //搜索词列表
            eventParams.put("func", "22");    // 搜索词展现
            eventParams.put("pos_id", String.valueOf(posId));  // 搜索页面入口
            eventParams.put("words_type", String.valueOf(wordsType));
            eventParams.put("key", searchKeyword);
            // prefix_nav is sent only for values 1 and up, so 0 and negatives leave the key out,
            // unlike reportSearchLocation, which sends them.
            if (prefixNav != null && prefixNav >= 1) {
                eventParams.put("prefix_nav", String.valueOf(prefixNav));  // 首层导航后缀
            }
            if (StringUtils.isNotEmpty(location)) {
                eventParams.put("location", location);
            }
            // The context comes from PregnancyToolApp here, while sendWords and sendWordList take
            // it from UserManager.
            GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/search-static", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 热搜词点击统计
     */
    public static void reportSearchLocation(int posId, String searchKey, int wordsType, String searchKw, int locationIndex, Integer prefixNav) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        try {
            // Here "location" carries the searchKw text, while location_index carries the numeric
            // position.
            eventParams.put("func", "23");    // 热搜词点击
            eventParams.put("key", searchKey);
            eventParams.put("pos_id", String.valueOf(posId));  // 搜索页面入口
            eventParams.put("words_type", String.valueOf(wordsType));
            if (StringUtils.isNotEmpty(searchKw)) {
                eventParams.put("location", searchKw);
            }
            eventParams.put("location_index", String.valueOf(locationIndex));    // 热搜词位置
            // A null prefixNav leaves the prefix_nav key out; zero or negative values are sent as
            // they are.
            if (prefixNav != null) {
                eventParams.put("prefix_nav", String.valueOf(prefixNav));  // 首层导航后缀
            }
            GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/search-static", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索页面入口统计
     */
    public static void reportSearchPosition(int posId, Integer prefixNav) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        try {
            // This is the smallest search event: only the entry id and, when non-null, prefix_nav
            // with any value including 0.
            eventParams.put("func", "1");    // 搜索页面入口
            eventParams.put("pos_id", String.valueOf(posId));  // 入口ID
            if (prefixNav != null) {
                eventParams.put("prefix_nav", String.valueOf(prefixNav));  // 首层导航后缀
            }
            GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/search-static", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索词搜索结果落地统计
     */
    public static void reportSearchResult(int posId, String searchKey, String key, String wordsType, int navId, int index, String resultId, int resultType, int prefixNav) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        try {
            // func 21 marks the result landing event, as against func 4 for a result click.
            eventParams.put("func", "21");
            eventParams.put("pos_id", String.valueOf(posId));  // 入口ID
            eventParams.put("key", searchKey);
            eventParams.put("search_key", key);
            // wordsType is already a String here and is put as given, whereas the earlier methods
            // convert an int.
            eventParams.put("words_type", wordsType);  // 搜索词类型
            // navId, index and prefixNav are each omitted when below 1, so a value of 0 never
            // appears in this event.
            if (navId >= 1){
                eventParams.put("nav_id", String.valueOf(navId));
            }
            if (index >= 1){
                eventParams.put("index", String.valueOf(index));
            }
            eventParams.put("result_id", resultId);  // 内容id
            eventParams.put("result_type", String.valueOf(resultType));  // 内容类型
            if (prefixNav >= 1) {
                eventParams.put("prefix_nav", String.valueOf(prefixNav));  // 首层导航后缀
            }
            GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/search-static", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 搜索内容点击统计
     */
    public static void reportSearchResultClick(int posId, String searchKey, String key, String wordsType, int navId, int index, String resultId, int resultType, int prefixNav) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        try {
            eventParams.put("func", "4");    // 搜索内容点击
            eventParams.put("pos_id", String.valueOf(posId));  // 搜索页面入口
            eventParams.put("key", searchKey);
            eventParams.put("search_key", key);
            eventParams.put("words_type", wordsType);
            if (navId >= 1){
                eventParams.put("nav_id",String.valueOf(navId));
            }
            // Unlike reportSearchResult, index is always sent here, including 0 or negatives.
            eventParams.put("index", String.valueOf(index));
            eventParams.put("result_id", resultId);
            eventParams.put("result_type", String.valueOf(resultType));
            // The threshold here is 0, so prefixNav 0 is sent; reportSearchResult would omit it.
            if (prefixNav >= 0){
                eventParams.put("prefix_nav",String.valueOf(prefixNav));
            }
            GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("/search-static", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four entry points only fix the Type (EXPOSURE or CLICK) and choose varargs or list
     * input; all of them end in buildWordParams.
     */
    public static void exposeWords(Source source, Location location, String... words) {
        sendWords(Type.EXPOSURE, source, location, words);
    }

    public static void exposeWordList(Source source, Location location, List<String> words) {
        sendWordList(Type.EXPOSURE, source, location, words);
    }

    public static void clickWordList(Source source, Location location, List<String> words) {
        sendWordList(Type.CLICK, source, location, words);
    }

    public static void clickWords(Source source, Location location, String... words) {
        sendWords(Type.CLICK, source, location, words);
    }

    public static void sendWords(Type type, Source source, Location location, String... words) {
        try {
            // Calling with no words, e.g. exposeWords(src, loc), returns without sending anything.
            if(words == null || words.length == 0){
                return;
            }
            // Arrays.asList wraps the array as a fixed-size list so both entry paths can share
            // buildWordParams.
            List<String> wordList = Arrays.asList(words);
            HashMap eventParams = buildWordParams(type, source, location, wordList);
            GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_searchword", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void sendWordList(Type type, Source source, Location location, List<String> words) {
        try {
            if(words == null || words.size() == 0){
                return;
            }
            HashMap eventParams = buildWordParams(type, source, location, words);
            GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_searchword", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Words are joined with commas but not trimmed, unlike reportSearchWords. For example, ["a",
     * "b"] gives keyword "a,b", and a null element is appended as the text "null".
     */
    private static HashMap buildWordParams(Type type, Source source, Location location, List<String> wordList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Both callers have already returned on a null list, so this check only matters for other
        // callers.
        if (wordList != null) {
            for (int i = 0; i < wordList.size(); i++) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(wordList.get(i));
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(wordList.get(i));
                }
            }
        }
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("keyword", stringBuilder.toString());
        // A null type, source or location leaves its key out instead of failing.
        if (type != null) {
            eventParams.put("type", type.value);
        }
        if (source != null) {
            eventParams.put("source", source.value);
        }
        if (location != null) {
            eventParams.put("location", location.value);
        }
        return eventParams;
    }

    public enum Type {
        /**
         * Each value string is the code that is sent as the "type" parameter.
         */
        EXPOSURE("1"), CLICK("2");
        public String value;

        Type(String value) {
            this.value = value;
        }
    }

    public enum Source {
        /**
         * Each value string is the code that is sent as the "source" parameter.
         */
        HOME_SEARCH("1"), INFORMATION_STREAM_SEACH("2"), CIRCLE_SEARCH("3"), VIDEO_SEARCH("4"), NEWS_DETAIL_SEARCH("5")
        , CIRCLE_INNER_SEARCH("6"), CAN_EAT_SEARCH("7"), CAN_DO_SEARCH("8"), PREGNANCY_KNOWLEDGE("9")
        , PREGNANCY_HOME_SEARCH("10"), PREGNANCY_COMMON_PROBLEM("11"), TODAY_SUGGUEST_MORE("12");
        public String value;

        Source(String value) {
            this.value = value;
        }
    }

    public enum Location {
        /**
         * Each value string is the code that is sent as the "location" parameter.
         */
        FORECAST_SEARCH("1"), IDENTITY_RECOMMENDATION("2"), RELATIVE_RECOMMENDATION("3")
        , NEWS_DETAIL_TAG("4"), CIRCLE_INNER_HISTORY_SEARCH("5"), CIRCLE_INNER_TAG_SEARCH("6"), CAN_EAT("7")
        , CAN_DO("8"), PREGNANCY_KNOWLEDGE("9"), PREGNANCY_HOME_RECOMMEND_WORG("10")
        , PREGNANCY_HOME_SEARCH_HISTORY("11"), USER_INPUT("12"), PREGNANCY_HOME_SEARCH_HINT("13");
        public String value;

        Location(String value) {
            this.value = value;
        }
    }

}
