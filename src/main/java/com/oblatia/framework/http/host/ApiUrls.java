/*
 * Holds fixed base URL strings for the app's services plus one switch key name; the class is
 * deprecated and none of the values are computed.
 */
package com.oblatia.framework.http.host;

@SuppressWarnings("unused")
@Deprecated
public class ApiUrls {
    /**
     * This base ends in a slash while the others here do not, so a path joined to it should not
     * start with one.
     */
    public static final String DATA_HTTP_URL       = "http://data.service.example/";
    public static final String DIARIES_URL         = "http://diaries.service.example";
    public static final String USERS_URL           = "https://users.service.example";
    public static final String NEWS_URL            = "http://news.service.example";
    public static final String DATA_HTTPS_URL      = "https://data.service.example";
    public static final String CIRCLE_URL          = "http://circle.service.example";
    public static final String SHARE_URL           = "http://s.service.example";
    public static final String COIN_URL            = "http://coin.service.example";
    public static final String FRIENDS_URL         = "http://friends.service.example";
    public static final String WEIXIN_API_URL      = "https://api.weixin.qq.com";
    public static final String HELP_URL            = "http://view.service.example/help";
    public static final String VIEW_URL            = "http://view.service.example";
    public static final String PORTAL_URL          = "http://www.portal.example";
    public static final String H5_URL              = "http://h5.m.portal.example";//H5统一域名
    public static final String GA_URL              = "https://ga.service.example";
    public static final String HAWKEYE_URL         = "http://hawkeye.service.example";
    public static final String NEWS_NODE_URL       = "https://news-node.service.example";
    public static final String AD_URL              = "https://ad.service.example";
    /**
     * WX_API_URL and WX_API_ALT_URL currently hold the same string.
     */
    public static final String WX_API_URL            = "http://wx.app.example/api";
    public static final String TOOLS_URL            = "https://tools.service.example";
    public static final String TOOLS_NODE_URL            = "https://tools-node.service.example";
    public static final String WX_API_ALT_URL        = "http://wx.app.example/api"; //  备用API
    /**
     * A key name, not a URL, although it sits among the URL constants.
     */
    public static final String SERVER_QA_TEST_KEY  = "SERVER_QA_TEST";         //    测试工具针对外的开关



    /**
     * The bases mix http and https; HostConfig.applyHttps upgrades only values placed in the map
     * it is given, not these final constants.
     */
    public static final String MP_URL        = "https://mp.portal.example";
    public static final String AB_URL        = "https://ab.service.example";

    // ----------Gravidity-------------
    public static final String GRAVIDITY_URL        = "https://gravidity.service.example";

    /**
     * Plain http, like most of the older bases above.
     */
    public static final String TRY_URL  = "http://try.service.example";
}
