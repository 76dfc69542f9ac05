package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Map;

import javax.inject.Inject;

/**
 * Today's knowledge: the day's tips, articles and keywords for the user's stage.
 */
public class TodayKnowledgeManager extends ToolBaseManager {

    @Inject
    public TodayKnowledgeManager() {
    }

    /**
     * The day's knowledge, unparsed ({"code", "data": {top_list, tips_list, knowledge_list, keyword_cue,
     * position_list, keyword_list}}), or null when the request fails.
     */
    public HttpResult fetchKnowledgeList(HttpHelper httpHelper, Map<String, String> params) {
        try {
            return requestWithoutParse(httpHelper, PregnancyToolAPI.TODAY_KNOWLEDGE.getUrl(),
                    PregnancyToolAPI.TODAY_KNOWLEDGE.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
