/*
 * Wraps three knowledge endpoints of PregnancyToolAPI in blocking calls made through the inherited
 * ToolBaseManager request helpers. Two calls parse the JSON array answer into item lists, and one
 * posts the category order as a raw JSON text body and leaves the answer unparsed. No state is
 * kept between calls. Each method prints any exception and returns null, so callers must check for
 * null as well as for a failed HttpResult.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The knowledge columns: the articles for the user's stage, the categories of a mode, and the order
 * the user gives the categories.
 */
public class KnowledgeManager extends ToolBaseManager {

    @Inject
    public KnowledgeManager() {
    }

    /**
     * The caller's params are sent as given, and the array answer becomes KnowledgeDO items.
     */
    public HttpResult<List<KnowledgeDO>> getKnowledgeList(HttpHelper httpHelper, Map<String, String> params) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE_LIST.getUrl(),
                    PregnancyToolAPI.KNOWLEDGE_LIST.getMethod(), new HttpParams(params), KnowledgeDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the mode as the only parameter (mode 2 goes as "2"), and the array answer becomes
     * KnowledgePregnancyDO items.
     */
    public HttpResult<List<KnowledgePregnancyDO>> getKnowledgePregnancyList(HttpHelper httpHelper, int mode) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mode", String.valueOf(mode));
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE_PREGNANCY_LIST.getUrl(),
                    PregnancyToolAPI.KNOWLEDGE_PREGNANCY_LIST.getMethod(), new HttpParams(params), KnowledgePregnancyDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Sends the categories' ids in the order the user put them. */
    public HttpResult postListOrder(HttpHelper httpHelper, List<KnowledgePregnancyDO> pregnancies) {
        try {
            // Only the ids are kept, in list order: categories with ids 7, 3 and 9 post the body
            // [7,3,9], and an empty list posts []. A null list throws in the loop, which is
            // caught, so the method gives null.
            List<Integer> ids = new ArrayList<Integer>();
            for (KnowledgePregnancyDO pregnancy : pregnancies) {
                ids.add(pregnancy.getId());
            }
            return requestWithoutParse(httpHelper, PregnancyToolAPI.KNOWLEDGE_LIST_ORDER.getUrl(),
                    PregnancyToolAPI.KNOWLEDGE_LIST_ORDER.getMethod(), new TextBodyParams(JSON.toJSONString(ids), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
