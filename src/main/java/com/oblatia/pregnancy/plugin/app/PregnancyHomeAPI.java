/*
 * Lists the plugin's remote endpoints as enum constants, each holding a base address, a path and
 * an integer method code exposed through RequestSpec. initHostMap must run before getUrl so that
 * each base address has an entry in the shared HostConfig.hosts map. getUrl looks up the real host
 * in that map and appends the path.
 */
package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.http.RequestSpec;

/**
 * Thirty-two constants share five distinct base addresses. Some constants, such as the two lucky
 * bag entries, have the same base and path and differ only in the method code.
 */
public enum PregnancyHomeAPI implements RequestSpec {
    GET_EDU_ASSISTANT("https://gravidity.seeyouyima.com", "/v2/edu_assistant", 0),
    GET_EDU_ASSISTANT_CARDS("https://gravidity.seeyouyima.com", "/v2/edu_assistant_cards", 0),
    GET_EDU_ASSISTANT_TABS("https://gravidity.seeyouyima.com", "/v2/edu_assistant_tabs", 0),
    GET_EDU_CATEGORY_LIST("https://gravidity.seeyouyima.com", "/v2/edu_category_list", 0),
    GET_EDU_CATEGORY_TABS("https://gravidity.seeyouyima.com", "/v2/edu_category_tabs", 0),
    GET_EDU_CATEGORY_DETAIL("https://gravidity.seeyouyima.com", "/v2/edu_category_detail", 0),
    GET_EDU_RANKING_LIST("https://gravidity.seeyouyima.com", "/v2/edu_ranking_list", 0),
    GET_EDU_HOT_SEARCH_WORDS("https://gravidity.seeyouyima.com", "/v2/edu_hot_search_words", 0),
    GET_EDU_SEARCH_RELATIVE_KEYWORD("https://gravidity.seeyouyima.com", "/v2/edu_search_relative_keyword", 0),
    GET_EDU_SEARCH_RESULT("https://gravidity.seeyouyima.com", "/v2/edu_search_result", 0),

    GET_GLOBAL_SEARCH("https://gravidity.seeyouyima.com","/global_search", 0),
    POST_GLOBAL_SEARCH_RELATIVE("http://circle.seeyouyima.com", "/search_associate", 1),
    POST_TOPIC_SEARCH("http://circle.seeyouyima.com", "/search-content", 1),
    GET_CATEGORY_SEARCH_RELATIVE("https://gravidity.seeyouyima.com", "/search-associate", 0),
    GET_GLOBAL_SEARCH_KEYWORD_NEW("https://gravidity.seeyouyima.com", "/global_search_words", 0),
    COMMUNITY_CIRCLE_SEARCH("http://circle.seeyouyima.com","/community/forum-find" , 1),

    GET_MOTHER_TIP("https://gravidity.seeyouyima.com", "/v3/mother_change_detail", 0),

    /**
     * The trailing "?" in this path, and in the lucky bag paths, stays at the end of the string
     * getUrl returns.
     */
    GET_HOME_LIST_DATA("https://gravidity.seeyouyima.com", "/api?", 1),
    GET_HOME_LUCKY_FLOWER_DATA("https://gravidity.seeyouyima.com", "/lucky_bag?", 0),
    POST_LUCKY_BAG("https://gravidity.seeyouyima.com", "/lucky_bag?", 1),
    GET_FEEDBACK("http://circle.seeyouyima.com", "/v2/negative_feedback", 1),
    POST_FINISH_REMINDER("https://gravidity.seeyouyima.com", "/gestation_remind", 1),
    GET_QINIU_TOKEN_FROM_QUAVOLIX_SERVER("https://data.seeyouyima.com", "/sc/upload_token.php", 0),
    POST_BABY_URL_FROM_QINIU_TO_QUAVOLIX_SERVER("https://gravidity.seeyouyima.com", "/parenting_photo", 1),
    GET_YOUZIJIE_HOT_GOODS("http://api.yunqi.youzibuy.com", "/tae_recommend", 0),
    GET_HOME_BABY_3D("https://gravidity.seeyouyima.com", "/v3/gestation_growth_describe", 0),
    POST_GOOD_HABIT("https://gravidity.seeyouyima.com", "/user_good_habit", 1),
    GET_REMINDS_INFO("https://gravidity.seeyouyima.com", "/reminds_info", 0),

    GET_TOPIC_FEEDS("http://circle.seeyouyima.com","/mode_community", 0), //获取话题feeds流
    GET_GRAVIDITY_CHECK_LIST("https://gravidity.seeyouyima.com","/v2/gravidity_check_list", 0),
    GET_GLOBAL_SEARCH_KEYWORD_CONFIG("https://gravidity.seeyouyima.com", "/v2/global_config", 0),  //搜索配置项

    BABY_CHANGE_DETAIL_SHARE("https://myyq.seeyouyima.com","/babychange/detail",0);

    ;

    /**
     * These fields are assigned only by the constructor, once per constant when the enum class
     * initialises, and every caller of that constant shares them.
     */
    private String baseUrl;
    private String path;
    private int httpMethod;

    PregnancyHomeAPI(String baseUrl, String path, int httpMethod) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * Registers each base address as its own host key, once, pointed at this machine when the host
     * setting is given, so getUrl finds it.
     */
    public static void initHostMap() {
        // For example, all 32 constants are visited but at most five keys can be added. After the
        // first constant with a given base registers it, containsKey is true for the rest. An
        // entry that other code already placed in the map is left as it is.
        for (PregnancyHomeAPI api : values()) {
            if (!HostConfig.hosts.containsKey(api.baseUrl)) {
                HostConfig.hosts.put(api.baseUrl, HostConfig.applyHostSetting(api.baseUrl));
            }
        }
    }

    @Override
    public int getMethod() {
        // Returns the third constructor value unchanged; what each code means is decided by
        // whatever consumes RequestSpec.
        return httpMethod;
    }

    @Override
    public String getUrl() {
        // baseUrl is used only as a key into HostConfig.hosts, and the real host comes from that
        // map. If the key is missing, string concatenation yields "null" + path, with no exception
        // thrown. The host setting applies here too, as framework's ApiBase.getUrl applies it.
        return HostConfig.applyHostSetting(HostConfig.hosts.get(baseUrl) + path);
    }

    /**
     * This equals(String) is declared by RequestSpec and is separate from the Object equals, which
     * Enum makes final. It compares s with the constant's name, not its URL, so
     * GET_MOTHER_TIP.equals("GET_MOTHER_TIP") is true while its path string does not match.
     */
    @Override
    public boolean equals(String s) {
        return StringUtils.equalsSafe(s, name());
    }
}
