/*
 * Carries a search keyword object with a tag and a source string, all read through getters.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EduSearchKeywordDO;

/**
 * <p>
 * 孕保保音频-搜索事件
 */
public class EduSearchEvent {

    private EduSearchKeywordDO keyword;
    private String tag;
    private String source;

    /**
     * Possible values for the source: the search page or the home page. Both are public static but
     * not final.
     */
    public static String TYPE_EDU_SEARCH = "type_edu_search";
    public static String TYPE_EDU_HOME = "type_edu_home";

    public EduSearchEvent(EduSearchKeywordDO keyword, String tag, String source) {
        this.keyword = keyword;
        this.source = source;
        this.tag = tag;
    }

    public EduSearchKeywordDO getKeyword() {
        return keyword;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }
}
