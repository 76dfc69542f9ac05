/*
 * Key strings and prefixes for home-page cache entries: popular search keywords, the last home
 * data JSON and the request parameters behind it, and a prefix for home data JSON entries.
 */
package com.oblatia.pregnancy.plugin.home;

/**
 * 首页相关缓存的key
 */
public class HomeCacheKeys {
    /**
     * 搜索-热词  缓存key
     */
    public static final String POPULAR_KEYWORDS_KEY = "pregnancy_home_global_search_popular_keywords";

    /**
     * 大kt卡片相关数据的缓存key
     */
    public static final String LAST_HOME_DATA_JSON_KEY = "pregnancy_home_last_home_data_json";
    public static final String LAST_HOME_DATA_REQUEST_PARAM_KEY = "pregnancy_home_last_home_data_request_param";


    private static final String PREFS_PREFIX = "pregnancy_home_";
    public static final String HOME_DATA_JSON_PREFIX = "home_data_json_";

}
