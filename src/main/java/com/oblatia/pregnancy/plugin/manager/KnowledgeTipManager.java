package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The knowledge tips: a stage's tips page by page, and the tips that match a keyword.
 */
public class KnowledgeTipManager extends ToolBaseManager {

    @Inject
    public KnowledgeTipManager() {
    }

    /** The stage's tips (-1: any stage, any week, any type). */
    public HttpResult<List<KnowledgeTipDO>> getTips(HttpHelper httpHelper, int stage, int pageNo, int week, int pageSize, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stage", String.valueOf(stage));
        params.put("page", String.valueOf(pageNo));
        params.put("week", String.valueOf(week));
        params.put("size", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        return tips(httpHelper, PregnancyToolAPI.KNOWLEDGE_TIPS, params);
    }

    public HttpResult<List<KnowledgeTipDO>> searchTips(HttpHelper httpHelper, int stage, String keyword, int mode, int pageNo) {
        return searchTipsByKeyword(httpHelper, stage, keyword, mode, pageNo, -1, -1);
    }

    /** The tips matching the keyword, their matches marked with em tags. */
    public HttpResult<List<KnowledgeTipDO>> searchTipsByKeyword(HttpHelper httpHelper, int stage, String keyword, int mode, int pageNo, int type, int order) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stage", String.valueOf(stage));
        params.put("keyword", keyword);
        params.put("mode", String.valueOf(mode));
        params.put("page", String.valueOf(pageNo));
        params.put("type", String.valueOf(type));
        params.put("order", String.valueOf(order));
        return tips(httpHelper, PregnancyToolAPI.KNOWLEDGE_TIPS_SEARCH, params);
    }

    /**
     * The tips of the mode that match the keyword, the page after lastId (start tips shown so far, size
     * of them): the answer's text, whose "data" holds the tips.
     */
    public HttpResult<Object> fetchFilteredTips(HttpHelper httpHelper, int stage, String keyword, int mode, int lastId, int start, int size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stage", String.valueOf(stage));
        params.put("keyword", keyword);
        params.put("mode", String.valueOf(mode));
        params.put("last_id", String.valueOf(lastId));
        params.put("start", String.valueOf(start));
        params.put("size", String.valueOf(size));
        try {
            return requestWithoutParse(httpHelper, PregnancyToolAPI.KNOWLEDGE_TIPS_FILTER.getUrl(), PregnancyToolAPI.KNOWLEDGE_TIPS_FILTER.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private HttpResult<List<KnowledgeTipDO>> tips(HttpHelper httpHelper, PregnancyToolAPI api, HashMap<String, String> params) {
        try {
            return requestWithinParseJsonArray(httpHelper, api.getUrl(), api.getMethod(), new HttpParams(params), KnowledgeTipDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
